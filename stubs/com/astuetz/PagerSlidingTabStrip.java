// Stand-in for PagerSlidingTabStrip (com.astuetz) in the forked form the app calls: besides the
// usual pager tabs it keeps a value per tab (e.g. a sort direction) that a tap on the selected tab
// flips and reports. The published library has no such members. Written from the callers; it
// reads no XML attributes.
package com.astuetz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** An adapter that draws its own tab views. */
    public interface CustomTabProvider {
        View getCustomTabView(ViewGroup parent, int position);
    }

    /** Told when the selected tab is tapped again, with that tab's flipped value. */
    public interface OnTabClickListener {
        void onTabClick(int index, int tabDefaultValue);
    }

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegate;
    private OnTabClickListener tabClickListener;
    private int[] tabDefaultValue;
    private int currentPosition;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The indicator is a fixed 2 dp bar in one fixed color, unlike the published library,
        // which takes its height and color from XML attributes or from setters.
        indicatorHeight = Math.round(2 * getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(Color.parseColor("#00CDA2"));
    }

    public void setTabDefaultValue(int[] tabDefaultValue) {
        this.tabDefaultValue = tabDefaultValue;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegate = listener;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (delegate != null) {
                    delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
                if (delegate != null) {
                    delegate.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegate != null) {
                    delegate.onPageScrollStateChanged(state);
                }
            }
        });
        tabsContainer.removeAllViews();
        // A pager that has no adapter fails on the next line with a NullPointerException; the
        // published library checks for this first and throws IllegalStateException.
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            tabsContainer.addView(makeTab(i), i, tabParams());
        }
        select(pager.getCurrentItem());
    }

    private View makeTab(final int position) {
        PagerAdapter adapter = pager.getAdapter();
        View tab;
        if (adapter instanceof CustomTabProvider) {
            tab = ((CustomTabProvider) adapter).getCustomTabView(this, position);
        } else {
            TextView text = new TextView(getContext());
            text.setText(adapter.getPageTitle(position));
            text.setGravity(Gravity.CENTER);
            int pad = Math.round(12 * getResources().getDisplayMetrics().density);
            text.setPadding(pad, 0, pad, 0);
            tab = text;
        }
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position != currentPosition) {
                    pager.setCurrentItem(position);
                } else if (tabDefaultValue != null && position < tabDefaultValue.length) {
                    tabDefaultValue[position] = tabDefaultValue[position] == 0 ? 1 : 0;
                    tabsContainer.removeViewAt(position);
                    tabsContainer.addView(makeTab(position), position, tabParams());
                    select(position);
                    if (tabClickListener != null) {
                        tabClickListener.onTabClick(position, tabDefaultValue[position]);
                    }
                }
            }
        });
        return tab;
    }

    private LinearLayout.LayoutParams tabParams() {
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f);
    }

    private void select(int position) {
        currentPosition = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Centers the selected tab with a smooth scroll, whereas the published library jumps
            // the tab to a fixed offset from the left edge.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab != null) {
            int height = getHeight();
            // Only the selected tab is marked, and the bar jumps there on selection; the published
            // library slides it with the page's scroll offset and also draws an underline and
            // dividers.
            canvas.drawRect(tab.getLeft(), height - indicatorHeight, tab.getRight(), height, indicatorPaint);
        }
    }
}
