/*
 * Static helpers that each open one account or settings screen by building an explicit Intent for
 * that activity and starting it from the given context. Every helper returns without doing
 * anything when the context is null. Only two helpers attach data: the nickname goes under
 * "key_nick_name" and a boolean flag goes under "key_change_setting". The target activities must
 * read these same key strings. No flags are added to any Intent, so each screen opens in the task
 * of the context that starts it.
 */
package com.veldatia.food.new_app

import android.content.Context
import android.content.Intent

import com.veldatia.food.new_app.account.AccountSettingActivity
import com.veldatia.food.new_app.account.AppSettingActivity
import com.veldatia.food.new_app.account.BindPhoneActivity
import com.veldatia.food.new_app.account.ChangeNickNameActivity
import com.veldatia.food.new_app.account.ChangePasswordActivity
import com.veldatia.food.new_app.account.ChangePhoneActivity
import com.veldatia.food.new_app.account.ForgetPasswordActivity
import com.veldatia.food.new_app.account.PasswordLoginActivity
import com.veldatia.food.new_app.account.PhoneLoginActivity

class AppRouter {

    /**
     * Held in the companion object so callers use AppRouter.toX(context) without creating an
     * instance.
     */
    companion object {

        /**
         * Taking a nullable Context lets callers pass a possibly missing context directly; in that
         * case the let block is skipped and nothing starts.
         */
        fun toAppSettingActivity(context: Context?) {
            context?.let {
                val intent = Intent(context, AppSettingActivity::class.java)
                context.startActivity(intent)
            }
        }

        fun toAccountSettingActivity(context: Context?) {
            context?.let {
                val intent = Intent(context, AccountSettingActivity::class.java)
                context.startActivity(intent)
            }
        }

        fun toChangeNickNameActivity(context: Context?, nickName: String?) {
            context?.let {
                val intent = Intent(context, ChangeNickNameActivity::class.java)
                // A null nickName is still stored under the key, so the receiving screen must
                // handle reading null back.
                intent.putExtra("key_nick_name", nickName)
                context.startActivity(intent)
            }
        }

        fun toChangePasswordActivity(context: Context?,isChange:Boolean) {
            context?.let {
                val intent = Intent(context, ChangePasswordActivity::class.java)
                // The same screen is opened for both cases, and this boolean under
                // "key_change_setting" is the only thing that distinguishes them.
                intent.putExtra("key_change_setting",isChange)
                context.startActivity(intent)
            }
        }

        fun toBindPhoneActivity(context: Context?) {
            context?.let {
                val intent = Intent(context, BindPhoneActivity::class.java)
                context.startActivity(intent)
            }
        }

        fun toChangePhoneActivity(context: Context?) {
            context?.let {
                val intent = Intent(context, ChangePhoneActivity::class.java)
                context.startActivity(intent)
            }
        }

        fun toPhoneLoginActivity(context: Context?) {
            context?.let {
                val intent = Intent(context, PhoneLoginActivity::class.java)
                context.startActivity(intent)
            }
        }

        fun toPasswordLoginActivity(context:Context?){
            context?.let {
                val intent = Intent(context, PasswordLoginActivity::class.java)
                context.startActivity(intent)
            }
        }

        fun toForgetPasswordActivity(context: Context?){
            context?.let {
                val intent = Intent(context, ForgetPasswordActivity::class.java)
                context.startActivity(intent)
            }
        }

    }

}
