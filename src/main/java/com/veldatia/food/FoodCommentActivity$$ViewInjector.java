/*
 * Binds the comment screen's views to FoodCommentActivity's fields and sends taps on the send
 * button to its onClick. inject looks up each view by id in source with findRequiredView, which
 * fails when an id is absent. reset nulls the three view fields so the activity stops referencing
 * them.
 */
package com.veldatia.food;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class FoodCommentActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final FoodCommentActivity target, Object source) {
        target.rvComment = (RecyclerView) finder.findRequiredView(source, R.id.rv_comment, "field 'rvComment'");
        target.etComment = (EditText) finder.findRequiredView(source, R.id.et_comment, "field 'etComment'");
        target.rlNoMessage = (RelativeLayout) finder.findRequiredView(source, R.id.rl_no_message, "field 'rlNoMessage'");
        View view;
        // The send button is not kept in a field; only its click listener is set.
        // DebouncingOnClickListener filters rapid repeated taps before calling onClick.
        view = finder.findRequiredView(source, R.id.btn_comment, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View clickedView
                    ) {
                        target.onClick(clickedView);
                    }
                });
    }

    public static void reset(FoodCommentActivity target) {
        target.rvComment = null;
        target.etComment = null;
        target.rlNoMessage = null;
    }
}
