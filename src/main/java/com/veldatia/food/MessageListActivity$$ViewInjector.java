/*
 * Binds MessageListActivity's list, reply panel and reply field to views found by id, and sends
 * clicks on the send button to the activity's onClick; reset clears those fields again.
 */
package com.veldatia.food;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MessageListActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MessageListActivity target, Object source) {
        // Each lookup carries a description naming the field or method, so a missing view can be
        // reported by name.
        target.rvMain = (RecyclerView) finder.findRequiredView(source, R.id.rv_main, "field 'rvMain'");
        target.llCommentLayout = (LinearLayout) finder.findRequiredView(source, R.id.ll_comment_layout, "field 'llCommentLayout'");
        target.etComment = (EditText) finder.findRequiredView(source, R.id.et_comment, "field 'etComment'");
        // The send button is not stored; a debouncing listener passes its clicks on to
        // target.onClick.
        finder.findRequiredView(source, R.id.btn_comment, "method 'onClick'").setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onClick(view);
                    }
                });
    }

    /**
     * Only the three stored views are set to null; the button's listener from inject stays
     * attached.
     */
    public static void reset(MessageListActivity target) {
        target.rvMain = null;
        target.llCommentLayout = null;
        target.etComment = null;
    }
}
