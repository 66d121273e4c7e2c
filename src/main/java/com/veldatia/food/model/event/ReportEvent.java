package com.veldatia.food.model.event;

/**
 * 饮食分析报告列表改变
 */
public class ReportEvent {
}
