/*
 * An immutable width and height in pixels, read by the selectors in SizeSelectors.
 */
package com.veldatia.food.home.camera.size;

/**
 * 相机支持的一个尺寸（像素）
 */
public class Size {
    private final int mWidth;
    private final int mHeight;

    public Size(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
