/*
 * Requests a set of runtime permissions for one activity and reports the outcome through
 * PermissionListener, prompting with a dialog when some are denied. Callers use create, then init
 * with the activity and permission names, then a request method, and finally release. Requesting
 * before init or after release reports denial at once. RxPermissions emits one result per
 * permission, denials are sorted into askable and permanently denied lists, and on completion
 * dispatchResult picks the dialog. The dialog's positive button either repeats the whole request
 * with the same listener or opens the system app-details page.
 */
package com.veldatia.food.util.permission;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import com.veldatia.food.FoodApplication;
import com.veldatia.food.util.DetachableClickListener;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {
    /**
     * Set by init and cleared by release; the dialog step returns early while it is null.
     */
    private FragmentActivity activity;
    private String[] permissions;

    private PermissionManager() {
    }

    public static PermissionManager create() {
        return new PermissionManager();
    }

    public void init(FragmentActivity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    public void release() {
        this.activity = null;
        this.permissions = null;
    }

    public void requestPermissions(PermissionListener listener, boolean showRationale) {
        requestPermissionsWithFlags(listener, showRationale, false);
    }

    /**
     * showRationale adds a cancel button to the prompt, and finishOnDenied makes that button
     * finish the activity. listener must be non-null, since even the early exit calls it.
     */
    public void requestPermissionsWithFlags(final PermissionListener listener, final boolean showRationale, final boolean finishOnDenied) {

        if (this.activity == null || this.permissions == null || this.permissions.length <= 0) {
            listener.onDenied();
            return;
        }

        // Filled by onNext and read in onComplete. Each request builds fresh lists, so a repeated
        // request carries over no old denials.
        final ArrayList<String> rationale = new ArrayList<>();
        final ArrayList<String> permanent = new ArrayList<>();

        new RxPermissions(this.activity)
                .requestEach(permissions).subscribe(new Observer<Permission>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Permission permission) {
                // Denied permissions are split into ones that can be asked again and ones denied for good
                if (!permission.granted) {
                    if (permission.shouldShowRequestPermissionRationale) {
                        rationale.add(permission.name);
                    } else {
                        permanent.add(permission.name);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // An error reports denial and skips dispatchResult, so no dialog appears.
                listener.onDenied();
            }

            @Override
            public void onComplete() {
                dispatchResult(listener, rationale, permanent, showRationale, finishOnDenied);
            }
        });
    }

    /**
     * Askable denials win: when both lists have entries, only the askable ones are shown, and the
     * permanent ones come up only after a repeat request leaves no askable ones. onGranted fires
     * only when both lists are empty.
     */
    private void dispatchResult(final PermissionListener listener, final ArrayList<String> rationale, final ArrayList<String> permanent, final boolean
            showRationale, final boolean finishOnDenied) {

        if (rationale.size() > 0) {
            showRationaleDialog(false, rationale, showRationale, finishOnDenied, listener);
        } else if (permanent.size() > 0) {
            showRationaleDialog(true, permanent, showRationale, finishOnDenied, listener);
        } else {
            listener.onGranted();
        }
    }

    private void showRationaleDialog(final boolean openSystemSetting, ArrayList<String> ungrantedPermissions, final boolean showRationale, final boolean finishOnDenied, final PermissionListener listener) {

        if (this.activity == null) {
            return;
        }
        final String messages;

        // The list is appended through its toString, so two labels appear as "[A, B]".
        List<String> labels = PermissionTransform.convertToLabels(ungrantedPermissions);

        if (openSystemSetting) {
            messages = "为更好为您提供服务，请前往设置页面授权以下权限：" + labels;
        } else {
            messages = "为更好为您提供服务，请授权以下权限：" + labels;
        }

        final DetachableClickListener positiveListener = DetachableClickListener.wrap(new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (openSystemSetting) {
                    openAppSettings();
                } else {
                    // A retry re-enters the full request, so the listener gets onGranted if this
                    // round grants everything. After settings are opened, no callback follows.
                    requestPermissionsWithFlags(listener, showRationale, finishOnDenied);
                }
            }
        });

        DetachableClickListener negativeListener = DetachableClickListener.wrap(new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Declining calls neither onGranted nor onDenied.
                if (finishOnDenied) {
                    activity.finish();
                }
            }
        });

        AlertDialog dialog;
        if (showRationale) {
            dialog = DialogUtils.showTwoButtonDialog(this.activity, messages, positiveListener, negativeListener);
        } else {
            dialog = DialogUtils.showOneButtonDialog(this.activity, messages, positiveListener);
        }

        if (dialog != null) {
            positiveListener.clearOnDetach(dialog);
            negativeListener.clearOnDetach(dialog);
        } else {
            // Fires only when no dialog could be built.
            listener.onDenied();
        }
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings
                .ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + FoodApplication.getContext().getPackageName());
        intent.setData(uri);

        // Checks for a handler first, since starting an unresolvable intent throws
        // ActivityNotFoundException. NEW_TASK is required because the application context is not
        // an activity.
        if (isIntentResolvable(intent)) {
            FoodApplication.getContext().startActivity(intent.addFlags(Intent
                    .FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private boolean isIntentResolvable(Intent intent) {
        List<ResolveInfo> list = FoodApplication.getContext().getPackageManager()
                .queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    public interface PermissionListener {
        void onGranted();

        void onDenied();
    }
}
