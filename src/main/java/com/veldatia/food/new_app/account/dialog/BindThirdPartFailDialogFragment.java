/*
 * A dialog telling the user that a third-party login is already bound to another account, with
 * three lines that each embed the third-party name in a colored span. The name is set through a
 * chained setter before the dialog is shown, and it is saved to and restored from instance state
 * so it survives recreation. onActivityCreated stretches the window to the full screen width and
 * the parent height, with a transparent background.
 */
package com.veldatia.food.new_app.account.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.fragment.BaseDialogFragment;
import com.veldatia.food.util.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BindThirdPartFailDialogFragment extends BaseDialogFragment {
    /**
     * Stays a single space when setThirdPartName is never called.
     */
    private String thirdPartName = " ";
    private static final String KEY_THIRD_PART_NAME = "thirdPartName";
    private TextView tv_info_v1;
    private TextView tv_info_v2;
    private TextView tv_info_v3;

    /**
     * Returns this for chaining. It must be called before the view is created, because the texts
     * are built once in onViewCreated.
     */
    public BindThirdPartFailDialogFragment setThirdPartName(String thirdPartName) {
        this.thirdPartName = thirdPartName;
        return this;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            // After recreation the saved name wins. If the key is missing, the current field is
            // kept.
            thirdPartName = savedInstanceState.getString(KEY_THIRD_PART_NAME, thirdPartName);
        }
        tv_info_v1 = (TextView) view.findViewById(R.id.tv_info_v1);
        tv_info_v2 = (TextView) view.findViewById(R.id.tv_info_v2);
        tv_info_v3 = (TextView) view.findViewById(R.id.tv_info_v3);
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Each line wraps the name in a colored font tag and passes the string through
        // Html.fromHtml, which turns the tag into a color span.
        tv_info_v1.setText(Html.fromHtml("原因：此「<font color='#FF6C65'>" + thirdPartName +
                "</font>」已绑定其他账号"));
        tv_info_v2.setText(Html.fromHtml("用此「<font color='#FF6C65'>" + thirdPartName +
                "</font>」登录"));
        tv_info_v3.setText(Html.fromHtml("在账号设置，将此「<font color='#FF6C65'>" + thirdPartName +
                "</font>」解除绑定"));
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                                @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's size params are not applied. The window
        // size is set in onActivityCreated instead.
        return inflater.inflate(R.layout.dialog_bind_third_part_fail, null);
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onViewCreated.
        outState.putString(KEY_THIRD_PART_NAME, thirdPartName);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sizing happens here because the dialog and its window exist by this point in the
        // lifecycle.
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow == null) {return;}
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewUtils.getScreenWidth(getActivity());
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        dialogWindow.setAttributes(lp);
        // A ColorDrawable of 0 is fully transparent, so only the layout's own background is
        // visible.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));

    }
}
