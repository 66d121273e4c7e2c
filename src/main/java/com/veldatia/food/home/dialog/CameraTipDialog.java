/*
 * Builds the whole tip layout in code when the dialog is first created: a rounded white card
 * holding, top to bottom, a centred title, a three-line tip and a button that closes the dialog.
 * The window behind the card is made transparent and is sized to 80 percent of the screen width,
 * and its height follows the content.
 */
package com.veldatia.food.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.food.util.ViewUtils;

/**
 * 拍配料表前的提示：怎样拍才能解读得准。
 */
public class CameraTipDialog extends Dialog {

    public CameraTipDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView. Android throws if a window feature
        // is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        // One dp-based unit drives all the spacing: the card's top and sides get the full amount,
        // while its bottom and the gaps around the tip and button get half.
        int padding = ViewUtils.dip2px(context, 20);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding / 2);
        // This rounded shape is the only visible background, because the window's own background
        // is cleared further down. Without that, the corners would not appear rounded.
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(ViewUtils.dip2px(context, 8));
        content.setBackground(background);

        TextView title = new TextView(context);
        title.setText("拍摄提示");
        title.setTextSize(17);
        // Colours are ARGB ints with full alpha in the top byte.
        title.setTextColor(0xFF373D52);
        title.setGravity(Gravity.CENTER);
        content.addView(title);

        TextView tip = new TextView(context);
        tip.setText("1. 只拍配料表，让文字占满画面\n2. 保持包装平整，避免反光和褶皱\n3. 对好焦，确保文字清晰可读");
        tip.setTextSize(14);
        tip.setTextColor(0xFF373D52);
        // Each line is 1.3 times the font's normal height, with no extra space added.
        tip.setLineSpacing(0, 1.3f);
        tip.setPadding(0, padding / 2, 0, padding / 2);
        content.addView(tip);

        TextView confirm = new TextView(context);
        confirm.setText("知道了");
        confirm.setTextSize(16);
        confirm.setTextColor(0xFF00CDA2);
        confirm.setGravity(Gravity.CENTER);
        confirm.setPadding(0, padding / 2, 0, padding / 2);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button closes the dialog from inside the card. Back presses and
                // outside taps follow Dialog's defaults.
                dismiss();
            }
        });
        content.addView(confirm);

        setContentView(content);
        // getWindow can return null, so the window changes are guarded.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // If getScreenWidth reports 1080, the width is (int) (1080 * 0.8) = 864, and the
            // height wraps the card.
            getWindow().setLayout((int) (ViewUtils.getScreenWidth(context) * 0.8f),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }
}
