/*
 * Builds and shows a dialog presenting a recommended food. builder inflates the layout, binds the
 * annotated fields, creates the dialog with the alert style and fixes the background height at 360
 * dp. show then fills in the name, the recommendation text and a circular image from a BetterFood,
 * and displays the dialog. builder must be called before show, because show uses the dialog and
 * fields that builder creates.
 */
package com.veldatia.food.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.food.R;
import com.veldatia.food.model.BetterFood;
import com.veldatia.food.util.AppUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

public class CompareDialogBuilder {

    @InjectView(R.id.iv_cancel)
    ImageView ivCancel;
    @InjectView(R.id.civ_food_icon)
    CircleImageView civFoodIcon;
    @InjectView(R.id.tv_food_name)
    TextView tvFoodName;
    @InjectView(R.id.tv_food_reason)
    TextView tvFoodReason;
    @InjectView(R.id.bt_feedback)
    Button btFeedback;
    @InjectView(R.id.bt_know)
    Button btKnow;
    @InjectView(R.id.rl_bg)
    RelativeLayout rlBg;

    private Context mContext;
    private Dialog dialog;

    /**
     * Shared by the cancel icon and the acknowledge button; it only closes the dialog.
     */
    View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // Reports the click to the Sensors Data tracker after the dialog is closed.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    View.OnClickListener feedBackListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Opens an email through AppUtils before closing the dialog.
            AppUtils.sendEmail(mContext);
            if (dialog != null) {
                dialog.dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public CompareDialogBuilder(Context context) {
        mContext = context;
    }

    public CompareDialogBuilder builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_compare_dialog, null);
        // Has to follow inflation, because it fills the @InjectView fields from this view; rlBg
        // below and setLayout depend on them.
        ButterKnife.inject(this, view);

        // 定义Dialog布局和参数
        dialog = new Dialog(mContext, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // Width fills the parent, and height is 360 dp converted to pixels for this device.
        rlBg.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                ViewUtils.dip2px(mContext, 360)));

        return this;
    }


    public void show(BetterFood foodData) {
        // With a null food the dialog still shows, but no text, image or click listener is set.
        setLayout(foodData);
        dialog.show();
    }

    private void setLayout(BetterFood right) {
        if (right == null) {
            return;
        }

        tvFoodName.setText(right.name);
        tvFoodReason.setText(right.recommendation);
        ImageLoader.loadingCompare(civFoodIcon, right.thumb_image_url);

        // Listeners are reattached on every show, replacing any set before.
        btFeedback.setOnClickListener(feedBackListener);
        ivCancel.setOnClickListener(dismissListener);
        btKnow.setOnClickListener(dismissListener);
    }
}
