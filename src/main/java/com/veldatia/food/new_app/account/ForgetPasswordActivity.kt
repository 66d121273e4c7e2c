/*
 * Screen for resetting a password with a phone verification code. The area-code label is changed
 * by the result of CityPickerActivity, and the SMS and voice buttons record a Captcha type before
 * requestCaptcha validates the number and sends it with that label as prefix. The request also
 * starts a 60-step countdown, driven by delayed MyHandler messages that call countdown and
 * refreshTimeView once per second. The toolbar menu item reads the code and new password and, if
 * they pass the checks, calls resetPassword, which closes the screen on success.
 */
package com.veldatia.food.new_app.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.food.R
import com.veldatia.food.new_app.account.model.city.CityBean
import com.veldatia.food.util.BHToastUtil
import com.veldatia.food.util.KeyBoardUtils
import com.veldatia.food.util.TextUtil
import com.veldatia.food.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.food.volley.JsonCallback
import com.veldatia.food.volley.api.finishResetPasswordRequest
import com.veldatia.food.volley.api.forgetPasswordByPhoneRequest
import com.veldatia.food.widgets.swipeback.BaseToolBarActivity
import java.lang.ref.WeakReference
import org.json.JSONObject

class ForgetPasswordActivity : BaseToolBarActivity() {

    /**
     * The constant name is sent as the captcha type string through it.name, so renaming a constant
     * changes the request value.
     */
    enum class Captcha {
        sms,
        voice
    }

    private var newPassword: String? = null
    private var mCaptcha: Captcha? = null
    private var code: String? = null
    private var areaCode = "86"
    /**
     * Seconds left in the resend countdown, reset to 60 by runTimer and lowered by one per tick.
     */
    private var mNumber = 60
    private var mCheckHandler: Handler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_forget_password)
        setToolbarTitle("忘记密码")
        // The handler reaches the activity only through a WeakReference, so queued delayed
        // messages hold no strong reference to it.
        mCheckHandler = MyHandler(this)
        initEvent()
    }

    private fun initEvent() {
        findViewById<LinearLayout>(R.id.ll_area_code).setOnAvoidMultipleClickListener {
            val intent = Intent(this@ForgetPasswordActivity, CityPickerActivity::class.java)
            startActivityForResult(intent, CityPickerActivity.CITY_PICKER)
        }
        findViewById<TextView>(R.id.bt_captcha).setOnAvoidMultipleClickListener {
            mCaptcha = Captcha.sms
            requestCaptcha()
        }
        findViewById<TextView>(R.id.tv_voice_captcha).setOnAvoidMultipleClickListener {
            mCaptcha = Captcha.voice
            requestCaptcha()
        }
    }

    /**
     * Updates both the field and the visible label, e.g. phoneCode "852" shows "+852";
     * requestCaptcha reads the label text, not this field.
     */
    private fun areaCode(city: CityBean) {
        areaCode = city.phoneCode
        findViewById<TextView>(R.id.tv_area_code).text = "+$areaCode"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                CityPickerActivity.CITY_PICKER -> {
                    // A RESULT_OK from the picker is expected to carry a serializable "city"
                    // extra, since data is force-unwrapped and cast.
                    val city = data!!.getSerializableExtra("city") as CityBean
                    areaCode(city)
                }
                else -> {}
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The same id, Menu.FIRST, is matched in onOptionsItemSelected to start the reset.
        menu.add(0, Menu.FIRST + 0,
                Menu.FIRST + 0, R.string.reset_password)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == Menu.FIRST + 0) {
            corfirmResetPassWord()
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    private fun corfirmResetPassWord() {
        // The trim predicate strips every char at or below space, so control characters are
        // removed too.
        code = findViewById<EditText>(R.id.tv_captcha).text.toString().trim { it <= ' ' }
        newPassword = findViewById<EditText>(R.id.tv_password).text.toString().trim { it <= ' ' }
        if (TextUtil.isNull(code)) {
            BHToastUtil.show("请输入验证码!")
            return
        }
        if (TextUtil.isNull(newPassword)) {
            BHToastUtil.show("请输入密码!")
            return
        }
        // Length is checked after trimming: 5 characters are rejected, while 6 and 32 are
        // accepted.
        if (newPassword!!.length < 6 || newPassword!!.length > 32) {
            BHToastUtil.show("密码必须为6-32位哦~")
        } else {
            resetPassword()
        }
    }

    private fun resetPassword() {
        showLoading()
        // Loading is dismissed in the callback's finish override, so the spinner closes whether or
        // not ok runs.
        finishResetPasswordRequest(newPassword, code, this, object :
            JsonCallback(this) {
            override fun ok(`object`: JSONObject?) {
                super.ok(`object`)
                BHToastUtil.show("重置密码成功")
                KeyBoardUtils.hideSoftInput(this@ForgetPasswordActivity.activity)
                // Qualified because the anonymous JsonCallback has its own finish method, which
                // would otherwise be called here.
                this@ForgetPasswordActivity.finish()
            }

            override fun finish() {
                super.finish()
                dismissLoading()
            }
        })
    }

    private fun requestCaptcha() {
        var account = findViewById<EditText>(R.id.accountEdit).text.toString().trim { it <= ' ' }
        // The phone-format check applies only when the label is exactly "+86"; other area codes
        // need only a non-empty number.
        if (findViewById<TextView>(R.id.tv_area_code).text.toString() == "+86" && !TextUtil.isPhoneNumber(account)) {
            BHToastUtil.show("请正确填写手机号码")
            return
        }
        if (TextUtil.isNull(account)) {
            BHToastUtil.show("请正确填写手机号码")
            return
        }
        showLoading()
        // The countdown starts before any server reply, so the button stays locked even if the
        // request fails.
        runTimer()
        // Builds the full number from the label and input, e.g. "+852" and "12345678" give
        // "+85212345678".
        account = String.format("%s%s", findViewById<TextView>(R.id.tv_area_code).text.toString(),
                account)
        mCaptcha?.let {
            forgetPasswordByPhoneRequest(account, it.name, this, object :
                JsonCallback(this) {
                override fun ok(`object`: JSONObject?) {
                    super.ok(`object`)
                    BHToastUtil.show("验证码已发送，请注意查收")
                }

                override fun finish() {
                    super.finish()
                    dismissLoading()
                }
            })
        }


    }

    companion object {
        /**
         * The message "what" value that marks countdown ticks for this handler.
         */
        private const val UPDATE_TIME = 0x110

        private class MyHandler(activity: ForgetPasswordActivity) : Handler() {
            private val weakReference: WeakReference<ForgetPasswordActivity>? = WeakReference(activity)
            /**
             * Each delivered message advances the countdown once; if the activity has been
             * collected, the tick is dropped and the chain ends.
             */
            override fun handleMessage(msg: Message?) {
                super.handleMessage(msg)
                val activity: ForgetPasswordActivity? = weakReference?.get()
                activity?.countdown()
            }
        }
    }

    private fun runTimer() {
        mNumber = 60
        findViewById<TextView>(R.id.bt_captcha).text = mNumber.toString()
        findViewById<TextView>(R.id.bt_captcha).isEnabled = false
        mCheckHandler?.let {
            // Clears any pending tick first so that restarting does not run two tick chains in
            // parallel.
            it.removeMessages(UPDATE_TIME)
            it.sendEmptyMessageDelayed(UPDATE_TIME, 1000)
        }
    }

    /**
     * One tick: 60 becomes 59, and refreshTimeView schedules the next tick while the value stays
     * above zero.
     */
    private fun countdown() {
        mNumber--
        refreshTimeView()
    }

    private fun refreshTimeView() {
        // After 60 ticks, about 60 seconds, both buttons get their labels back and are enabled
        // again, and no further tick is queued.
        if (mNumber <= 0) {
            findViewById<TextView>(R.id.bt_captcha).text = "获取验证码"
            findViewById<TextView>(R.id.bt_captcha).isEnabled = true
            findViewById<TextView>(R.id.tv_voice_captcha).text = "语音验证码"
            findViewById<TextView>(R.id.tv_voice_captcha).isEnabled = true
            mCheckHandler?.apply {
                removeMessages(UPDATE_TIME)
            }
        } else {
            findViewById<TextView>(R.id.bt_captcha).text = mNumber.toString()
            // The voice button is first disabled here, on the first tick, one second after the
            // request.
            findViewById<TextView>(R.id.tv_voice_captcha).isEnabled = false
            mCheckHandler?.let {
                it.sendEmptyMessageDelayed(UPDATE_TIME, 1000)
            }
        }
    }
}
