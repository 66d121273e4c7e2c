/*
 * Shows the footer state of a list's load-more area: a circular progress bar while loading, or a
 * text message after a failure or when nothing more is left. Each of load, loadFail and noMore
 * records a LoadStatus, readable through getStatus, and then toggles the two child views.
 * Construction ends in the loading state.
 */
package com.veldatia.food.widgets.loadmoreui;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldatia.food.R;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

/**
 * 默认加载更多视图，若有特殊需求可自定义一个加载更多视图
 */

public class DefLoadUI extends FrameLayout implements LoadMoreUIHandle {
    private CircleProgressBar pb;
    private TextView tv;
    private LoadStatus status;

    public DefLoadUI(@NonNull Context context) {
        this(context, null);
    }

    public DefLoadUI(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefLoadUI(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Asks for the parent's full width and only as much height as the footer content needs.
        this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        // Inflating with this view as root attaches the layout as its children, so the lookups
        // below find the bar and the text inside this view.
        View content = LayoutInflater.from(this.getContext()).inflate(R.layout.layout_loadmore_bottom, this);
        pb = (CircleProgressBar) content.findViewById(R.id.pb);
        tv = (TextView) content.findViewById(R.id.tv);
        pb.setColorSchemeResources(R.color.primary_green_color);
        // Starts in the loading state, with the spinner shown and the text hidden.
        load();
    }

    @Override
    public void load() {
        setStatus(LoadStatus.LOAD);
        // Visibility is only written when it differs from the current value, so repeated calls
        // leave a view that is already in the right state untouched.
        if (pb.getVisibility() != View.VISIBLE) {
            pb.setVisibility(View.VISIBLE);
        }
        if (tv.getVisibility() != View.GONE) {
            tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadFail() {
        setStatus(LoadStatus.LOAD_FAIL);
        if (pb.getVisibility() != View.GONE) {
            pb.setVisibility(View.GONE);
        }
        if (tv.getVisibility() != View.VISIBLE) {
            tv.setVisibility(View.VISIBLE);
        }
        // The failure message replaces any earlier text; noMore puts a different string into the
        // same text view.
        String text = getResources().getString(R.string.lm_load_fail);
        if (!text.equals(tv.getText())) {
            tv.setText(text);
        }
    }

    @Override
    public void noMore() {
        setStatus(LoadStatus.NO_MORE);
        if (pb.getVisibility() != View.GONE) {
            pb.setVisibility(View.GONE);
        }
        if (tv.getVisibility() != View.VISIBLE) {
            tv.setVisibility(View.VISIBLE);
        }
        String text = getResources().getString(R.string.lm_no_more_2);
        if (!text.equals(tv.getText())) {
            tv.setText(text);
        }
    }

    public void setStatus(LoadStatus status) {
        this.status = status;
    }

    public LoadStatus getStatus() {
        return status;
    }

    public void setLoadingMoreProgressbarColors(int... color) {
        // Colors given here replace the green scheme set in init.
        if (null != pb) {
            pb.setColorSchemeColors(color);
        }
    }
}
