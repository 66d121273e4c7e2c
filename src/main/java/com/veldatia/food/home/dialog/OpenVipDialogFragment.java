/*
 * Shows a centred dialog with one message, a confirm button and a close control, built through the
 * nested Builder and shown with the FragmentManager passed to build. Confirm calls
 * ICommonDialogListener.confirm and then dismisses, while close only dismisses. The view is
 * inflated and bound in onCreateView, filled in onViewCreated, and the window is widened in
 * onActivityCreated.
 */
package com.veldatia.food.home.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.food.R;
import com.veldatia.food.fragment.BaseDialogFragment;
import com.veldatia.food.util.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OpenVipDialogFragment extends BaseDialogFragment {

    private static final String TAG = "OpenVipDialogFragment";

    /**
     * Set by Builder.build and cleared in onDestroyView; it is not written to the saved instance
     * state.
     */
    private ICommonDialogListener mICommonDialogListener;

    @InjectView(R.id.tv_detail)
    TextView tv_detail;
    private FragmentManager mFragmentManager;


    private String mTitle;


    /**
     * Relies on the manager from build; an instance not made by build has a null manager.
     */
    public void show() {
        show(mFragmentManager, TAG);
    }

    @OnClick({R.id.btn_one, R.id.ic_dialog_close})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // With no activity, the click is not passed on and the dialog is only dismissed and
        // tracked.
        if (getActivity() == null) {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.btn_one:
                if (mICommonDialogListener != null) {
                    mICommonDialogListener.confirm();
                }
                break;
            // The close control lands here, so it only dismisses.
            default:
                break;
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A restored instance has neither the title nor the listener, so it is closed.
        if (savedInstanceState != null && mICommonDialogListener == null) {
            dismiss();
            return;
        }
        initView();
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_open_vip, null);
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        // Releasing the listener here, together with the check in onViewCreated, means a recreated
        // dialog is dismissed rather than shown without a callback.
        mICommonDialogListener = null;
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }

        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewUtils.getScreenWidth(getActivity());
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    private void initView() {
        // A null or empty title becomes a single space.
        tv_detail.setText(TextUtils.isEmpty(mTitle) ? " " : mTitle);
    }


    public interface ICommonDialogListener {
        void confirm();
    }

    /**
     * Only the message and listener can be set. Each build returns a new fragment carrying copies
     * of both, plus the manager.
     */
    public static class Builder {
        private String mTitle;

        private ICommonDialogListener mICommonDialogListener;

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setListener(ICommonDialogListener iCommonDialogListener) {
            this.mICommonDialogListener = iCommonDialogListener;
            return this;
        }

        public OpenVipDialogFragment build(FragmentManager fragmentManager) {
            OpenVipDialogFragment commonDialogFragment = new OpenVipDialogFragment();
            commonDialogFragment.mTitle = mTitle;
            commonDialogFragment.mICommonDialogListener = mICommonDialogListener;
            commonDialogFragment.mFragmentManager = fragmentManager;
            return commonDialogFragment;
        }


    }
}
