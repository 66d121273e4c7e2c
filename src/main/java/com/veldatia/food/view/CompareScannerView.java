package com.veldatia.food.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import me.dm7.barcodescanner.core.ViewFinderView;

/**
 * The view finder of the compare scanner. The page draws its own rings over the scan area (80dp
 * below the top, 220dp high, centred), so this view draws nothing; it only gives the scanner that
 * square as the area to decode.
 */
public class CompareScannerView extends ViewFinderView {
    private final Rect mFramingRect = new Rect();

    public CompareScannerView(Context context) {
        super(context);
    }

    @Override
    public Rect getFramingRect() {
        float density = getResources().getDisplayMetrics().density;
        int side = Math.min((int) (220 * density), getWidth());
        int left = (getWidth() - side) / 2;
        int top = (int) (80 * density);
        mFramingRect.set(left, top, left + side, top + side);
        return mFramingRect;
    }

    @Override
    public void onDraw(Canvas canvas) {
    }
}
