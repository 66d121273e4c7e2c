/*
 * Builds and immediately shows the AlertDialogs used for permission prompts. The two show helpers
 * supply a fixed title and fixed button labels and pass everything else through to createDialog.
 */
package com.veldatia.food.util.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

public class DialogUtils {
    /**
     * Returns null without building anything unless context is a FragmentActivity; otherwise the
     * returned dialog is already showing. A null title, message or button label leaves that part
     * out, so a button appears only when its label is given.
     */
    public static AlertDialog createDialog(Context context, String title, String message, String positiveButton, DialogInterface.OnClickListener positiveListener,
                                           String neutralButton, DialogInterface.OnClickListener neutralListener, String negativeButton, DialogInterface.OnClickListener
                                                   negativeListener, DialogInterface.OnShowListener showListener, boolean hasCancelListener, DialogInterface
                                                   .OnCancelListener cancelListener, DialogInterface.OnDismissListener dismissListener) {
        AlertDialog dialog = null;
        if ((context != null) && (context instanceof FragmentActivity)) {
            AlertDialog.Builder builder;
            // Build dialog
            builder = new AlertDialog.Builder(context);
            if (title != null) {
                builder.setTitle(title);
            }
            if (message != null) {
                builder.setMessage(message);
            }
            if (positiveButton != null) {
                builder.setPositiveButton(positiveButton, positiveListener);
            }
            if (neutralButton != null) {
                builder.setNeutralButton(neutralButton, neutralListener);
            }
            if (negativeButton != null) {
                builder.setNegativeButton(negativeButton, negativeListener);
            }
            builder.setCancelable(true);
            // Both helpers pass true here with a null cancel listener.
            if (hasCancelListener) {
                builder.setOnCancelListener(cancelListener);
            }
            // Create dialog
            dialog = builder.create();
            dialog.setOnDismissListener(dismissListener);
            dialog.setOnShowListener(showListener);
            // Overrides the builder's setCancelable(true), so the back key and outside touches
            // don't close the dialog and its buttons are the way out. An explicit cancel() from a
            // button listener still closes it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // Show dialog
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
        return dialog;
    }

    public static AlertDialog showTwoButtonDialog(Context context, String message, DialogInterface
            .OnClickListener onPositiveClickListener, DialogInterface.OnClickListener onNegativeClickListener) {
        // Positive and negative buttons only, with no neutral button and no show, cancel or
        // dismiss listener.
        return createDialog(context, "示例应用", message, "去开启", onPositiveClickListener, null, null, "取消", onNegativeClickListener, null, true, null, null);
    }

    public static AlertDialog showOneButtonDialog(Context context, String message,
                                                  DialogInterface.OnClickListener onPositiveClickListener) {
        // Only the positive button is shown, and the dialog can't be cancelled, so the user cannot
        // decline from it.
        return createDialog(context, "示例应用", message, "去开启", onPositiveClickListener, null, null, null, null, null, true, null, null);
    }
}
