package com.veldatia.food.widgets.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-time guide: dims the screen except for the highlighted views and shows a tip layout next
 * to each. A tap anywhere closes it and tells the click listener.
 */
public class HighLight {
    private final Context mContext;
    private View mAnchor;
    private final List<Item> mItems = new ArrayList<>();
    private OnHighLightClickListener mClickListener;

    public interface OnPosCallback {
        /**
         * Places the tip. rightMargin and bottomMargin are the highlighted view's distances from
         * the right and bottom of the overlay, rectF its bounds in the overlay. The tip goes where
         * marginInfo says: against the left (or, with a right margin, the right) and the top (or,
         * with a bottom margin, the bottom) of the overlay, at those margins.
         */
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    public interface OnHighLightClickListener {
        void onClick();
    }

    public static class MarginInfo {
        public float leftMargin;
        public float topMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    private static class Item {
        int viewId;
        int decorLayoutId;
        OnPosCallback callback;
    }

    public HighLight(Context context) {
        mContext = context;
        mAnchor = ((Activity) context).findViewById(android.R.id.content);
    }

    /**
     * The view that holds the highlighted views. The overlay covers it when it is a FrameLayout,
     * and otherwise covers its whole window.
     */
    public HighLight anchor(View anchor) {
        mAnchor = anchor;
        return this;
    }

    public HighLight addHighLight(int viewId, int decorLayoutId, OnPosCallback onPosCallback) {
        Item item = new Item();
        item.viewId = viewId;
        item.decorLayoutId = decorLayoutId;
        item.callback = onPosCallback;
        mItems.add(item);
        return this;
    }

    public void setOnHighLightClickListener(OnHighLightClickListener listener) {
        mClickListener = listener;
    }

    public void show() {
        final ViewGroup container = (ViewGroup) (mAnchor instanceof FrameLayout ? mAnchor : mAnchor.getRootView());
        final HighLightView overlay = new HighLightView(mContext);
        int[] origin = new int[2];
        container.getLocationInWindow(origin);
        for (Item item : mItems) {
            View target = mAnchor.findViewById(item.viewId);
            if (target == null) {
                continue;
            }
            int[] location = new int[2];
            target.getLocationInWindow(location);
            RectF rect = new RectF(location[0] - origin[0], location[1] - origin[1],
                    location[0] - origin[0] + target.getWidth(), location[1] - origin[1] + target.getHeight());
            overlay.holes.add(rect);

            MarginInfo marginInfo = new MarginInfo();
            item.callback.getPos(container.getWidth() - rect.right, container.getHeight() - rect.bottom,
                    rect, marginInfo);
            View tip = LayoutInflater.from(mContext).inflate(item.decorLayoutId, overlay, false);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int) marginInfo.leftMargin;
            lp.topMargin = (int) marginInfo.topMargin;
            lp.rightMargin = (int) marginInfo.rightMargin;
            lp.bottomMargin = (int) marginInfo.bottomMargin;
            lp.gravity = (lp.rightMargin != 0 ? Gravity.RIGHT : Gravity.LEFT)
                    | (lp.bottomMargin != 0 ? Gravity.BOTTOM : Gravity.TOP);
            overlay.addView(tip, lp);
        }
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.removeView(overlay);
                if (mClickListener != null) {
                    mClickListener.onClick();
                }
            }
        });
        container.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The dim layer with a clear rounded hole over each highlighted view.
     */
    private static class HighLightView extends FrameLayout {
        final List<RectF> holes = new ArrayList<>();
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();

        HighLightView(Context context) {
            super(context);
            setWillNotDraw(false);
            mPaint.setColor(0xCC000000);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float radius = 6 * getResources().getDisplayMetrics().density;
            mPath.reset();
            mPath.setFillType(Path.FillType.EVEN_ODD);
            mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            for (RectF hole : holes) {
                mPath.addRoundRect(hole, radius, radius, Path.Direction.CW);
            }
            canvas.drawPath(mPath, mPaint);
        }
    }
}
