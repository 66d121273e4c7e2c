package com.veldatia.food.widgets;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;

/**
 * The one modal "加载中..." dialog of a screen (the base activities and fragments share it); repeated shows keep
 * the same dialog, and nothing is shown for an activity that is gone or finishing.
 */
public class LoadingDialog {
    private ProgressDialog mDialog;

    public void show(Activity activity) {
        if (activity == null || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
            return;
        }
        if (mDialog == null) {
            mDialog = new ProgressDialog(activity);
            mDialog.setMessage("加载中...");
            mDialog.setCanceledOnTouchOutside(false);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
