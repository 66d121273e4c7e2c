/*
 * Builds SizeSelector instances of two kinds: filters keep the sizes that pass a per-size test, in
 * their input order, and sorters return every size reordered by pixel area. and() chains selectors
 * so that each one only sees what the previous one returned. A caller can narrow by ratio and
 * bounds, then rank the rest by area. Each selector returns a new list and leaves its input
 * untouched, except and() with no selectors, which returns the input list itself.
 */
package com.veldatia.food.home.camera.size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 常用的尺寸选择条件：按宽、高、面积、宽高比过滤，取最小或最大，或把几个条件依次叠加
 */
public class SizeSelectors {

    private interface Filter {
        boolean accepts(Size size);
    }

    /**
     * Accepted sizes are copied into a fresh list, which can come back empty when nothing passes.
     */
    private static SizeSelector filter(final Filter filter) {
        return source -> {
            List<Size> sizes = new ArrayList<>();
            for (Size size : source) {
                if (filter.accepts(size)) {
                    sizes.add(size);
                }
            }
            return sizes;
        };
    }

    public static SizeSelector minWidth(final int width) {
        return filter(size -> size.getWidth() >= width);
    }

    public static SizeSelector maxWidth(final int width) {
        return filter(size -> size.getWidth() <= width);
    }

    public static SizeSelector minHeight(final int height) {
        return filter(size -> size.getHeight() >= height);
    }

    public static SizeSelector maxHeight(final int height) {
        return filter(size -> size.getHeight() <= height);
    }

    public static SizeSelector minArea(final int area) {
        // The bounds are inclusive: minArea(1920 * 1080) keeps the 1920x1080 size itself.
        return filter(size -> size.getWidth() * size.getHeight() >= area);
    }

    public static SizeSelector maxArea(final int area) {
        return filter(size -> size.getWidth() * size.getHeight() <= area);
    }

    /**
     * 宽高比与 ratio 相差不超过 delta 的尺寸
     */
    public static SizeSelector aspectRatio(AspectRatio ratio, final float delta) {
        final float target = ratio.toFloat();
        // Compares width over height with the target. For 4:3 the target is about 1.333, so with a
        // delta of 0.1, 1440x1080 (1.333) passes and 1920x1080 (1.778) does not. A size with zero
        // height gives infinity and is rejected.
        return filter(size -> Math.abs((float) size.getWidth() / size.getHeight() - target) <= delta);
    }

    /**
     * Multiplies in long, so large width and height products compare without int overflow. Sizes
     * with equal areas keep their input order because Collections.sort is stable.
     */
    private static final Comparator<Size> BY_AREA =
            (a, b) -> Long.compare((long) a.getWidth() * a.getHeight(), (long) b.getWidth() * b.getHeight());

    public static SizeSelector smallest() {
        return source -> {
            List<Size> sizes = new ArrayList<>(source);
            // Ascending area: given 1280x720 and 640x480, the 640x480 comes first.
            Collections.sort(sizes, BY_AREA);
            return sizes;
        };
    }

    public static SizeSelector biggest() {
        return source -> {
            List<Size> sizes = new ArrayList<>(source);
            // reverseOrder flips the comparator so the largest area comes first. Ties still keep
            // their input order.
            Collections.sort(sizes, Collections.reverseOrder(BY_AREA));
            return sizes;
        };
    }

    /**
     * 依次应用每个条件，每个条件只看前一个留下的尺寸
     */
    public static SizeSelector and(final SizeSelector... selectors) {
        return source -> {
            // Because the chain starts from source, an empty selectors array returns the caller's
            // own list.
            List<Size> sizes = source;
            for (SizeSelector selector : selectors) {
                // Order matters: a filter that runs after smallest() keeps the ascending order,
                // while a sorter that runs after a filter only ranks the sizes that survived it.
                sizes = selector.select(sizes);
            }
            return sizes;
        };
    }
}
