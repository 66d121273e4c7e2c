/*
 * Password sign-in screen. One shared TextWatcher on both fields keeps the login button's enabled
 * state and colours in step with the input. login() checks the fields, shows a loading indicator
 * and passes the credentials to MobUtils.onBooheeLogin. Its listener hides the indicator, posts a
 * LoginSccuessEvent on the EventBus, shows the returned message and updates the profile when login
 * succeeded. Both the back key and the phone-login button open the phone-login screen and finish
 * this one.
 */
package com.veldatia.food.new_app.account

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.veldatia.food.R
import com.veldatia.food.new_app.AppRouter
import com.veldatia.food.new_app.account.model.LoginSccuessEvent
import com.veldatia.food.util.LogUtils
import com.veldatia.food.util.MobUtils
import com.veldatia.food.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.food.widgets.swipeback.BaseToolBarActivity
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.act_password_login.*
import org.json.JSONObject

class PasswordLoginActivity : BaseToolBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_password_login)
        initViews()
    }

    /**
     * Must run after setContentView, because the synthetic view properties look up views in the
     * inflated layout. The same watcher instance is attached to both fields, so an edit in either
     * one re-evaluates the button.
     */
    private fun initViews() {
        edit_cellphone.addTextChangedListener(textWatcher)
        edit_password.addTextChangedListener(textWatcher)
        btn_login.setOnAvoidMultipleClickListener {
            login()
        }
        bt_phone_login.setOnAvoidMultipleClickListener {
            toPhoneLoginActivity()
        }
        tv_forget_ps.setOnAvoidMultipleClickListener {
            AppRouter.toForgetPasswordActivity(this@PasswordLoginActivity)
        }
    }

    /**
     * Finishing here replaces this screen instead of leaving it under the phone-login screen.
     */
    private fun toPhoneLoginActivity() {
        AppRouter.toPhoneLoginActivity(this@PasswordLoginActivity)
        finish()
    }

    /**
     * Only afterTextChanged acts. It reads both fields again rather than using s, so it makes no
     * difference which field changed.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            setBtnLoginStatus()
        }
    }

    /**
     * TextUtils.isEmpty only tests for zero length, so a single space counts as input and enables
     * the button.
     */
    private fun setBtnLoginStatus() {
        val cellphone = edit_cellphone.text
        val password = edit_password.text
        if (TextUtils.isEmpty(cellphone) || TextUtils.isEmpty(password)) {
            btn_login.isEnabled = false
            btn_login.setBackgroundResource(R.drawable.bg_btn_gray)
            btn_login.setTextColor(Color.parseColor("#A8ACBC"))
        } else {
            btn_login.setBackgroundResource(R.drawable.bg_btn_orange)
            btn_login.isEnabled = true
            btn_login.setTextColor(Color.WHITE)
        }
    }

    /**
     * Back never returns to the previous activity; it always goes through the same
     * switch-and-finish path as the phone-login button.
     */
    override fun onBackPressed() {
        toPhoneLoginActivity()
    }

    /**
     * On an empty field, login shows the matching string resource and returns before any loading
     * indicator or request.
     */
    private fun login() {
        val userName = edit_cellphone.editableText.toString()
        if (TextUtils.isEmpty(edit_cellphone.editableText.toString())) {
            LogUtils.showLong(getString(R.string.login_null_username))
            return
        }
        val userPassword = edit_password.editableText.toString()
        if (TextUtils.isEmpty(userPassword)) {
            LogUtils.showLong(getString(R.string.login_null_password))
            return
        }
        // The loading indicator is dismissed only in the two-argument onLogin. The six-argument
        // overload is empty.
        showLoading()
        MobUtils.onBooheeLogin(this, userName, userPassword, object : MobUtils.OnLoginListener {
            override fun onLogin(islogin: Boolean, msg: String?) {
                dismissLoading()
                EventBus.getDefault().post(LoginSccuessEvent())
                LogUtils.showLong(msg)
                if (islogin) {
                    MobUtils.updateProfile(activity)
                }
            }

            override fun onLogin(isLogin: Boolean, msg: String?, nickname: String?, avatar_url: String?, jsonObject: JSONObject?, plattName: String?) {}

        })
    }

}
