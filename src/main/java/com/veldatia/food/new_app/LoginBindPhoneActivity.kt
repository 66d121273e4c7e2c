/*
 * Screen for binding a phone number after login. It receives the user JSON and a token through the
 * extras that start sets, and installs the token and the user's user_key as the request
 * credentials. Requesting a verification code validates the number, starts a 60-second countdown
 * on the code button and sends the request. The countdown is driven by one Handler message per
 * second, and a failed request cancels it. Submitting passes the area code and both fields to
 * LoginBindPhoneHelper.bindPhone. On bindSuccess, the screen replaces the credentials with those
 * in the response and logs in through AccountUtils. The area code is picked in CityPickerActivity
 * and written back in onActivityResult.
 */
package com.veldatia.food.new_app

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View

import com.veldatia.food.R
import com.veldatia.food.app.AppBuild
import com.veldatia.food.base.mvp.BaseMVPActivity
import com.veldatia.food.model.User
import com.veldatia.food.new_app.account.CityPickerActivity
import com.veldatia.food.new_app.account.dialog.BindPhoneTipsDialogFragment
import com.veldatia.food.new_app.account.helper.ILoginBindPhone
import com.veldatia.food.new_app.account.helper.LoginBindPhoneHelper
import com.veldatia.food.new_app.account.model.city.CityBean
import com.veldatia.food.util.AccountUtils
import com.veldatia.food.util.BHToastUtil
import com.veldatia.food.util.EditTextHelper
import com.veldatia.food.util.FastJsonUtils
import com.veldatia.food.util.MobUtils
import com.veldatia.food.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.food.volley.JsonCallback
import com.veldatia.food.volley.api.sendCellphoneVerification

import kotlinx.android.synthetic.main.activity_login_bind_phone.*

import org.json.JSONObject

class LoginBindPhoneActivity : BaseMVPActivity<LoginBindPhoneHelper, ILoginBindPhone>(), ILoginBindPhone {

    private var user: User? = null
    /**
     * Seconds left in the countdown. runTimer resets it to 60 and each handled message lowers it
     * by one.
     */
    private var mNumber = 60
    /**
     * What-code for every countdown message, so a single removeMessages call cancels any pending
     * tick.
     */
    private val UPDATE_TIME = 273
    /**
     * Passed unchanged as the second argument of sendCellphoneVerification and never changed on
     * this screen.
     */
    private var force = 0

    override fun getLayoutRes(): Int = R.layout.activity_login_bind_phone

    override fun providerHelper(): LoginBindPhoneHelper? {
        return LoginBindPhoneHelper(this, this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        setToolbarTitle("绑定手机号")
        findViewById<View>(R.id.toolbar_divider)?.visibility = View.INVISIBLE
        // All listeners are set up only when the helper exists.
        mHelper?.let {
            var intent = intent
            val userInfo = intent?.getStringExtra(USER_INFO)
            // Credentials are installed only when the user info extra is present; the token comes
            // from the TOKEN extra of the same Intent.
            userInfo?.let {
                user = FastJsonUtils.fromJson(userInfo, User::class.java)
                AppBuild.getConfigurator().withRequestToken(intent.getStringExtra(TOKEN))
                AppBuild.getConfigurator().withRequestUserKey(user?.user_key)
            }
            bt_captcha?.setOnAvoidMultipleClickListener{
                getCode()
            }
            btn_login?.setOnAvoidMultipleClickListener {
                mHelper?.bindPhone(tv_area_code, edit_cellphone, edit_captcha)
            }
            tv_area_code?.setOnAvoidMultipleClickListener {
                var intent = Intent(this,CityPickerActivity::class.java)
                startActivityForResult(intent,CityPickerActivity.CITY_PICKER)
            }
            // Enables the login button and switches between orange and gray styling from the
            // status reported for the phone and code fields.
            EditTextHelper.Builder()
                    .addEditTexts(edit_cellphone,edit_captcha)
                    .addOnInputListener(object : EditTextHelper.EditTextInputListener{
                        override fun onEditTextChange(status: Boolean) {
                            btn_login?.isEnabled = status
                            if (status){
                                btn_login.setTextColor(Color.WHITE)
                                btn_login.setBackgroundResource(R.drawable.bg_btn_orange)
                            }else{
                                btn_login.setBackgroundResource(R.drawable.bg_btn_gray)
                                btn_login.setTextColor(Color.parseColor("#A8ACBC"))
                            }
                        }

                    })
                    .build()
        }
    }
    /**
     * Shows the picked code with a plus sign, for example phoneCode "86" becomes "+86".
     */
    fun areaCode(city:CityBean){
        tv_area_code?.let {
            tv_area_code.text = String.format("+%s",city.phoneCode)
        }
    }

    /**
     * Builds the full number by joining the area code text and the trimmed phone, for example
     * "+86" and "1234567" give "+861234567".
     */
    private fun getCode() {
        val phone = edit_cellphone.text.toString().trim()
        val isPhoneValid = mHelper?.checkPhone(edit_cellphone,tv_area_code)
        if (!isPhoneValid!!) return

        val tel ="${tv_area_code.text.toString()}${phone}"
        // The countdown starts before the request answers, so the button is disabled at once; only
        // a failure re-enables it early.
        runTimer()
        sendCellphoneVerification(tel,force,1,this,object :JsonCallback(this){
            override fun ok(`object`: JSONObject?) {
                BHToastUtil.show("验证码获取成功，请稍后！")
            }
            // On a coded failure the countdown stops so the user can retry, and error code 111
            // also opens the bind tips dialog.
            override fun fail(message: String?, hasError: Boolean, errorCode: Int) {
                stopTimer()
                if(errorCode == 111){
                    BindPhoneTipsDialogFragment().show(supportFragmentManager, "BindPhoneTipsDialogFragment")
                }

            }
            override fun fail(message: String?) {
            }
        })


    }

    /**
     * Trace: the button shows "60秒", the first tick fires after one second and shows "59秒", and
     * each later tick shows one less until it re-enables at 0, about 60 seconds later.
     */
    private fun runTimer() {
        mNumber = 60
        setCaptchaBtnEnable(false)
        mCheckHandler.sendEmptyMessageDelayed(UPDATE_TIME, 1000)
    }

    /**
     * Cancels pending ticks and restores the button without resetting mNumber; runTimer resets it
     * before the next countdown.
     */
    private fun stopTimer() {
        mCheckHandler.removeMessages(UPDATE_TIME)
        bt_captcha?.text = "获取验证码"
        bt_captcha?.isEnabled = true
    }

    @SuppressLint("SetTextI18n")
    private fun setCaptchaBtnEnable(enable: Boolean) {
        bt_captcha?.isEnabled = enable
        if (enable) {
            bt_captcha?.text = "获取验证码"
        } else {
            bt_captcha?.text = mNumber.toString() + "秒"
        }
    }

    /**
     * Either schedules the next tick or, when the count reaches 0, cancels pending ticks and
     * re-enables the button.
     */
    private fun refreshTimeView() {
        if (mNumber <= 0) {
            mCheckHandler.removeMessages(UPDATE_TIME)
            setCaptchaBtnEnable(true)
        } else {
            mCheckHandler.sendEmptyMessageDelayed(UPDATE_TIME, 1000)
            setCaptchaBtnEnable(false)
        }

    }

    /**
     * Created during construction, so it binds to the looper of the thread building the activity,
     * and each message handles one tick.
     */
    private val mCheckHandler = Handler(object : Handler.Callback {
        override fun handleMessage(msg: Message?): Boolean {
            mNumber--
            refreshTimeView()
            return false
        }
    })

    /**
     * The token and user_key from the response replace the ones installed from the Intent extras
     * in initData.
     */
    override fun bindSuccess(result: JSONObject) {
        stopTimer()
        BHToastUtil.show("绑定成功！")
        val boundUser = FastJsonUtils.fromJson(result.optJSONObject("user"), User::class.java)
        val token = result.optString("token")
        AppBuild.getConfigurator().withRequestToken(token)
        AppBuild.getConfigurator().withRequestUserKey(boundUser?.user_key)
        AccountUtils.login("", "", result)
        MobUtils.updateProfile(activity)
    }

    /**
     * Removing pending ticks stops the handler from updating the button after the screen is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mCheckHandler.removeMessages(UPDATE_TIME)
    }
    /**
     * Applies only to a RESULT_OK answer to the CITY_PICKER request, which is expected to carry a
     * CityBean under "city".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK && requestCode ==CityPickerActivity.CITY_PICKER){
            areaCode(data!!.getSerializableExtra("city") as CityBean)
        }

    }

    companion object {
        const val USER_INFO = "user_info"
        const val TOKEN = "token"

        /**
         * Writes the user JSON and token under the same keys that initData reads back.
         */
        fun start(context: Context, userInfo: String, token: String) {
            val intent = Intent()
            intent.setClass(context, LoginBindPhoneActivity::class.java)
            intent.putExtra(USER_INFO, userInfo)
            intent.putExtra(TOKEN, token)
            context.startActivity(intent)

        }
    }
}
