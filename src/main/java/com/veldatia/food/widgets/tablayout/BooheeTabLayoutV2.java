/*
 * Horizontally scrolling row of text tabs in which the tab under the screen's center is drawn in
 * the selected color and size, and every other tab in the unselected ones. setupChild fills a
 * BooheeTabStrip child with TextViews. onSizeChanged pads the scroll view so the first and last
 * tab can reach the center. setCenterChild restyles the tabs and records centerViewIndex after
 * every measure and scroll. Releasing a drag snaps the centered tab into place through
 * scrollToTab, and a tap notifies OnTabClickListener and scrolls the tapped tab to the center.
 */
package com.veldatia.food.widgets.tablayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.food.util.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 可滑动的 tab 组件，居中的 tab 使用选中颜色和字号，其余使用未选中颜色和字号。
 */
public class BooheeTabLayoutV2 extends HorizontalScrollView {
    private BooheeTabStrip tabStrip;
    private int unselectColor;
    private int selectColor;
    /**
     * Sizes are in dp and are passed through ViewUtils.dip2px each time they are applied to a tab.
     */
    private int textSize = 15;
    private int selectTextSize = 15;
    /**
     * Index of the last tab found under the screen's horizontal center; it is 0 until one is found
     * and keeps its old value whenever no tab covers the center.
     */
    private int centerViewIndex;
    private OnTabClickListener onTabClickListener;
    /**
     * Copy of the models given to setupChild, indexed like the strip's children, so getSelected
     * can map the centered index back to a description.
     */
    private List<TabModel> mTabList = new ArrayList<>();

    public interface OnTabClickListener {
        /**
         * 点击监听
         *
         * @param tabPosition 位置
         */
        void onTabClicked(int tabPosition);
    }

    public BooheeTabLayoutV2(Context context) {
        this(context, null);
    }

    public BooheeTabLayoutV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BooheeTabLayoutV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);

        tabStrip = new BooheeTabStrip(context, attrs);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Styles are recomputed after each measure so a freshly laid out row already shows its
        // centered tab as selected.
        setCenterChild();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (tabStrip.getChildCount() > 0) {
            View firstTab = tabStrip.getChildAt(0);
            View lastTab = tabStrip.getChildAt(tabStrip.getChildCount() - 1);
            // Padding that lets the first tab's center meet the view's center at scroll 0; with w
            // 1080 and a first tab 200 wide without margin, start is (1080 - 200) / 2 = 440, and
            // end does the same for the last tab.
            int start = (w - BooheeTabUtils.getMeasuredWidth(firstTab)) / 2
                    - BooheeTabUtils.getMarginStart(firstTab);
            int end = (w - BooheeTabUtils.getMeasuredWidth(lastTab)) / 2
                    - BooheeTabUtils.getMarginEnd(lastTab);
            tabStrip.setMinimumWidth(tabStrip.getMeasuredWidth());
            ViewCompat.setPaddingRelative(this, start, getPaddingTop(), end, getPaddingBottom());
            // Without this, tabs scrolled into the padding would be clipped and the padded area
            // would stay blank.
            setClipToPadding(false);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        setCenterChild();
    }

    private void setCenterChild() {
        // The reference point is the middle of the display, so it matches this view's center only
        // when the view is centered on the screen.
        int centerX = getResources().getDisplayMetrics().widthPixels / 2;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            int[] location = new int[2];
            tabStrip.getChildAt(i).getLocationOnScreen(location);
            int posStart = location[0];
            int posEnd = location[0] + tabStrip.getChildAt(i).getWidth();
            // Both bounds are inclusive, so when a tab edge sits exactly on the center both
            // neighbouring tabs get the selected style and the later index ends up in
            // centerViewIndex.
            if (posStart <= centerX && posEnd >= centerX) {
                ((TextView) tabStrip.getChildAt(i)).setTextColor(selectColor);
                ((TextView) tabStrip.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ViewUtils.dip2px(getContext(), selectTextSize));
                centerViewIndex = i;
            } else {
                ((TextView) tabStrip.getChildAt(i)).setTextColor(unselectColor);
                ((TextView) tabStrip.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ViewUtils.dip2px(getContext(), textSize));
            }
        }
    }

    public void setUnselectColor(int colors) {
        unselectColor = colors;
    }

    public void setSelectColor(int colors) {
        selectColor = colors;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setSelectTextSize(int textSize) {
        this.selectTextSize = textSize;
    }

    public void setupChild(List<TabModel> tabList) {
        // Null or empty lists are ignored, which leaves the current tabs in place.
        if (tabList == null || tabList.size() == 0) {
            return;
        }
        mTabList.clear();
        mTabList.addAll(tabList);
        tabStrip.removeAllViews();
        for (TabModel tabModel : tabList) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(tabModel.tabName);
            // New tabs start in the unselected style, so the colors and sizes should be set before
            // this call; the centered tab is restyled on the next measure or scroll.
            tab.setTextColor(unselectColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.dip2px(getContext(), textSize));
            tab.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            tab.setPadding(ViewUtils.dip2px(getContext(), 30.0F), 0, ViewUtils.dip2px(getContext(), 30.0F), 0);
            tab.setOnClickListener(new InternalTabClickListener());
            tabStrip.addView(tab);
        }
    }

    /**
     * 把指定的 tab 移动到居中位置
     */
    public void scrollToTab(int tabIndex) {
        // Indexes outside the current tabs are ignored.
        final int tabCount = tabStrip.getChildCount();
        if (tabCount == 0
                || tabIndex < 0
                || tabIndex >= tabCount) {
            return;
        }
        // In right-to-left layout the same calculation is mirrored onto end edges and end margins.
        final boolean isLayoutRtl = BooheeTabUtils.isLayoutRtl(this);
        View targetView = tabStrip.getChildAt(tabIndex);
        View firstView = tabStrip.getChildAt(0);
        int x;
        if (isLayoutRtl) {
            int firstWidth = BooheeTabUtils.getWidth(firstView)
                    + BooheeTabUtils.getMarginEnd(firstView);
            int targetWidth = BooheeTabUtils.getWidth(targetView)
                    + BooheeTabUtils.getMarginEnd(targetView);
            x = BooheeTabUtils.getEnd(targetView) - BooheeTabUtils.getMarginEnd(targetView)
                    - (firstWidth - targetWidth) / 2;
        } else {
            int firstWidth = BooheeTabUtils.getWidth(firstView)
                    + BooheeTabUtils.getMarginStart(firstView);
            int targetWidth = BooheeTabUtils.getWidth(targetView)
                    + BooheeTabUtils.getMarginStart(targetView);
            // With the padding from onSizeChanged, this offset centers the target. For example, a
            // 200-wide first tab, a 160-wide target starting at 600 and no margins give x = 600 -
            // (200 - 160) / 2 = 580.
            x = BooheeTabUtils.getStart(targetView)
                    - BooheeTabUtils.getMarginStart(targetView)
                    - (firstWidth - targetWidth) / 2;
        }
        smoothScrollTo(x, 0);
        // When the target is the first tab the scroll position may already be 0, so no
        // onScrollChanged would restyle the tabs; the refresh is done here instead.
        if (x == 0) {
            setCenterChild();
        }
    }

    /**
     * @return 当前居中选中的那个 tab
     */
    public String getSelected() {
        // An empty string means there are no tabs, or the centered index lies past the model list.
        if (mTabList == null || mTabList.size() == 0) {
            return "";
        }
        if (centerViewIndex >= mTabList.size()) {
            return "";
        }
        return mTabList.get(centerViewIndex).tabDes;
    }

    /**
     * @return 当前居中选中的那个 tab 位置
     */
    public int getSelectedIndex() {
        return centerViewIndex;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Down and move go to HorizontalScrollView for dragging. Up is not passed on, so no fling
        // follows; the centered tab is snapped into place instead.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_UP:
                scrollToTab(centerViewIndex);
                break;
            default:
                break;
        }
        // Every event is reported as consumed, including the ones not acted on.
        return true;
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    /**
     * tab click listener
     */
    private class InternalTabClickListener implements OnClickListener {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // The tapped tab's index is found by identity among the strip's children; the listener
            // is told first, then the tab is scrolled to the center.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    if (onTabClickListener != null) {
                        onTabClickListener.onTabClicked(i);
                    }
                    scrollToTab(i);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }
            // A view not found among the tabs is still tracked; each path tracks the click once,
            // because the found path returns early.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
