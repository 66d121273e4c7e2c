package com.veldatia.food.new_app.account.model

/**
 * 密码已修改
 */
class ChangePasswordEvent
