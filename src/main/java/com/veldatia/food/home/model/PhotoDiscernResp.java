/*
 * Holds a label photo's recognition answer in public fields. sugar, tfas and additives reuse the
 * history item's ingredient type, so a fresh result and a history entry share it.
 */
package com.veldatia.food.home.model;

import com.veldatia.food.model.UploadHistoryList;

/**
 * 配料表照片的识别结果，与识别历史中的一项同形（UploadHistoryList.DataBean）
 */
public class PhotoDiscernResp {
    public boolean                           detect_success;
    public String                            thumb;
    public UploadHistoryList.IngredientsBean sugar;
    public UploadHistoryList.IngredientsBean tfas;
    public UploadHistoryList.IngredientsBean additives;
}
