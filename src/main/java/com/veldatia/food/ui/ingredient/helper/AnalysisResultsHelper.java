/*
 * Parses an ingredient-analysis result from a JSON string and picks one listener callback: the
 * empty view, a no-additives view with the thumbnail, or the full ingredient result. It records
 * which of the last two applied, for hasIngredients(). For those two outcomes it then logs the
 * sugar, TFAS and additive counts through SensorsIngredientsAnalyzeResult.
 */
package com.veldatia.food.ui.ingredient.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.veldatia.food.helper.BaseHelper;
import com.veldatia.food.model.UploadHistoryList;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.ListUtil;

/**
 * 成分分析结果的处理
 */
public class AnalysisResultsHelper extends BaseHelper {
    /**
     * 有无添加成分
     */
    private boolean hasIngredients = true;
    /**
     * Receives the outcome of setData; with a null listener setData does nothing.
     */
    private IAnalysisResultListener mIAnalysisResultListener;

    public AnalysisResultsHelper(Activity context, IAnalysisResultListener analysisResultListener) {
        super(context);
        this.mIAnalysisResultListener = analysisResultListener;
    }

    public boolean hasIngredients() {
        return hasIngredients;
    }

    public void setData(boolean hasData, String ingredientResult) {

        // With no listener nothing is parsed or logged, and hasIngredients keeps its previous
        // value, true at first.
        if (mIAnalysisResultListener == null) {
            return;
        }
        // A true hasData goes straight to the empty view without parsing.
        if (hasData) {
            mIAnalysisResultListener.emptyView();
            return;
        }

        if (TextUtils.isEmpty(ingredientResult)) {
            mIAnalysisResultListener.emptyView();
            return;
        }

        UploadHistoryList.DataBean result = FastJsonUtils.fromJson(ingredientResult, UploadHistoryList
                .DataBean.class);

        // A null parse result ends with the empty view and no logging.
        if (result == null) {
            mIAnalysisResultListener.emptyView();
            return;
        }

        // The no-additives case needs all three lists empty; for example, empty sugar and TFAS
        // lists with one additive still go to addIngredients.
        if (ListUtil.isEmpty(result.getSugar().getContent()) && ListUtil.isEmpty(result.getAdditives
                ().getContent()) && ListUtil.isEmpty(result.getTfas().getContent())) {
            hasIngredients = false;
            mIAnalysisResultListener.noAddedIngredients(result.getThumb());
        } else {
            if (mIAnalysisResultListener != null) {
                hasIngredients = true;
                mIAnalysisResultListener.addIngredients(result);
            }
        }

        // Logging is reached only after one of the two ingredient callbacks. It uses the beans'
        // getCount values, not the list sizes.
        SensorsIngredientsAnalyzeResult.saveCheckResult(result.getSugar().getCount(), result
                .getTfas().getCount(), result.getAdditives().getCount());

    }

    /**
     * Callbacks chosen by setData; firstShowShareTip is never called in this class.
     */
    public interface IAnalysisResultListener {
        void firstShowShareTip();

        void emptyView();

        /**
         * 信息齐全，显示成分结果
         *
         * @param result 结果
         */
        void addIngredients(UploadHistoryList.DataBean result);

        /**
         * 无添加物，不显示成份结果
         */
        void noAddedIngredients(String thumb);
    }
}
