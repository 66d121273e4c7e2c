/*
 * Maps each FilterType to a GPUImage filter. NORMAL and any type without a case get the plain
 * GPUImageFilter; every other type gets a tone-curve filter from toneCurve. points turns pairs of
 * 0–255 numbers into normalized PointF arrays, and toneCurve sets only the curves it is given.
 */
package com.veldatia.food.util;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

/**
 * 照片滤镜。NORMAL 为原图，其余每种都是一组色调曲线（RGB 总曲线和红、绿、蓝各自的曲线，
 * 控制点以 0~255 给出）
 */
public class GPUImageFilterTools {

    /**
     * Each constant except NORMAL has its own case below. A new constant without a case falls to
     * default and gets the plain filter.
     */
    public enum FilterType {
        NORMAL, ACV_RIXI, ACV_DANHUANG, ACV_FUGU, ACV_HUAIJIU, ACV_WENNUAN, ACV_NUANXIN, ACV_AIMEI,
        ACV_MORENJIAQIANG, ACV_DANLAN, ACV_GAOLENG, ACV_KEAI, ACV_LOMO, ACV_QINGXIN
    }

    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        // Each toneCurve call passes its curves in the order composite RGB, red, green, blue.
        switch (type) {
            case ACV_RIXI:      // 日系：提亮暗部、柔和高光、略偏青
                // As an example, points(0, 20, 128, 140, 255, 245) becomes (0, 0.078), (0.502,
                // 0.549), (1, 0.961). Black is lifted to about 8% and white lowered to about 96%.
                return toneCurve(points(0, 20, 128, 140, 255, 245), points(0, 0, 128, 120, 255, 250),
                        null, points(0, 10, 128, 138, 255, 255));
            case ACV_DANHUANG:  // 淡黄
                return toneCurve(points(0, 8, 128, 134, 255, 255), points(0, 5, 128, 135, 255, 255),
                        null, points(0, 0, 128, 110, 255, 235));
            case ACV_FUGU:      // 复古：褪色的黑、压低的白
                return toneCurve(points(0, 30, 128, 125, 255, 225), points(0, 10, 128, 138, 255, 245),
                        null, points(0, 25, 128, 115, 255, 210));
            case ACV_HUAIJIU:   // 怀旧：偏棕
                return toneCurve(null, points(0, 20, 128, 145, 255, 250),
                        points(0, 10, 128, 128, 255, 235), points(0, 0, 128, 100, 255, 200));
            case ACV_WENNUAN:   // 温暖
                // The composite curve is left as it is. At 128 in, red gives 142 out and blue
                // gives 116 out.
                return toneCurve(null, points(0, 0, 128, 142, 255, 255), null,
                        points(0, 0, 128, 116, 255, 255));
            case ACV_NUANXIN:   // 暖心：明亮偏暖
                return toneCurve(points(0, 0, 128, 142, 255, 255), points(0, 0, 128, 136, 255, 255),
                        null, points(0, 0, 128, 120, 255, 255));
            case ACV_AIMEI:     // 暧昧：低对比、偏粉
                return toneCurve(points(0, 35, 128, 135, 255, 235), points(0, 0, 128, 136, 255, 255),
                        points(0, 0, 128, 124, 255, 255), null);
            case ACV_MORENJIAQIANG: // 默认加强：S 形曲线加对比
                // Uses four points instead of three: 64 in gives 52 out and 192 gives 206, a swing
                // of 12 and 14 steps on the 0–255 scale.
                return toneCurve(points(0, 0, 64, 52, 192, 206, 255, 255), null, null, null);
            case ACV_DANLAN:    // 淡蓝
                return toneCurve(points(0, 15, 128, 132, 255, 255), points(0, 0, 128, 120, 255, 255),
                        null, points(0, 0, 128, 142, 255, 255));
            case ACV_GAOLENG:   // 高冷：偏冷、加对比
                return toneCurve(points(0, 0, 64, 56, 192, 200, 255, 255),
                        points(0, 0, 128, 118, 255, 255), null, points(0, 0, 128, 140, 255, 255));
            case ACV_KEAI:      // 可爱：明亮偏粉
                return toneCurve(points(0, 0, 128, 145, 255, 255), points(0, 0, 128, 138, 255, 255),
                        points(0, 0, 128, 124, 255, 255), points(0, 0, 128, 134, 255, 255));
            case ACV_LOMO:      // LOMO：强对比、暗部偏蓝
                return toneCurve(points(0, 0, 64, 40, 192, 215, 255, 255),
                        points(0, 0, 128, 140, 255, 255), null, points(0, 30, 128, 120, 255, 225));
            case ACV_QINGXIN:   // 清新：明亮偏青绿
                return toneCurve(points(0, 10, 128, 145, 255, 255), points(0, 0, 128, 120, 255, 255),
                        points(0, 0, 128, 136, 255, 255), points(0, 0, 128, 134, 255, 255));
            case NORMAL:
            default:
                return new GPUImageFilter();
        }
    }

    /**
     * 未给出（null）的曲线保持不变
     */
    private static GPUImageFilter toneCurve(PointF[] rgb, PointF[] red, PointF[] green, PointF[] blue) {
        // A new filter is made on each call, so setting its curves never changes a filter handed
        // out earlier.
        GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
        if (rgb != null) {
            filter.setRgbCompositeControlPoints(rgb);
        }
        if (red != null) {
            filter.setRedControlPoints(red);
        }
        if (green != null) {
            filter.setGreenControlPoints(green);
        }
        if (blue != null) {
            filter.setBlueControlPoints(blue);
        }
        return filter;
    }

    /**
     * 依次的 x、y（0~255）换算为 0~1 的控制点
     */
    private static PointF[] points(int... xy) {
        // Integer division drops a trailing odd number: five numbers give two points.
        PointF[] points = new PointF[xy.length / 2];
        for (int i = 0; i < points.length; i++) {
            // Dividing by 255f rather than 255 keeps the fraction, so 128 becomes about 0.502
            // instead of 0.
            points[i] = new PointF(xy[2 * i] / 255f, xy[2 * i + 1] / 255f);
        }
        return points;
    }
}
