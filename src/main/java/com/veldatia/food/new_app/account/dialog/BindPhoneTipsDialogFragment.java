/*
 * Inflates a fixed tips layout whose confirm button only dismisses the dialog. onActivityCreated
 * then widens the dialog window to the screen width, sets its height to MATCH_PARENT and makes its
 * background transparent.
 */
package com.veldatia.food.new_app.account.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.veldatia.food.R;
import com.veldatia.food.fragment.BaseDialogFragment;
import com.veldatia.food.util.ViewUtils;

/**
 * Shown when the phone number to bind already belongs to another account (error 111): says why
 * and what to do.
 */
public class BindPhoneTipsDialogFragment extends BaseDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the confirm button is bound below; all text comes from the layout.
        return inflater.inflate(R.layout.dialog_bind_phone_tips, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // Without a window nothing is resized, and the dialog keeps its default size.
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewUtils.getScreenWidth(getActivity());
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // ColorDrawable(0) is fully transparent, so the default dialog background is replaced and
        // only the layout's own drawing shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
    }
}
