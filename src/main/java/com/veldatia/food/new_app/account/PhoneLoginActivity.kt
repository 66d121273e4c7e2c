/*
 * Runs a phone-number login screen. The user picks an area code, requests an SMS or voice captcha,
 * and submits the number with the captcha; WeChat and Weibo login are offered as alternatives. A
 * successful captcha request stores the server's token and starts a 60-second countdown on
 * mCheckHandler, and that token is sent again with the captcha check and the login call.
 * Third-party results reach onLogin, are kept in fields, and pass through LoginHandler to
 * loginSuccess, which may show the privacy dialog before completing login. Consent is tracked in
 * isAgreementCheck, and any LoginEvent posted on EventBus closes the screen.
 */
package com.veldatia.food.new_app.account

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat

import com.veldatia.food.BrowserActivity
import com.veldatia.food.R
import com.veldatia.food.app.AppBuild
import com.veldatia.food.model.User
import com.veldatia.food.model.UserAgreements
import com.veldatia.food.model.event.LoginEvent
import com.veldatia.food.model.event.LogoutEvent
import com.veldatia.food.new_app.AppRouter
import com.veldatia.food.new_app.LoginBindPhoneActivity
import com.veldatia.food.new_app.account.model.city.CityBean
import com.veldatia.food.util.AccountUtils
import com.veldatia.food.util.AppUtils
import com.veldatia.food.util.BHToastUtil
import com.veldatia.food.util.FastJsonUtils
import com.veldatia.food.util.GsonUtils
import com.veldatia.food.util.LogUtils
import com.veldatia.food.util.MobUtils
import com.veldatia.food.util.PrefUtils
import com.veldatia.food.util.TextUtil
import com.veldatia.food.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.food.volley.JsonCallback
import com.veldatia.food.volley.api.OneApi
import com.veldatia.food.volley.api.checkCellphoneCaptcha
import com.veldatia.food.volley.api.getVerification
import com.veldatia.food.volley.api.postPhoneLogin
import com.veldatia.food.volley.api.userAgreements
import com.veldatia.food.widgets.PrivacyDialogFragment
import com.veldatia.food.widgets.swipeback.BaseToolBarActivity

import de.greenrobot.event.EventBus

import java.lang.ref.WeakReference

import org.json.JSONObject

/**
 * Implements MobUtils.OnLoginListener, so both onLogin overloads below are callbacks from the
 * third-party authorization started by the WeChat and Weibo buttons.
 */
class PhoneLoginActivity : BaseToolBarActivity(), MobUtils.OnLoginListener {

    /**
     * Holds the last third-party login response. loginSuccess reads it, and AccountUtils.login in
     * thirdLoginSuccess is given this field rather than its parameter.
     */
    private var userJson: JSONObject? = null
    private var userKey: String? = null
    private var nickname: String? = null
    private var avatarUrl: String? = null
    /**
     * Platform name passed to onLogin. setLastLoginType maps it to a TYPE_LAST_LOGIN_* constant,
     * and any other value stores nothing.
     */
    private var shareMedia: String? = null
    private var isAgreementCheck: Boolean = false
    /**
     * Empty until a captcha request succeeds. getCaptcha replaces it with the response's token,
     * and checkCellphoneCaptcha and postPhoneLogin send it back.
     */
    var token: String = ""
    /**
     * Kept without a plus sign. Only "86" turns on the local number-format check, and the full
     * number is built as "+" + code + digits, so "86" with "5551234" gives "+865551234".
     */
    private var areaCode = "86"

    /**
     * One watcher is shared by both input fields, so any edit re-evaluates the login button. It is
     * detached in onDestroy.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            setBtnLoginStatus()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    // 验证码倒计时消息
    private val countdownMessageId = 272
    /**
     * Seconds left in the captcha countdown. runTimer resets it to 60, and each handler tick
     * lowers it by one.
     */
    private var mNumber = 60
    /**
     * Each delayed message decrements mNumber, then refreshTimeView posts the next message while
     * the count is above zero. Starting from 60, the sixtieth tick brings it to 0 and ends the
     * chain. Returning false lets the Handler's own handleMessage run as well.
     */
    private var mCheckHandler: Handler? = Handler(Handler.Callback {
        mNumber--
        refreshTimeView()
        false
    })

    /**
     * Chooses one of three paths. If consent is already ticked, login completes at once.
     * Otherwise, if the response's agreed_tos is true, the box is ticked and login completes. If
     * not, the privacy dialog is shown first, and completing login is deferred until the user
     * agrees.
     */
    private fun loginSuccess(msg: String) {
        if (isAgreementCheck) {
            thirdLoginSuccess(userJson)
        } else {
            // Ends silently when no third-party response was stored.
            val loginJson = userJson ?: return
            val checkUserAgreement = runCatching { loginJson.optBoolean("agreed_tos") }.getOrDefault(false)
            if (checkUserAgreement) {
                changeAgreeStatus(true)
                thirdLoginSuccess(loginJson)
            } else {
                changeAgreeStatus(false)
                loginJson.apply {
                    val user = FastJsonUtils.fromJson<User>(optJSONObject("user"), User::class.java)
                    val token = optString("token", "")
                    // The token and user key are written before the dialog appears, because its
                    // agree handler calls agreement() only when the request_token and
                    // request_userKey configuration values are non-empty.
                    AppBuild.getConfigurator().apply {
                        withRequestToken(token)
                        withRequestUserKey(user?.user_key)
                    }
                    val block: () -> Unit = {
                        thirdLoginSuccess(loginJson)
                    }
                    showPrivacyDialogFragment(block)
                }
            }
        }
    }

    /**
     * Does nothing when the response is null or its "user" object does not parse, and then the
     * last login type is not saved either. A user with no cellphone whose response sets
     * check_cellphone_binding is sent to the bind screen with the response stored in the
     * configurator. Anyone else is logged in with the stored nickname and avatar. Both branches
     * record the last login type.
     */
    private fun thirdLoginSuccess(loginJson: JSONObject?) {
        if (loginJson == null) return
        val user = FastJsonUtils.fromJson<User>(loginJson.optJSONObject("user"), User::class.java)
        val token = loginJson.optString("token", "")
        user?.run {
            val checkCellphoneBinding = loginJson.optBoolean("check_cellphone_binding", false)
            // 未绑定手机号 先绑定手机号
            if (TextUtils.isEmpty(user.cellphone) && checkCellphoneBinding) {
                AppBuild.getConfigurator().withLoginJsonObject(loginJson)
                LoginBindPhoneActivity.start(this@PhoneLoginActivity, FastJsonUtils.toJson(user), token)
            } else {
                AccountUtils.login(this@PhoneLoginActivity.nickname, this@PhoneLoginActivity.avatarUrl, userJson)
                MobUtils.updateProfile(activity)
            }
            setLastLoginType()
        }
    }

    /**
     * Only third-party logins record a type here. The phone-captcha path never calls this.
     */
    private fun setLastLoginType() {
        when (shareMedia) {
            SinaWeibo.NAME -> {
                PrefUtils.setLastLoginType(TYPE_LAST_LOGIN_WEIBO)
            }

            QZone.NAME -> {
                PrefUtils.setLastLoginType(TYPE_LAST_LOGIN_QQ)
            }

            Wechat.NAME -> {
                PrefUtils.setLastLoginType(TYPE_LAST_LOGIN_WECHAT)
            }
        }
    }

    /**
     * 第三方登录的返回  处理（微信、微博）
     */
    override fun onLogin(isLogin: Boolean, msg: String?, nickname: String?, avatar_url: String?, jsonObject: JSONObject?, platName: String?) {
        // The fields are stored before the hand-off, so loginSuccess can read them later. userKey
        // comes from the "user" string parsed with Gson, and a parse failure is printed and leaves
        // userKey unchanged. A new LoginHandler is created for each callback, using the
        // no-argument Handler constructor, so it is bound to the Looper of the thread calling
        // onLogin.
        dismissLoading()
        this.nickname = nickname
        this.avatarUrl = avatar_url
        this.userJson = jsonObject
        this.shareMedia = platName

        try {
            val user = GsonUtils.parseJson(jsonObject?.getString("user"), User::class.java)
            userKey = user?.user_key
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dismissLoading()
        LogUtils.showLog(msg)
        Bundle().apply {
            putBoolean(KEY_LOGIN, isLogin)
            putString(KEY_MESSAGE, msg)
        }.also { bundle ->
            val message = Message().apply {
                data = bundle
            }
            LoginHandler(this@PhoneLoginActivity).apply {
                sendMessage(message)
            }
        }
    }

    //第三方登录回调：授权失败、取消或登录失败
    override fun onLogin(isLogin: Boolean, msg: String?) {
        // Covers failed, cancelled or refused authorization. It only hides the loading view and
        // shows msg; no fields change.
        dismissLoading()
        BHToastUtil.show(msg)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // EventBus is registered before anything else, so a LoginEvent can close the screen. Any
        // current account is then logged out and a LogoutEvent is posted, so the screen always
        // starts signed out.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_phone_login)
        EventBus.getDefault().register(this)
        //退出登录态
        AccountUtils.logout()
        EventBus.getDefault().post(LogoutEvent())
        initViews()
    }

    private fun initViews() {
        findViewById<EditText>(R.id.edit_cellphone).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.edit_captcha).addTextChangedListener(textWatcher)
        initAgreementView()

        // Opens the city picker with the CITY_PICKER request code. The chosen code comes back
        // through onActivityResult.
        findViewById<LinearLayout>(R.id.ll_area_code).setOnAvoidMultipleClickListener {
            Intent(this, CityPickerActivity::class.java).apply {
                this@PhoneLoginActivity.startActivityForResult(this, CityPickerActivity.CITY_PICKER)
            }
        }
        findViewById<TextView>(R.id.bt_captcha).setOnAvoidMultipleClickListener {
            // "sms" and "voice" are passed on unchanged as the type argument of getVerification.
            checkSmsAgreement("sms")
        }
        findViewById<TextView>(R.id.tv_voice_captcha).setOnAvoidMultipleClickListener {
            checkSmsAgreement("voice")
        }
        findViewById<TextView>(R.id.btn_login).setOnAvoidMultipleClickListener {
            // Requires both fields non-empty and consent ticked. checkAgreement shows its own
            // prompt when consent is missing.
            val isNotCaptchaEmpty = !TextUtil.isEmpty(findViewById<EditText>(R.id.edit_captcha).text)
            if (isNotCaptchaEmpty && !TextUtil.isEmpty(findViewById<EditText>(R.id.edit_cellphone).text) && checkAgreement()) {
                verifyCaptcha()
            }
        }
        findViewById<TextView>(R.id.bt_other).setOnAvoidMultipleClickListener {
            // Finishes this screen, so going back from password login does not return here.
            AppRouter.toPasswordLoginActivity(this@PhoneLoginActivity)
            finish()
        }
        findViewById<ImageView>(R.id.btn_wechat).setOnAvoidMultipleClickListener {
            //登录微信
            showLoading()
            MobUtils.onThirdAuth(this@PhoneLoginActivity, Wechat.NAME, this@PhoneLoginActivity)
        }
        findViewById<ImageView>(R.id.btn_weibo).setOnAvoidMultipleClickListener {
            //登录微博
            showLoading()
            MobUtils.onThirdAuth(this@PhoneLoginActivity, SinaWeibo.NAME, this@PhoneLoginActivity)
        }

        findViewById<ImageView>(R.id.img_agreement).setOnClickListener {
            // Toggles the flag, then calls changeAgreeStatus so the checkbox image matches it.
            isAgreementCheck = !isAgreementCheck
            setBtnLoginStatus()
            changeAgreeStatus(isAgreementCheck)
        }

    }

    /**
     * Returns the consent flag, showing a short notice when it is false.
     */
    private fun checkAgreement(): Boolean {
        if (!isAgreementCheck) {
            LogUtils.showShort("您需要先同意《用户协议》和《示例营养师隐私政策》")
            return false
        }
        return true
    }

    /**
     * For area code 86 the number must pass the phone-format check. For other codes, only the
     * emptiness check applies. The loading view shown here stays up on success until login's
     * finish hook hides it; on failure it is hidden at once.
     */
    private fun verifyCaptcha() {
        val edit_cellphone = findViewById<EditText>(R.id.edit_cellphone)
        var cellphoneNum = edit_cellphone.text.toString().trim()
        if (areaCode == "86" && !TextUtil.isPhoneNumber(cellphoneNum)) {
            BHToastUtil.show(R.string.mobile_check_mobile_check)
            return
        }
        if (TextUtil.isEmpty(cellphoneNum)) {
            BHToastUtil.show(R.string.mobile_check_mobile_check)
            return
        }
        //点击手机号登录
        val edit_captcha = findViewById<EditText>(R.id.edit_captcha)
        val captcha = edit_captcha.text.toString().trim()
        val isEmpty = TextUtils.isEmpty(captcha)
        if (isEmpty) {
            BHToastUtil.show(R.string.mobile_check_null_captcha)
            return
        }
        showLoading()
        cellphoneNum = "+$areaCode$cellphoneNum"
        checkCellphoneCaptcha(this, cellphoneNum, captcha, token, object : JsonCallback(this) {
            override fun ok(obj: JSONObject) {
                super.ok(obj)
                // Login runs only after the server accepts the captcha, using the same
                // "+"-prefixed number and captcha.
                login(cellphoneNum, captcha)
            }

            override fun fail(msg: String?) {
                super.fail(msg)
                dismissLoading()
            }
        })
    }

    /**
     * Both span pairs use end-exclusive ranges. 13 to 19 covers the first bracketed title and 20
     * to 31 covers the second, brackets included. LinkMovementMethod is required for ClickableSpan
     * clicks to register, and the transparent highlight hides the tap flash.
     */
    private fun initAgreementView() {
        SpannableStringBuilder("我已查看并同意示例营养师的《用户协议》和《示例营养师隐私政策》").apply {
            setSpan(ForegroundColorSpan(Color.parseColor("#00CDA2")), 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(Color.parseColor("#00CDA2")), 20, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }.also { str ->
            findViewById<TextView>(R.id.tv_agreement).movementMethod = LinkMovementMethod.getInstance()
            str.setSpan(TextUserAgreement(), 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            str.setSpan(TextPrivacyAgreement(), 20, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.tv_agreement).highlightColor = Color.TRANSPARENT
            findViewById<TextView>(R.id.tv_agreement).text = str
        }
    }

    /**
     * The button is enabled only when both captcha and number are non-empty. Consent is not
     * checked here, because the click handler checks it.
     */
    private fun setBtnLoginStatus() {
        val captcha = findViewById<EditText>(R.id.edit_captcha).text
        val cellphone = findViewById<EditText>(R.id.edit_cellphone).text
        if (TextUtils.isEmpty(captcha) || TextUtils.isEmpty(cellphone)) {
            findViewById<TextView>(R.id.btn_login).isEnabled = false
            findViewById<TextView>(R.id.btn_login).setBackgroundResource(R.drawable.bg_btn_gray)
            findViewById<TextView>(R.id.btn_login).setTextColor(Color.parseColor("#A8ACBC"))
        } else {
            findViewById<TextView>(R.id.btn_login).setBackgroundResource(R.drawable.bg_btn_orange)
            findViewById<TextView>(R.id.btn_login).isEnabled = true
            findViewById<TextView>(R.id.btn_login).setTextColor(Color.WHITE)
        }
    }

    /**
     * Opens the first agreement page in BrowserActivity with no title. updateDrawState underlines
     * the span and sets its color.
     */
    inner class TextUserAgreement : ClickableSpan() {
        override fun onClick(widget: View) {
            BrowserActivity.comeOnBaby(
                this@PhoneLoginActivity,
                null,
                "https://agreements.example/store/pages/food_user_privacy"
            )
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#5DCD73")
            ds.isUnderlineText = true

        }
    }

    /**
     * Opens the privacy policy page the same way, with the same underline and color.
     */
    inner class TextPrivacyAgreement : ClickableSpan() {
        override fun onClick(widget: View) {
            BrowserActivity.comeOnBaby(
                this@PhoneLoginActivity,
                null,
                "https://agreements.example/store/pages/food_privacy_2021"
            )
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#5DCD73")
            ds.isUnderlineText = true

        }
    }

    @SuppressLint("SetTextI18n")
    private fun areaCode(city: CityBean) {
        areaCode = city.phoneCode
        findViewById<TextView>(R.id.tv_area_code).text = "+$areaCode"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK reply to CITY_PICKER is handled, and it must carry a serializable
        // "city" extra.
        when (resultCode) {
            RESULT_OK -> when (requestCode) {
                CityPickerActivity.CITY_PICKER -> {
                    val bean = data!!.getSerializableExtra("city") as CityBean
                    areaCode(bean)
                }
            }
        }
    }

    override fun onDestroy() {
        // Pending countdown messages are removed so that no tick touches the views after the
        // activity is destroyed.
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        findViewById<EditText>(R.id.edit_cellphone).removeTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.edit_captcha).removeTextChangedListener(textWatcher)
        mCheckHandler?.removeMessages(countdownMessageId)
    }

    /**
     * Sets the consent flag and the checkbox image together.
     */
    fun changeAgreeStatus(isAgree: Boolean) {
        if (isAgree) {
            isAgreementCheck = true
            findViewById<ImageView>(R.id.img_agreement).setImageResource(R.drawable.shop_add_clock_complete)
        } else {
            isAgreementCheck = false
            findViewById<ImageView>(R.id.img_agreement).setImageResource(R.drawable.ic_login_undone)
        }
    }

    /**
     * Uses EventBus's onEventMainThread naming, so this runs on the main thread. Any LoginEvent
     * closes the screen, whichever path caused the login.
     */
    fun onEventMainThread(loginEvent: LoginEvent) {
        finish()
    }

    /**
     * The last-login labels are refreshed each time the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        showLastLoggedUI()
    }

    /**
     * Only the Weibo and WeChat labels exist, so a stored QQ or TYPE_LAST_LOGIN_BOOHEE value shows
     * no label.
     */
    private fun showLastLoggedUI() {
        // 最近一次登录方式
        val lastLoginType = PrefUtils.getLastLoginType()
        findViewById<TextView>(R.id.tv_weibo_logged).visibility =
            if (lastLoginType == TYPE_LAST_LOGIN_WEIBO) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_wechat_logged).visibility =
            if (lastLoginType == TYPE_LAST_LOGIN_WECHAT) View.VISIBLE else View.GONE
    }


    /**
     * Agreeing ticks the box. When both configuration values are set, it also reports consent to
     * the server and records the app version code. lastBlock then runs in every case. This handler
     * defines no decline path.
     */
    private fun showPrivacyDialogFragment(lastBlock: () -> Unit) {
        PrivacyDialogFragment.newInstance()
            .setOnPrivacyAgreeListener(object : PrivacyDialogFragment.AgreeClickListener {
                override fun onAgreeClickListener() {
                    changeAgreeStatus(true)
                    if (!TextUtils.isEmpty(AppBuild.getConfiguration("request_token"))
                        && !TextUtils.isEmpty(
                            AppBuild.getConfiguration(
                                "request_userKey"
                            )
                        )
                    ) {
                        agreement()
                        PrefUtils.setUserPrivacyStatus(AppUtils.getVersionCode())
                    }
                    lastBlock.invoke()
                }
            })
            .show(this@PhoneLoginActivity.supportFragmentManager, "privacyDialogFragment")
    }

    /**
     * 同意协议
     */
    private fun agreement() {
        try {
            OneApi.updateUsersChangeProfile(applicationContext, "agreement_state", "1", object : JsonCallback(this) {})
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 手机号登录动作
     */
    private fun login(cellphoneNum: String, captcha: String) {
        postPhoneLogin(cellphoneNum, captcha, token, this, object : JsonCallback(this) {
            override fun ok(obj: JSONObject?) {
                super.ok(obj)
                AccountUtils.login(nickname, avatarUrl, obj)
                MobUtils.updateProfile(activity)
            }

            override fun finish() {
                super.finish()
                // Hides the loading view that verifyCaptcha showed.
                dismissLoading()
            }
        })
    }

    /**
     * Checks the untrimmed text with the same two checks as verifyCaptcha. If consent is not
     * ticked, the server is asked whether this number has already agreed. If so, the box is
     * ticked, the captcha is requested and the version is recorded. If not, the captcha is
     * requested only after the privacy dialog is accepted.
     */
    private fun checkSmsAgreement(type: String) {
        val cellphoneNum = findViewById<EditText>(R.id.edit_cellphone).text.toString()
        if (areaCode == "86" && !TextUtil.isPhoneNumber(cellphoneNum)) {
            BHToastUtil.show(R.string.mobile_check_mobile_check)
            return
        }

        if (TextUtil.isEmpty(cellphoneNum)) {
            BHToastUtil.show(R.string.mobile_check_mobile_check)
            return
        }

        if (isAgreementCheck) {
            getCaptcha(type)
        } else {
            checkAgreementToNetwork(cellphoneNum) {
                if (it) {
                    changeAgreeStatus(true)
                    getCaptcha(type)
                    PrefUtils.setUserPrivacyStatus(AppUtils.getVersionCode())
                } else {
                    val block: () -> Unit = {
                        getCaptcha(type)
                    }
                    showPrivacyDialogFragment(block)
                }
            }
        }
    }

    /**
     * 获取验证码
     */
    private fun getCaptcha(type: String) {
        val cellphoneNum = findViewById<EditText>(R.id.edit_cellphone).text.toString().trim()
        // The number is trimmed here, as in verifyCaptcha.
        val send_phone = "+$areaCode$cellphoneNum"
        getVerification(send_phone, type, this, object : JsonCallback(this) {
            override fun ok(resp: JSONObject?) {
                super.ok(resp)
                resp ?: return
                token = resp.getString("token")
                runTimer()
                if ("voice" == type) {
                    BHToastUtil.show("语音验证码已发送")
                }
            }
        })
    }

    /**
     * The block is invoked only from ok, so a failed agreement query requests no captcha.
     */
    private fun checkAgreementToNetwork(cellPhone: String, block: (Boolean) -> Unit) {
        userAgreements(cellPhone, this, object : JsonCallback(this) {
            override fun ok(resp: JSONObject?) {
                super.ok(resp)
                val agreements = FastJsonUtils.fromJson<UserAgreements>(resp, UserAgreements::class.java)
                block.invoke(agreements.agreed)
            }
        })
    }

    /**
     * While disabled, the button shows the remaining seconds; for example, mNumber 45 shows "45秒".
     */
    private fun setCaptchaBtnEnable(enable: Boolean) {
        findViewById<TextView>(R.id.bt_captcha).isEnabled = enable
        if (enable) {
            findViewById<TextView>(R.id.bt_captcha).text = "获取验证码"
        } else {
            findViewById<TextView>(R.id.bt_captcha).text = "${mNumber}秒"
        }
    }


    /**
     * Pending ticks are removed before the first one is posted, so a second request restarts the
     * count instead of running two chains that would decrement twice per second.
     */
    private fun runTimer() {
        mNumber = 60
        setCaptchaBtnEnable(false)
        mCheckHandler!!.removeMessages(countdownMessageId)
        mCheckHandler!!.sendEmptyMessageDelayed(countdownMessageId, 1000)
    }

    /**
     * At zero the voice button is re-enabled and the captcha button shows its label again.
     * Otherwise both stay disabled and the next tick is posted one second later.
     */
    private fun refreshTimeView() {
        if (mNumber <= 0) {
            findViewById<TextView>(R.id.tv_voice_captcha).isEnabled = true
            mCheckHandler!!.removeMessages(countdownMessageId)
            setCaptchaBtnEnable(true)
        } else {
            findViewById<TextView>(R.id.tv_voice_captcha).isEnabled = false
            mCheckHandler!!.sendEmptyMessageDelayed(countdownMessageId, 1000)
            setCaptchaBtnEnable(false)
        }
    }

    /**
     * The TYPE values are what PrefUtils stores as the last login type. The KEY strings are the
     * bundle keys shared by onLogin and LoginHandler.
     */
    companion object {
        const val TYPE_LAST_LOGIN_WEIBO = 0
        const val TYPE_LAST_LOGIN_WECHAT = 1
        const val TYPE_LAST_LOGIN_QQ = 2
        const val TYPE_LAST_LOGIN_BOOHEE = 3
        const val KEY_LOGIN = "isLogin"
        const val KEY_MESSAGE = "message"

        /**
         * Holds the activity weakly so a queued message does not keep it alive. If the activity is
         * gone, the message is dropped.
         */
        private class LoginHandler(activity: PhoneLoginActivity) : Handler() {
            private var weakReference = WeakReference(activity)
            override fun handleMessage(msg: Message?) {
                super.handleMessage(msg)
                val activity = weakReference.get() ?: return
                activity.run {
                    msg?.data?.run {
                        val isLogin = getBoolean(KEY_LOGIN)
                        var resultMsg = getString(KEY_MESSAGE)
                        // An exception-name message is replaced by an install prompt. loginSuccess
                        // runs only when isLogin is true.
                        if ("WechatClientNotExistException" == resultMsg) {
                            resultMsg = "未检测到微信,请先安装"
                            LogUtils.showLong("未检测到微信,请先安装")
                        }
                        // 登录逻辑
                        if (isLogin) {
                            loginSuccess(resultMsg)
                        }
                    }
                }
            }
        }
    }
}
