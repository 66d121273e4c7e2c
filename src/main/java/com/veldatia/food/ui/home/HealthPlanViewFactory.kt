/*
 * Builds standalone views for diet suggestions. Both methods inflate a layout without a parent,
 * pick a smiling or crying face from is_recommended, and fill text through setNoEmptyText. When
 * data is null, the inflated view is returned unfilled.
 */
package com.veldatia.food.ui.home

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.food.R
import com.veldatia.food.model.DietSuggestions
import com.veldatia.food.widgets.setNoEmptyText

class HealthPlanViewFactory {
    companion object {
        /**
         * The lint warning for inflating with a null root is suppressed. Because the view has no
         * parent, its root layout parameters are ignored and the caller must add it to a parent.
         */
        @SuppressLint("InflateParams")
        fun createRecommendRecipeView(context: Context?, data: DietSuggestions?): View {
            val recipeView = LayoutInflater.from(context).inflate(R.layout.item_recommended_recipe, null)
            val ivFace = recipeView.findViewById<ImageView>(R.id.iv_face)
            val tvRecipeType = recipeView.findViewById<TextView>(R.id.tv_recipe_type)
            val tvRecipeInfo = recipeView.findViewById<TextView>(R.id.tv_recipe_info)
            data?.apply {
                if (is_recommended) {
                    ivFace.setImageResource(R.drawable.ic_progress_bar_smile)
                } else {
                    ivFace.setImageResource(R.drawable.ic_progress_bar_cry)
                }
                // Detail is cut to its first 18 characters; a 25-character detail shows only
                // characters 0 to 17.
                if (detail.length > 18) {
                    tvRecipeInfo.setNoEmptyText(detail.substring(0, 18))
                } else {
                    tvRecipeInfo.setNoEmptyText(detail)
                }
                tvRecipeType.setNoEmptyText(title)
            }

            return recipeView
        }

        @SuppressLint("InflateParams")
        fun createAdviceView(context: Context?, data: DietSuggestions?): View {
            val recipeView = LayoutInflater.from(context).inflate(R.layout.item_recommended_recipe_tips, null)
            val ivFace = recipeView.findViewById<ImageView>(R.id.iv_face)
            val tvRecipeInfo = recipeView.findViewById<TextView>(R.id.tv_recipe_info)
            data?.apply {
                if (is_recommended) {
                    ivFace.setImageResource(R.drawable.ic_progress_bar_smile)
                } else {
                    ivFace.setImageResource(R.drawable.ic_progress_bar_cry)
                }
                // Unlike the recipe view, the detail is shown in full and no title is set.
                tvRecipeInfo.setNoEmptyText(detail)
            }
            return recipeView
        }
    }
}
