/*
 * Shows a confirmation dialog asking whether to leave an upload step. Confirming finishes the
 * given activity, and cancelling only closes the dialog.
 */
package com.veldatia.food.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.veldatia.food.R;
import com.veldatia.food.view.LightAlertDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AlertDialogUtil {

    public static void showUploadExitDialog(final Activity activity) {
        // Returns without a dialog when the activity is null or already finishing, since there is
        // no usable window to show it in.
        if (null == activity || activity.isFinishing()) {
            return;
        }
        try {
            LightAlertDialog dialog = LightAlertDialog.create(activity, R.string.app_name, R.string.upload_step_two_exit_alert);
            // Not cancelable, so the user must pick one of the two buttons.
            dialog.setCancelable(false);
            dialog.setNegativeButton(R.string.common_button_cancel, null);
            dialog.setPositiveButton(R.string.common_button_submit, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
