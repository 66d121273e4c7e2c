/*
 * Shows a centered privacy dialog with close and agree buttons and a line of text whose two
 * bracketed titles open web pages in BrowserActivity. The caller creates it with newInstance,
 * attaches an AgreeClickListener and calls show. The layout is inflated in onCreateView and the
 * clicks are wired in onViewCreated. onActivityCreated sizes the window and stops outside touches
 * from cancelling the dialog. Close and agree dismiss the dialog and call onCancel or onAgree, and
 * the listener's onDismiss is called when the dialog goes away.
 */
package com.veldatia.food.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.veldatia.food.BrowserActivity;
import com.veldatia.food.R;
import com.veldatia.food.util.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PrivacyDialogFragmentV2 extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Null until setOnPrivacyAgreeListener is called. While it is null, the close and agree
     * buttons only record the click.
     */
    private AgreeClickListener onAgreeClickListener;

    public static PrivacyDialogFragmentV2 newInstance() {
        return new PrivacyDialogFragmentV2();
    }

    public void show(FragmentManager fragmentManager) {
        // Uses a fixed tag, so the fragment manager can find the dialog by that name.
        show(fragmentManager, "privacyDialogFragment");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_privacy, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // Returning here also skips the outside-touch rule and the dismiss listener set below.
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // 72 percent of the screen width, cast down: a screen 1080 pixels wide gives 777.
        params.width = (int) (ViewUtils.getScreenWidth(getActivity()) * 0.72f);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Color 0 is fully transparent, so the window adds no background color of its own around
        // the layout.
        window.setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCanceledOnTouchOutside(false);
        // Replaces the dismiss listener that DialogFragment sets on its dialog. Calling the
        // fragment's own onDismiss first keeps its normal teardown ahead of the callback.
        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PrivacyDialogFragmentV2.this.onDismiss(dialog);
                if (onAgreeClickListener != null) {
                    onAgreeClickListener.onDismiss();
                }
            }
        });
    }

    private void initView(View view) {
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        SuperButton sbtAgree = (SuperButton) view.findViewById(R.id.sbt_agree);
        TextView tvPrivacyLink = (TextView) view.findViewById(R.id.tv_privacy_link);
        initAgreementView(tvPrivacyLink);
        ivClose.setOnClickListener(this);
        sbtAgree.setOnClickListener(this);
    }

    private void initAgreementView(TextView tvPrivacyLink) {
        // Offsets are char indices. 2 to 8 covers the first bracketed title with its brackets, and
        // 9 to 20 covers the second up to the end, skipping the joining character at 8. Changing
        // the text means recounting them.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("查看《用户协议》和《示例营养师隐私政策》");
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#00CDA2")),
                2, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#00CDA2")),
                9, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        tvPrivacyLink.setMovementMethod(LinkMovementMethod.getInstance());
        spannableStringBuilder.setSpan(new TextUserAgreement(), 2, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new TextPrivacyAgreement(), 9, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Transparent highlight, so a tapped link is not tinted.
        tvPrivacyLink.setHighlightColor(0);
        tvPrivacyLink.setText(spannableStringBuilder);
    }

    /**
     * Opens the user agreement page in BrowserActivity; updateDrawState keeps the green color and
     * removes the default link underline.
     */
    private class TextUserAgreement extends ClickableSpan {

        @Override
        @SensorsDataInstrumented
        public void onClick(@NonNull View widget) {
            BrowserActivity.comeOnBaby(getContext(), "https://one.example/store/pages/food_user_privacy");
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#00CDA2"));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Same as TextUserAgreement, but it opens the privacy policy page.
     */
    private class TextPrivacyAgreement extends ClickableSpan {

        @Override
        @SensorsDataInstrumented
        public void onClick(@NonNull View widget) {
            BrowserActivity.comeOnBaby(getContext(), "https://one.example/store/pages/food_privacy_2021");
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#00CDA2"));
            ds.setUnderlineText(false);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Each button dismisses the dialog first and then calls onCancel or onAgree.
        if (view.getId() == R.id.iv_close) {
            if (onAgreeClickListener != null) {
                dismiss();
                onAgreeClickListener.onCancel();
            }
        } else if (view.getId() == R.id.sbt_agree) {
            if (onAgreeClickListener != null) {
                dismiss();
                onAgreeClickListener.onAgree();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Returns this so the call can be chained before show.
     */
    public PrivacyDialogFragmentV2 setOnPrivacyAgreeListener(AgreeClickListener listener) {
        onAgreeClickListener = listener;
        return this;
    }

    /**
     * onCancel follows the close icon, onAgree follows the agree button, and onDismiss follows any
     * dismissal of the dialog.
     */
    public interface AgreeClickListener {
        void onCancel();

        void onAgree();

        void onDismiss();
    }
}
