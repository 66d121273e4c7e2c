/*
 * Supplies the result text, tip text and image URL for one display.
 */
package com.veldatia.food.ui.ingredient.helper;

/**
 * 没有添加成分时展示的分析结果
 */
public interface IAnalysisEmpty {
    String analysisResult();

    String analysisTip();

    String analysisImgUrl();
}
