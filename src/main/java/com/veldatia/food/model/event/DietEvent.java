/*
 * Built by chaining, because each setter stores its value and returns the same event, as in new
 * DietEvent().setTimeType(1).setEditType(1).setRecordFood(food). Only editType can be read back;
 * the other three fields have no getter.
 */
package com.veldatia.food.model.event;

import com.veldatia.food.model.RecordFood;

/**
 * 饮食记录改变。editType：1 添加，2 修改，3 删除
 */
public class DietEvent {

    private int        timeType;
    private int        editType;
    private int        index;
    private RecordFood recordFood;

    public DietEvent setTimeType(int timeType) {
        this.timeType = timeType;
        return this;
    }

    public DietEvent setEditType(int editType) {
        this.editType = editType;
        return this;
    }

    public DietEvent setIndex(int index) {
        this.index = index;
        return this;
    }

    public DietEvent setRecordFood(RecordFood recordFood) {
        this.recordFood = recordFood;
        return this;
    }

    public int getEditType() {
        return editType;
    }
}
