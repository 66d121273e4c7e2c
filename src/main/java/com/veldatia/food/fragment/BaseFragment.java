package com.veldatia.food.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.veldatia.food.widgets.LoadingDialog;

/**
 * 页面 Fragment 的基类：首次加载标记和加载框。
 */
public class BaseFragment extends Fragment {
    /**
     * True until loadFirst has run once; pagers use it to load a tab's data lazily.
     */
    private boolean isFirstLoad = true;
    private final LoadingDialog mLoadingDialog = new LoadingDialog();

    public BaseFragment() {
    }

    public boolean isFirstLoad() {
        return isFirstLoad;
    }

    /**
     * Subclasses load their first data here and call super first.
     */
    public void loadFirst() {
        isFirstLoad = false;
    }

    /**
     * The view is declared nullable, so Kotlin subclasses may take it as View?.
     */
    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Network answers may come after the fragment has left its activity; nothing is shown then.
     */
    public void showLoading() {
        mLoadingDialog.show(getActivity());
    }

    public void dismissLoading() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        dismissLoading();
        super.onDestroyView();
    }
}
