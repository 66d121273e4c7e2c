/*
 * Plain public fields, one per report value, with no behaviour.
 */
package com.veldatia.food.model;

/**
 * 一份饮食分析报告：time 为生成时间（毫秒），score 为评分，total_calory 为当天的千卡
 */
public class AnalyseReport {
    public int  id;
    public long time;
    public int  score;
    public int  total_calory;
}
