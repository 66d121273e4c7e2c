package com.veldatia.food.new_app.account.model

/**
 * 手机号绑定成功
 */
class BindPhoneSuccessEvent
