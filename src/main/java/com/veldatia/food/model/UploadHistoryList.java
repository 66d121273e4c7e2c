/*
 * Holds one page of recognition history: total_pages for paging, and a list of DataBean entries.
 * Each entry has a thumbnail, a success flag and three IngredientsBean groups of the same shape.
 */
package com.veldatia.food.model;

import java.util.List;

/**
 * 配料表识别的历史 (record /api/v3/detection_histories)。每一项 DataBean 也是一次识别的结果：
 * 添加糖 sugar、反式脂肪酸来源 tfas、食品添加剂 additives 各有数量 count、明细 content 和说明 desc
 */
public class UploadHistoryList extends BaseModelInfo {
    public int            total_pages;
    public List<DataBean> data;

    /**
     * Its getters mirror the public fields one to one. isDetect_success keeps the field's
     * underscore name.
     */
    public static class DataBean {
        public int             id;
        public String          thumb;
        public boolean         detect_success;
        public IngredientsBean sugar;
        public IngredientsBean tfas;
        public IngredientsBean additives;

        public String getThumb() {
            return thumb;
        }

        public boolean isDetect_success() {
            return detect_success;
        }

        public IngredientsBean getSugar() {
            return sugar;
        }

        public IngredientsBean getTfas() {
            return tfas;
        }

        public IngredientsBean getAdditives() {
            return additives;
        }
    }

    /**
     * Only count and content have getters; desc is read from the public field.
     */
    public static class IngredientsBean {
        public int               count;
        public String            desc;
        public List<ContentBean> content;

        public int getCount() {
            return count;
        }

        public List<ContentBean> getContent() {
            return content;
        }
    }
}
