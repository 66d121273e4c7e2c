package com.veldatia.food.new_app.account.model

/**
 * 账号密码登录成功
 */
class LoginSccuessEvent
