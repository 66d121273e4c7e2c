/*
 * Dialog fragment base. It sets a no-title style in onCreate, then in onActivityCreated docks the
 * window to the bottom at full width with a transparent background. It owns a LoadingDialog that
 * is closed with its view, and it reports each dismissal to an optional onChangeListener.
 */
package com.veldatia.food.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.veldatia.food.widgets.LoadingDialog;

/**
 * 对话框 Fragment 的基类：无标题、透明背景、默认全宽贴底（子类可在 super.onActivityCreated 之后改），加载框，
 * 以及关闭时的回调。
 */
public class BaseDialogFragment extends DialogFragment {
    private onChangeListener mChangeListener;
    private final LoadingDialog mLoadingDialog = new LoadingDialog();

    public interface onChangeListener {
        /**
         * Called each time the dialog goes away.
         */
        void onFinish();
    }

    public void setChangeListener(onChangeListener listener) {
        mChangeListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    /**
     * The view is declared nullable, so Kotlin subclasses may take it as View?.
     */
    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog is null when the fragment is not shown as a dialog, and the window may be
        // missing, so the window setup is skipped then.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // The transparent background lets the shape of the subclass layout show instead of the
        // default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showLoading() {
        mLoadingDialog.show(getActivity());
    }

    public void dismissLoading() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mChangeListener != null) {
            mChangeListener.onFinish();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the view is destroyed, so a loading dialog left open by a subclass
        // closes along with the view.
        dismissLoading();
        super.onDestroyView();
    }
}
