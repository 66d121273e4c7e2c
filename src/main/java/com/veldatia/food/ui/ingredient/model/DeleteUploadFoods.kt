package com.veldatia.food.ui.ingredient.model

/**
 * 批量删除识别历史的请求体，ids 为以逗号分隔的 id
 */
data class DeleteUploadFoods(val ids: String)
