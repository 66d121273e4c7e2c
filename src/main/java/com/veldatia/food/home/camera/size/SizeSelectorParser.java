/*
 * Turns the values held in a TypedArray into two size selectors, one for pictures and one for
 * video, when the parser is constructed. The constructor reads a separate group of indices for
 * each. Each present value is wrapped in the matching SizeSelectors factory, and the collected
 * selectors are joined with SizeSelectors.and. A group with nothing set falls back to
 * SizeSelectors.biggest(). The getters only hand back these results, so they can be read right
 * after construction with no further calls.
 */
package com.veldatia.food.home.camera.size;

import android.content.res.TypedArray;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link SizeSelectors} 参数解析
 */
public class SizeSelectorParser {

    private SizeSelector pictureSizeSelector;
    private SizeSelector videoSizeSelector;

    public SizeSelectorParser(@NonNull TypedArray array) {
        // Collects the picture constraints in the order they are checked below. The initial
        // capacity of 3 only sizes the list, which grows if more of the nine possible entries are
        // present.
        final List<SizeSelector> pictureSelectors = new ArrayList<>(3);
        // Each numeric constraint is added only when hasValue reports the index as set, so the 0
        // passed to getInteger is never the value that ends up in a selector.
        if (array.hasValue(23)) {
            pictureSelectors.add(

                    SizeSelectors.minWidth(array.getInteger(23, 0)));
        }
        if (array.hasValue(20)) {
            pictureSelectors.add(
                    SizeSelectors.maxWidth(array.getInteger(20, 0)));
        }
        if (array.hasValue(22)) {
            pictureSelectors.add(
                    SizeSelectors.minHeight(array.getInteger(22, 0)));
        }
        if (array.hasValue(19)) {
            pictureSelectors.add(
                    SizeSelectors.maxHeight(array.getInteger(19, 0)));
        }
        if (array.hasValue(21)) {
            pictureSelectors.add(

                    SizeSelectors.minArea(array.getInteger(21, 0)));
        }
        if (array.hasValue(18)) {
            pictureSelectors.add(
                    SizeSelectors.maxArea(array.getInteger(18, 0)));
        }
        if (array.hasValue(16)) {
            pictureSelectors.add(
                    SizeSelectors.aspectRatio(
                            AspectRatio.parse(array.getString(16)),
                            0));
        }
        // The two boolean indices default to false, so a missing value and an explicit false both
        // leave the selector out. If both are true, smallest and biggest are both added.
        if (array.getBoolean(24, false)) {
            pictureSelectors.add(

                    SizeSelectors.smallest());
        }
        if (array.getBoolean(17, false)) {
            pictureSelectors.add(
                    SizeSelectors.biggest());
        }
        // With nothing set, the result is biggest() alone. Otherwise all entries are combined; for
        // example, values at indices 23 and 17 give and(minWidth(value at 23), biggest()).
        if (pictureSelectors.isEmpty()) {
            pictureSizeSelector = SizeSelectors.biggest();
        } else {
            pictureSizeSelector = SizeSelectors.and(pictureSelectors.toArray(new SizeSelector[0]));
        }

        // Video constraints are built the same way from their own indices, so changing one group
        // never affects the other.
        final List<SizeSelector> videoSelectors = new ArrayList<>(3);
        if (array.hasValue(40)) {
            videoSelectors.add(

                    SizeSelectors.minWidth(array.getInteger(40, 0)));
        }
        if (array.hasValue(37)) {
            videoSelectors.add(
                    SizeSelectors.maxWidth(array.getInteger(37, 0)));
        }
        if (array.hasValue(39)) {
            videoSelectors.add(
                    SizeSelectors.minHeight(array.getInteger(39, 0)));
        }
        if (array.hasValue(36)) {
            videoSelectors.add(
                    SizeSelectors.maxHeight(array.getInteger(36, 0)));
        }
        if (array.hasValue(38)) {
            videoSelectors.add(

                    SizeSelectors.minArea(array.getInteger(38, 0)));
        }
        if (array.hasValue(35)) {
            videoSelectors.add(
                    SizeSelectors.maxArea(array.getInteger(35, 0)));
        }
        if (array.hasValue(33)) {
            videoSelectors.add(
                    SizeSelectors.aspectRatio(
                            AspectRatio.parse(array.getString(33)),
                            0));
        }
        if (array.getBoolean(41, false)) {
            videoSelectors.add(

                    SizeSelectors.smallest());
        }
        if (array.getBoolean(34, false)) {
            videoSelectors.add(
                    SizeSelectors.biggest());
        }
        if (videoSelectors.isEmpty()) {
            videoSizeSelector = SizeSelectors.biggest();
        } else {
            videoSizeSelector = SizeSelectors.and(videoSelectors.toArray(new SizeSelector[0]));
        }
    }

    /**
     * Never null, since the constructor assigns both fields on every path.
     */
    @NonNull
    public SizeSelector getPictureSizeSelector() {
        return pictureSizeSelector;
    }

    @NonNull
    public SizeSelector getVideoSizeSelector() {
        return videoSizeSelector;
    }

}
