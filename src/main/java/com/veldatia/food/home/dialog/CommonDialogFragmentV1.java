/*
 * Shows a centred dialog with a message, an optional icon and two buttons, and reports which
 * button was pressed through ICommonDialogListener. Callers configure it through the nested
 * Builder, whose build copies every setting into a new fragment along with the FragmentManager
 * that show() later uses. During creation, onCreateView inflates and binds the layout,
 * onViewCreated applies the copied settings through initView, and onActivityCreated stretches the
 * dialog window. A click calls the listener for the pressed button and then dismisses the dialog.
 */
package com.veldatia.food.home.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.food.FoodApplication;
import com.veldatia.food.R;
import com.veldatia.food.fragment.BaseDialogFragment;
import com.veldatia.food.util.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * text, optional icon and two buttons
 */
public class CommonDialogFragmentV1 extends BaseDialogFragment {

    private static final String TAG = "CommonDialogFragmentV1";

    /**
     * Set only by Builder.build and cleared in onDestroyView. Clicks while it is null still
     * dismiss the dialog.
     */
    private ICommonDialogListener mICommonDialogListener;

    /**
     * These four fields are package-visible so the view injector can assign them. They stay null
     * until onCreateView has run.
     */
    @InjectView(R.id.tv_left_button)
    TextView tv_left_button;
    @InjectView(R.id.tv_right_button)
    TextView tv_right_button;
    @InjectView(R.id.tv_detail)
    TextView tv_detail;
    @InjectView(R.id.iv_icon)
    ImageView iv_icon;
    private FragmentManager mFragmentManager;


    /**
     * Holds whatever the Builder passed, which is -1 by default there and makes initView hide the
     * icon.
     */
    private int mIconId;
    private String mTitle;
    private String mLeftButton;
    private String mRightButton;

    /**
     * A value of -1 in the colour, background and padding fields means not set, leaving the
     * layout's own value in place. Colours are colour resource ids and backgrounds are drawable
     * resource ids.
     */
    private int mLeftTextColor = -1;
    private int mRightTextColor = -1;
    private int mLeftBackground = -1;
    /**
     * Text sizes are in sp and applied in initView: 14 for both buttons and 15 for the message
     * unless the Builder changes them.
     */
    private int mLeftTextSize = 14;
    private int mRightTextSize = 14;
    private int mContentSize = 15;
    private int mRightBackground = -1;

    /**
     * Pixel values, already converted from dp by the Builder setters.
     */
    private int mPaddingLeftRight = -1;
    private int mPaddingTop = -1;

    /**
     * Uses the manager captured in build under the fixed TAG, so the fragment must come from
     * Builder.build for this to have a manager.
     */
    public void show() {
        show(mFragmentManager, TAG);
    }

    @OnClick({R.id.tv_left_button, R.id.tv_right_button})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Without an attached activity, the listener is skipped and the dialog is only dismissed.
        // Each path ends with the same tracking call after dismiss.
        if (getActivity() == null) {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.tv_left_button:
                if (mICommonDialogListener != null) {
                    mICommonDialogListener.left();
                }
                break;
            case R.id.tv_right_button:
                if (mICommonDialogListener != null) {
                    mICommonDialogListener.right();
                }
                break;
        }
        // Dismissal follows the listener call, so the dialog closes after either button whether or
        // not a listener was set.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, then the injector fills the four view fields before the
        // view is returned.
        View v = inflater.inflate(R.layout.dialog_common_v1, null);
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        // Releases the listener once the view is destroyed, so no later click can reach a
        // callback.
        mICommonDialogListener = null;
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A missing window leaves the default size and background untouched.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }

        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the screen width from ViewUtils and height fills the parent. The window's
        // default background is then replaced with a transparent one, so only the layout itself is
        // drawn.
        lp.width = ViewUtils.getScreenWidth(getActivity());
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    private void initView() {
        // Null or empty texts are replaced by a single space, so each TextView always receives
        // non-empty text.
        tv_detail.setText(TextUtils.isEmpty(mTitle) ? " " : mTitle);
        tv_left_button.setText(TextUtils.isEmpty(mLeftButton) ? " " : mLeftButton);
        tv_right_button.setText(TextUtils.isEmpty(mRightButton) ? " " : mRightButton);
        tv_detail.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContentSize);
        tv_left_button.setTextSize(TypedValue.COMPLEX_UNIT_SP, mLeftTextSize);
        tv_right_button.setTextSize(TypedValue.COMPLEX_UNIT_SP, mRightTextSize);

        // Only -1 hides the icon; any other value is passed to setImageResource as a drawable id.
        if (mIconId == -1) {
            iv_icon.setVisibility(View.GONE);
        } else {
            iv_icon.setVisibility(View.VISIBLE);
            iv_icon.setImageResource(mIconId);
        }
        if (mLeftTextColor != -1) {
            tv_left_button.setTextColor(getResources().getColor(mLeftTextColor));
        }
        if (mLeftBackground != -1) {
            tv_left_button.setBackgroundResource(mLeftBackground);
        }
        if (mRightTextColor != -1) {
            tv_right_button.setTextColor(getResources().getColor(mRightTextColor));
        }
        if (mRightBackground != -1) {
            tv_right_button.setBackgroundResource(mRightBackground);
        }

        // Padding is applied only when both Builder padding setters were called. For example,
        // setContentPaddingLeft(16) and setContentPaddingTop(8) give the converted pixels of 16 dp
        // on left and right, 8 dp on top, and a bottom of 0.
        if (mPaddingLeftRight != -1 && mPaddingTop != -1) {
            tv_detail.setPadding(mPaddingLeftRight, mPaddingTop, mPaddingLeftRight, 0);
        }
    }


    /**
     * left() runs for the left button and right() for the right one, each just before the dialog
     * dismisses itself.
     */
    public interface ICommonDialogListener {
        void left();

        void right();
    }

    /**
     * Collects settings with the same defaults as the fragment, except the icon id, which starts
     * at -1 here. Nothing is applied until build.
     */
    public static class Builder {
        private String mTitle;
        private String mLeftButton;
        private String mRightButton;
        private int mIconId = -1;

        private ICommonDialogListener mICommonDialogListener;
        private int mLeftTextColor = -1;
        private int mRightTextColor = -1;
        private int mLeftBackground = -1;
        private int mRightBackground = -1;
        private int mLeftTextSize = 14;
        private int mRightTextSize = 14;
        private int mContentSize = 15;

        private int mPaddingLeftRight = -1;
        private int mPaddingTop = -1;

        /**
         * @param leftTextColor com.veldatia.food.R.color.xxx
         */
        public Builder setLeftTextColor(int leftTextColor) {
            this.mLeftTextColor = leftTextColor;
            return this;
        }

        public Builder setLeftButtonBackground(int leftButtonBackground) {
            this.mLeftBackground = leftButtonBackground;
            return this;
        }

        /**
         * @param rightTextColor com.veldatia.food.R.color.xxx
         */
        public Builder setRightTextColor(int rightTextColor) {
            this.mRightTextColor = rightTextColor;
            return this;
        }

        public Builder setRightButtonBackground(int rightButtonBackground) {
            this.mRightBackground = rightButtonBackground;
            return this;
        }

        public Builder setLeftTextSize(int leftTextSize) {
            this.mLeftTextSize = leftTextSize;
            return this;
        }

        public Builder setRightTextSize(int rightTextSize) {
            this.mRightTextSize = rightTextSize;
            return this;
        }

        public Builder setContentTextSize(int contentSize) {
            this.mContentSize = contentSize;
            return this;
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setIconId(int iconId) {
            this.mIconId = iconId;
            return this;
        }

        public Builder setLeftButtonTitle(String leftButton) {
            this.mLeftButton = leftButton;
            return this;
        }

        public Builder setRightButtonTitle(String rightButton) {
            this.mRightButton = rightButton;
            return this;
        }

        public Builder setICommonDialogListener(ICommonDialogListener iCommonDialogListener) {
            this.mICommonDialogListener = iCommonDialogListener;
            return this;
        }

        /**
         * Converts dp to pixels at once with the application context, so the stored value is in
         * pixels. The same value pads both left and right.
         */
        public Builder setContentPaddingLeft(int dp) {
            this.mPaddingLeftRight = ViewUtils.dip2px(FoodApplication.getContext(), dp);
            return this;
        }

        public Builder setContentPaddingTop(int dp) {
            this.mPaddingTop = ViewUtils.dip2px(FoodApplication.getContext(), dp);
            return this;
        }

        /**
         * Each call creates a new fragment with a copy of the current settings, so one Builder can
         * produce several dialogs.
         */
        public CommonDialogFragmentV1 build(FragmentManager fragmentManager) {
            CommonDialogFragmentV1 commonDialogFragment = new CommonDialogFragmentV1();
            commonDialogFragment.mTitle = mTitle;
            commonDialogFragment.mLeftButton = mLeftButton;
            commonDialogFragment.mRightButton = mRightButton;
            commonDialogFragment.mIconId = mIconId;
            commonDialogFragment.mLeftBackground = mLeftBackground;
            commonDialogFragment.mLeftTextColor = mLeftTextColor;
            commonDialogFragment.mRightBackground = mRightBackground;
            commonDialogFragment.mRightTextColor = mRightTextColor;
            commonDialogFragment.mLeftTextSize = mLeftTextSize;
            commonDialogFragment.mRightTextSize = mRightTextSize;
            commonDialogFragment.mContentSize = mContentSize;
            commonDialogFragment.mICommonDialogListener = mICommonDialogListener;
            commonDialogFragment.mPaddingLeftRight = mPaddingLeftRight;
            commonDialogFragment.mPaddingTop = mPaddingTop;
            commonDialogFragment.mFragmentManager = fragmentManager;
            return commonDialogFragment;
        }


    }
}
