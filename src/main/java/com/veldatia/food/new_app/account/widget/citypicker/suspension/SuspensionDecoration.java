/*
 * Item decoration that groups a CityBean list by IndexBar.getIndexTag of each countryName.
 * getItemOffsets leaves a title-high gap above each row that starts a group, and onDraw paints the
 * title into that gap beneath the rows. onDrawOver paints one pinned title for the first visible
 * row above everything. A group starts wherever a row's letter differs from the previous row's, so
 * the list must be ordered by letter or a title repeats.
 */
package com.veldatia.food.new_app.account.widget.citypicker.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veldatia.food.new_app.account.model.city.CityBean;
import com.veldatia.food.new_app.account.widget.citypicker.IndexBar.widget.IndexBar;

import java.util.List;

/**
 * Draws a letter title above the first entry of each letter group, and keeps the title of the
 * group at the top of the list pinned there until the next group's title pushes it up.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private static final int TITLE_BG   = 0xFFF5F6FA;
    private static final int TITLE_TEXT = 0xFFA2A6B8;

    private List<CityBean> mDatas;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    /**
     * 30 dp in pixels, shared by the gaps, the drawn titles and the pinned title; at density 3 it
     * is 90 px.
     */
    private final int mTitleHeight;
    private final int mPaddingLeft;

    public SuspensionDecoration(Context context, List<CityBean> datas) {
        mDatas = datas;
        float density = context.getResources().getDisplayMetrics().density;
        mTitleHeight = (int) (30 * density);
        mPaddingLeft = (int) (16 * density);
        mPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Replaces the list that later layouts and draws read.
     */
    public SuspensionDecoration setmDatas(List<CityBean> datas) {
        mDatas = datas;
        return this;
    }

    private String tagAt(int position) {
        return IndexBar.getIndexTag(mDatas.get(position).countryName);
    }

    private boolean startsGroup(int position) {
        // Row 0 always starts a group; any other row starts one when its letter differs from the
        // row above.
        return position == 0 || !tagAt(position).equals(tagAt(position - 1));
    }

    private boolean valid(int position) {
        // Positions can be out of range, or NO_POSITION (-1), while the adapter changes, so every
        // lookup goes through this check first.
        return mDatas != null && position >= 0 && position < mDatas.size();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (valid(position) && startsGroup(position)) {
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            if (valid(position) && startsGroup(position)) {
                // The title's bottom sits on the row's top edge less its top margin, filling the
                // gap getItemOffsets reserved.
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, left, right, bottom - mTitleHeight, bottom, tagAt(position));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Pinning needs findFirstVisibleItemPosition, so other layout managers get no pinned
        // title.
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (!valid(position)) {
            return;
        }
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(position);
        if (holder == null) {
            return;
        }
        String tag = tagAt(position);
        int top = parent.getPaddingTop();
        View child = holder.itemView;
        // The last entry of a group pushes the pinned title up as it scrolls away.
        if (valid(position + 1) && !tag.equals(tagAt(position + 1)) && child.getBottom() < top + mTitleHeight) {
            // With 90 px titles and no padding, a group's last row ending at y = 60 puts the title
            // at -30 to 60, sliding it up with the row.
            top = child.getBottom() - mTitleHeight;
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top,
                top + mTitleHeight, tag);
    }

    private void drawTitle(Canvas c, int left, int right, int top, int bottom, String tag) {
        mPaint.setColor(TITLE_BG);
        c.drawRect(left, top, right, bottom, mPaint);
        mPaint.setColor(TITLE_TEXT);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        // The baseline sits half the free space above the bottom; with a 90 px title and 30
        // px-tall text, it lands 30 px above the bottom.
        c.drawText(tag, left + mPaddingLeft, bottom - (mTitleHeight - mBounds.height()) / 2f, mPaint);
    }
}
