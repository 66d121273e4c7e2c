/*
 * Bottom sheet that shows the nutrition entries of one food in a ListView. onCreateDialog sets up
 * the layout and adapter. If newInstance was given a code, it then requests the food brief. The
 * response is parsed into a CompareInfo, and its nutrition list replaces the adapter's contents.
 * onStart sizes the sheet with the same screen-height-minus-68dp peek height.
 */
package com.veldatia.food.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.adapter.NutritionInfoAdapter;
import com.veldatia.food.model.CompareInfo;
import com.veldatia.food.model.Nutrition;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GoodsNutritionFragment extends BottomSheetDialogFragment {
    public String code;

    private View                     rootView;
    private ListView                 lvMain;
    private NutritionInfoAdapter     adapter;
    private BottomSheetBehavior      mBehavior;
    private List<Nutrition>          nutritionList = new ArrayList<>();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        rootView = View.inflate(getContext(), R.layout.view_goods_nutrition, null);
        lvMain = (ListView) rootView.findViewById(R.id.lv_main);
        dialog.setContentView(rootView);
        initView();
        // With no code, the sheet opens with an empty list and no request is made.
        if (!TextUtils.isEmpty(code)) {
            getNutritionInfo(code);
        }
        // Looked up after setContentView, because only then does the layout have the sheet
        // container as its parent. onStart relies on this field being set.
        mBehavior = BottomSheetBehavior.from((View) rootView.getParent());
        return dialog;
    }

    private void initView() {
        adapter = new NutritionInfoAdapter(getActivity(), nutritionList);
        lvMain.setAdapter(adapter);
        ((ImageView) rootView.findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                getDialog().dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        ((TextView) rootView.findViewById(R.id.tv_title)).setText("营养元素");
    }

    private void getNutritionInfo(String code) {
        // Repeats the caller's check, so any call with an empty code does nothing.
        if (TextUtils.isEmpty(code)) return;
        Api.getFoodBrief(code, getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                CompareInfo compareInfo = FastJsonUtils.fromJson(json, CompareInfo.class);
                if (null != compareInfo) {
                    // Replaces rather than appends, so a second response does not duplicate rows.
                    // A null parse result leaves the old list in place.
                    nutritionList.clear();
                    nutritionList.addAll(compareInfo.nutrition);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        mBehavior.setPeekHeight(ViewUtils.getScreenHeight(getActivity()) - ViewUtils.dip2px(getActivity(), 68.0F));
        mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public static GoodsNutritionFragment newInstance(String code) {
        GoodsNutritionFragment fragment = new GoodsNutritionFragment();
        fragment.code = code;
        return fragment;
    }

}
