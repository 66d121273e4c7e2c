/*
 * Parses an "x:y" string into two integers and gives their quotient as a float.
 */
package com.veldatia.food.home.camera.size;

/**
 * 宽高比，如 "4:3"、"16:9"
 */
public class AspectRatio {
    private final int mX;
    private final int mY;

    private AspectRatio(int x, int y) {
        mX = x;
        mY = y;
    }

    public static AspectRatio parse(String ratio) {
        String[] parts = ratio.split(":");
        // Each side is trimmed, so " 16 : 9 " parses. A string with no colon throws, and so does a
        // side that is not an integer.
        if (parts.length != 2) {
            throw new NumberFormatException("Illegal AspectRatio string. Must be x:y");
        }
        return new AspectRatio(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
    }

    public float toFloat() {
        // This is float division, so 4:3 gives about 1.333, and a zero y gives infinity or NaN
        // instead of throwing.
        return (float) mX / mY;
    }
}
