/*
 * Bottom sheet that lists comments for the food whose code newInstance set, loading them page by
 * page into a RecyclerView. onCreateDialog inflates the layout, makes it the sheet content and
 * builds the views. initView then requests page 1 and registers a scroll listener that requests
 * the next page. mPage is shared by both paths: a first load resets it to 1, and each response
 * advances it. onStart sets the peek height so the collapsed sheet fills nearly the whole screen.
 */
package com.veldatia.food.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.veldatia.food.R;
import com.veldatia.food.adapter.FoodCommentAdapter;
import com.veldatia.food.model.Comment;
import com.veldatia.food.util.OnRecyclerLoadMoreListener;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GoodsCommentFragment extends BottomSheetDialogFragment {

    public String                    code;
    private int                      mPage        = 1;
    private RecyclerView             rvComment;
    private FoodCommentAdapter       mAdapter;
    private List<Comment>            mDataList    = new ArrayList<>();
    private BottomSheetBehavior      mBehavior;
    private View                     rootView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        rootView = View.inflate(getContext(), R.layout.view_goods_comment, null);
        rvComment = (RecyclerView) rootView.findViewById(R.id.rv_comment);
        dialog.setContentView(rootView);
        // The behavior is read from the parent that setContentView just attached the layout to, so
        // this call must come after setContentView.
        mBehavior = BottomSheetBehavior.from((View) rootView.getParent());
        initView();
        return dialog;
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvComment.setLayoutManager(layoutManager);
        mAdapter = new FoodCommentAdapter(getActivity(), mDataList);
        rvComment.setAdapter(mAdapter);
        rvComment.addOnScrollListener(new OnRecyclerLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // false keeps the existing rows and appends the next page.
                getComment(false);
            }
        });
        getComment(true);
        ((ImageView) rootView.findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                getDialog().dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        ((TextView) rootView.findViewById(R.id.tv_title)).setText("用户评价");
    }

    private void getComment(final boolean isFirst) {
        if (isFirst) {
            // Only a first load rewinds paging. Later calls reuse the page the previous response
            // advanced to.
            mPage = 1;
        }
        Api.getFoodComment(code, mPage, getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                int total = json.optInt("total_pages");
                // Advances while the requested page is within total_pages. With 3 pages, responses
                // move mPage from 1 to 2 to 3 to 4. Once it is 4 it stays 4, so further scrolls
                // request page 4 again.
                if (mPage <= total) mPage++;
                String comments_string = json.optString("comments");
                // An empty or missing comments field leaves the list and its visibility untouched.
                if (!TextUtils.isEmpty(comments_string)) {
                    List<Comment> tempList = JSONArray.parseArray(comments_string, Comment.class);
                    if (tempList != null && tempList.size() > 0) {
                        rvComment.setVisibility(View.VISIBLE);
                        // The list is cleared only when fresh rows arrived, so an empty reload
                        // keeps what was shown.
                        if (isFirst) mDataList.clear();
                        mDataList.addAll(tempList);
                        // Clears only the parsed temporary list, whose rows were already copied
                        // into mDataList.
                        tempList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Peek height is the screen height minus 68dp, leaving a 68dp strip above the sheet. For
        // example, on a 1920px screen where 68dp converts to 204px, the sheet peeks at 1716px.
        mBehavior.setPeekHeight(ViewUtils.getScreenHeight(getActivity()) - ViewUtils.dip2px(getActivity(), 68.0F));
        mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * code is stored only on the field, so the first request reads whatever is set here.
     */
    public static GoodsCommentFragment newInstance(String code) {
        GoodsCommentFragment fragment = new GoodsCommentFragment();
        fragment.code = code;
        return fragment;
    }

}
