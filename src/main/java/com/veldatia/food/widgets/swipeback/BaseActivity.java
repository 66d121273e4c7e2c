package com.veldatia.food.widgets.swipeback;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

import com.veldatia.food.widgets.LoadingDialog;

/**
 * 使用系统 ActionBar（getActionBar）的页面基类：activity / mContext 引用、加载框，以及返回键。
 * The action bar comes from the activity's theme.
 */
public class BaseActivity extends FragmentActivity {
    public Activity activity;
    protected Context mContext;
    private final LoadingDialog mLoadingDialog = new LoadingDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        mContext = this;
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Shows one modal loading dialog; repeated calls keep the same dialog.
     */
    public void showLoading() {
        mLoadingDialog.show(this);
    }

    public void dismissLoading() {
        mLoadingDialog.dismiss();
    }

    /**
     * The action bar's up arrow (home) goes back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
    }
}
