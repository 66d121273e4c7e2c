/*
 * The intent extra KEY_CHANGE_SETTING picks the mode: true shows the old-password field, false
 * hides it. The toolbar's complete item runs onComplete, which checks the input and posts it to
 * the passport endpoint. On success it marks the cached user as having a password, posts
 * ChangePasswordEvent and closes the screen.
 */
package com.veldatia.food.new_app.account

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import com.veldatia.food.R
import com.veldatia.food.new_app.account.model.ChangePasswordEvent
import com.veldatia.food.util.AccountUtils
import com.veldatia.food.util.BHToastUtil
import com.veldatia.food.volley.JsonCallback
import com.veldatia.food.volley.JsonParams
import com.veldatia.food.volley.client.PassportClient
import com.veldatia.food.widgets.swipeback.BaseToolBarActivity
import de.greenrobot.event.EventBus
import org.json.JSONObject

/**
 * 修改密码（已有密码时要先输入原密码）或设置密码（第三方、验证码登录的账号还没有密码）。
 */
class ChangePasswordActivity : BaseToolBarActivity() {

    private var isChange = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_change_password)
        // A missing extra reads as false, so the screen defaults to setting a new password.
        isChange = intent.getBooleanExtra(KEY_CHANGE_SETTING, false)
        setToolbarTitle(if (isChange) "修改密码" else "设置密码")
        findViewById<View>(R.id.et_old_password).visibility = if (isChange) View.VISIBLE else View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, Menu.FIRST, Menu.FIRST, R.string.complete)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Menu.FIRST is the id given to the complete item in onCreateOptionsMenu.
        if (item.itemId == Menu.FIRST) {
            onComplete()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun onComplete() {
        val oldPassword = findViewById<EditText>(R.id.et_old_password).text.toString().trim()
        val password = findViewById<EditText>(R.id.et_new_password).text.toString().trim()
        if (isChange && oldPassword.isEmpty()) {
            BHToastUtil.show("请输入原密码!")
            return
        }
        // Both fields are trimmed first, so spaces at the ends never count. Lengths 6 to 32 pass:
        // 5 characters is rejected and 32 is accepted.
        if (password.length < 6 || password.length > 32) {
            BHToastUtil.show("密码必须为6-32位哦~")
            return
        }
        val params = JsonParams()
        // old_password is sent only in change mode; when setting a password, the old field is
        // hidden and ignored.
        if (isChange) params.put("old_password", oldPassword)
        params.put("password", password)
        showLoading()
        PassportClient.post("/api/v1/passwords/change", params, this, object : JsonCallback(this) {
            override fun ok(json: JSONObject?) {
                super.ok(json)
                val user = AccountUtils.getUser()
                // "0" is the user_type value User documents as having a password, so the cached
                // user reflects the change without a reload.
                user.user_type = "0"
                AccountUtils.setUser(user)
                EventBus.getDefault().post(ChangePasswordEvent())
                BHToastUtil.show(if (isChange) "密码修改成功" else "密码设置成功")
                // Qualified because a bare finish() inside this object would call the callback's
                // own finish(), which is overridden below.
                this@ChangePasswordActivity.finish()
            }

            // Hides the loading indicator that was shown just before the request.
            override fun finish() {
                super.finish()
                dismissLoading()
            }
        })
    }

    companion object {
        const val KEY_CHANGE_SETTING = "key_change_setting"
    }
}
