/*
 * Maps a list of candidate sizes to a filtered or reordered list. SizeSelectors builds these and
 * chains them.
 */
package com.veldatia.food.home.camera.size;

import java.util.List;

/**
 * 从相机支持的尺寸中挑出合用的尺寸，按优先顺序排列
 */
public interface SizeSelector {
    List<Size> select(List<Size> source);
}
