/*
 * Supplies the fixed set of image filter choices, each pairing a display label with a
 * GPUImageFilterTools filter type. A single lazily created instance is shared through getInst.
 * getLocalFilters builds a fresh list on every call, so the instance itself holds no filter state.
 */
package com.veldatia.food.util;

import com.veldatia.food.model.FilterEffect;

import java.util.ArrayList;
import java.util.List;

public class FilterUtils {
    /**
     * Set once, on the first getInst call that finds it null.
     */
    private static FilterUtils mInstance;

    /**
     * Double-checked lazy creation: the outer check skips locking once the instance exists. The
     * inner check, made under the class lock, stops two threads that both saw null from each
     * constructing an instance.
     */
    public static FilterUtils getInst() {
        if (mInstance == null)
            synchronized (FilterUtils.class) {
                if (mInstance == null) {
                    mInstance = new FilterUtils();
                }
            }
        return mInstance;
    }

    private FilterUtils() {
    }

    /**
     * Returns a new list of 14 entries on each call, so a caller can reorder or trim its copy
     * without affecting later calls. Order is fixed, with the NORMAL type at index 0 and the rest
     * following in the order added. Every entry passes 0 as the third argument.
     */
    public List<FilterEffect> getLocalFilters() {
        List<FilterEffect> mFilterEffects = new ArrayList<>();
        mFilterEffects.add(new FilterEffect("原图", GPUImageFilterTools.FilterType.NORMAL, 0));
        mFilterEffects.add(new FilterEffect("马卡龙", GPUImageFilterTools.FilterType.ACV_RIXI, 0));
        mFilterEffects.add(new FilterEffect("舒芙蕾", GPUImageFilterTools.FilterType.ACV_DANHUANG, 0));
        mFilterEffects.add(new FilterEffect("布朗尼", GPUImageFilterTools.FilterType.ACV_FUGU, 0));
        mFilterEffects.add(new FilterEffect("华夫", GPUImageFilterTools.FilterType.ACV_HUAIJIU, 0));
        mFilterEffects.add(new FilterEffect("司康", GPUImageFilterTools.FilterType.ACV_WENNUAN, 0));
        mFilterEffects.add(new FilterEffect("戚风", GPUImageFilterTools.FilterType.ACV_NUANXIN, 0));
        mFilterEffects.add(new FilterEffect("苹果派", GPUImageFilterTools.FilterType.ACV_AIMEI, 0));
        mFilterEffects.add(new FilterEffect("朱古力", GPUImageFilterTools.FilterType.ACV_MORENJIAQIANG, 0));
        mFilterEffects.add(new FilterEffect("玛奇朵", GPUImageFilterTools.FilterType.ACV_DANLAN, 0));
        mFilterEffects.add(new FilterEffect("蓝莓芝士", GPUImageFilterTools.FilterType.ACV_GAOLENG, 0));
        mFilterEffects.add(new FilterEffect("提拉米苏", GPUImageFilterTools.FilterType.ACV_KEAI, 0));
        mFilterEffects.add(new FilterEffect("牛奶布丁", GPUImageFilterTools.FilterType.ACV_LOMO, 0));
        mFilterEffects.add(new FilterEffect("芒果慕斯", GPUImageFilterTools.FilterType.ACV_QINGXIN, 0));
        return mFilterEffects;
    }

}
