package com.veldatia.food.widgets.swipeback;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.veldatia.food.widgets.LoadingDialog;

/**
 * AppCompat 页面的基类：activity / mContext 引用、加载框，以及 toolbar 返回键。
 */
public class BaseCompatActivity extends AppCompatActivity {
    /**
     * Public, because helpers outside the subclass (e.g. ChangeUserNameCallback) finish the page
     * through it.
     */
    public Activity activity;
    protected Context mContext;
    private final LoadingDialog mLoadingDialog = new LoadingDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        mContext = this;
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
     * The toolbar's back arrow (home) goes back.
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
