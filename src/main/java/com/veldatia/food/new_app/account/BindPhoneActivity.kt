/*
 * Lets the signed-in user bind a cellphone number to their account. A shared text watcher enables
 * the submit button only when both fields are non-empty. The captcha button sends a verification
 * code and starts a countdown thread. The submit button then verifies the code. The prefix shown
 * in tv_area_code is set from a city picker opened for a result, and both requests send it in
 * front of the trimmed number. On success the cached user is updated, a BindPhoneSuccessEvent is
 * posted on EventBus, and the activity finishes with RESULT_OK.
 */
package com.veldatia.food.new_app.account

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.veldatia.food.R
import com.veldatia.food.new_app.account.dialog.BindPhoneTipsDialogFragment
import com.veldatia.food.new_app.account.model.BindPhoneSuccessEvent
import com.veldatia.food.new_app.account.model.city.CityBean
import com.veldatia.food.util.AccountUtils
import com.veldatia.food.util.BHToastUtil
import com.veldatia.food.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.food.volley.JsonCallback
import com.veldatia.food.volley.api.sendCellphoneVerificationRequest
import com.veldatia.food.volley.api.verifyCellphoneReuqest
import com.veldatia.food.widgets.swipeback.BaseToolBarActivity
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.act_bind_phone.*
import org.json.JSONObject

class BindPhoneActivity : BaseToolBarActivity() {

    /**
     * Starts as "86" and is replaced by areaCode(). The requests read the tv_area_code label
     * rather than this field.
     */
    private var areaCode: String = "86"
    private var bindPhoneTipsDialogFragment: BindPhoneTipsDialogFragment? = null

    /**
     * At most one countdown thread is kept. It is nulled by stopTimer() or, when the countdown
     * ends, by revertUI().
     */
    var timeThread: TimeThread? = null
    /**
     * Passed unchanged to both requests; nothing in this class changes it from 0.
     */
    private var force: Int = 0

    /**
     * The same watcher is attached to both fields, so editing either one re-evaluates the submit
     * button.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {
            setBtnLoginStatus()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_bind_phone)
        setToolbarTitle("手机号")
        initViews()
    }

    private fun initViews() {
        bindPhoneTipsDialogFragment = BindPhoneTipsDialogFragment()
        edit_cellphone.addTextChangedListener(textWatcher)
        edit_captcha.addTextChangedListener(textWatcher)
        ll_area_code.setOnAvoidMultipleClickListener {
            val intent = Intent(this@BindPhoneActivity,
                    CityPickerActivity::class.java)
            startActivityForResult(intent, CityPickerActivity.CITY_PICKER)
        }
        btn_login.setOnAvoidMultipleClickListener { bindPhone() }
        bt_captcha.setOnAvoidMultipleClickListener { getCode() }
    }

    /**
     * Only checks that both fields are non-empty. Length rules are applied later by checkPhone()
     * when a button is clicked.
     */
    private fun setBtnLoginStatus() {
        if (!TextUtils.isEmpty(edit_captcha.text) && !TextUtils.isEmpty(edit_cellphone.text)) {
            btn_login.setBackgroundResource(R.drawable.bg_btn_orange)
            btn_login.isEnabled = true
            btn_login.setTextColor(Color.WHITE)
        } else {
            btn_login.isEnabled = false
            btn_login.setBackgroundResource(R.drawable.bg_btn_gray)
            btn_login.setTextColor(Color.parseColor("#A8ACBC"))
        }
    }

    private fun bindPhone() {
        // The trim predicate strips spaces and control characters from both ends.
        val finalCellPhone = edit_cellphone.text.toString().trim { it <= ' ' }
        if (checkPhone()) {
            val code = edit_captcha.text.toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(code)) {
                BHToastUtil.show("请输入正确的验证码~~")
            } else {
                showLoading()
                // The number sent is the label text, which already starts with "+", followed by
                // the trimmed digits, for example "+86" then eleven digits.
                verifyCellphoneReuqest(String.format("%s%s",
                        tv_area_code.text.toString(), finalCellPhone), code, force, this,
                        object : JsonCallback(this@BindPhoneActivity) {

                            override fun ok(json: JSONObject?) {
                                super.ok(json)
                                BHToastUtil.show("验证成功！")
                                val user = AccountUtils.getUser()
                                user.cellphone = finalCellPhone
                                user.cellphone_state = true
                                AccountUtils.setUser(user)
                                EventBus.getDefault().post(BindPhoneSuccessEvent())
                                // Interrupts the countdown so it does not keep running after the
                                // activity finishes.
                                this@BindPhoneActivity.stopTimer()
                                this@BindPhoneActivity.setResult(Activity.RESULT_OK)
                                this@BindPhoneActivity.finish()
                            }

                            // This overrides the callback's finish, not the activity's. It
                            // dismisses the loading shown before the request.
                            override fun finish() {
                                super.finish()
                                this@BindPhoneActivity.dismissLoading()
                            }
                        })
            }
        }
    }

    private fun getCode() {
        val finalCellPhone = edit_cellphone.text.toString().trim { it <= ' ' }
        if (checkPhone()) {
            val fullNumber = String.format("%s%s",
                    tv_area_code.text.toString(), finalCellPhone)
            // The timer starts before the request, so the captcha button is disabled at once. Both
            // failure paths below call stopTimer(), which re-enables the button.
            this.startTimer(180)
            sendCellphoneVerificationRequest(fullNumber, this.force, this,
                    object : JsonCallback(this@BindPhoneActivity) {

                        override fun ok(json: JSONObject?) {
                            super.ok(json)
                            BHToastUtil.show("验证码获取成功，请稍后！")
                        }

                        override fun fail(message: String?, hasError: Boolean, errorCode: Int) {
                            super.fail(message, hasError, errorCode)
                            // Both branches stop the timer. Error code 111 additionally shows the
                            // tips dialog.
                            if (errorCode == 111) {
                                if (bindPhoneTipsDialogFragment != null) {
                                    bindPhoneTipsDialogFragment!!.show(supportFragmentManager,
                                            "BindPhoneTipsDialogFragment")
                                }
                                this@BindPhoneActivity.stopTimer()
                            } else {
                                this@BindPhoneActivity.stopTimer()
                            }
                        }

                        // An empty override, so this overload of fail does nothing here.
                        override fun fail(message: String?) {

                        }
                    })
        }
    }

    /**
     * With label "+86", "1380000" fails because it is not 11 characters. With label "+1", any
     * non-empty number passes.
     */
    private fun checkPhone(): Boolean {
        val cellPhone = edit_cellphone.text.toString().trim { it <= ' ' }
        if (tv_area_code.text.toString() == "+86" && cellPhone.length != 11) {
            BHToastUtil.show("请输入正确的号码~~")
            return false
        } else if (TextUtils.isEmpty(cellPhone)) {
            BHToastUtil.show("请输入正确的号码~~")
            return false
        }
        return true
    }

    /**
     * A phoneCode of "1" makes the label "+1", and checkPhone() then skips the 11-digit rule.
     */
    private fun areaCode(city: CityBean) {
        areaCode = city.phoneCode
        tv_area_code.text = "+" + areaCode
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                CityPickerActivity.CITY_PICKER ->
                    if (data == null) {
                        // An OK result from the picker that carries no intent data throws here.
                        throw NullPointerException()
                    } else {
                        val initCity = data.getSerializableExtra("city") as CityBean
                        areaCode(initCity)
                    }
            }
        }
    }

    /**
     * Detaches the watchers and stops any countdown still running.
     */
    override fun onDestroy() {
        super.onDestroy()
        edit_cellphone.removeTextChangedListener(textWatcher)
        edit_captcha.removeTextChangedListener(textWatcher)
        timeThread?.stopTimer()
    }

    /**
     * A thread that has already finished is never reused, because revertUI() nulls the field and
     * the next call creates a fresh thread. The isAlive check keeps a running countdown from being
     * started twice.
     */
    private fun startTimer(time: Int) {
        if (timeThread == null)
            synchronized(this) {
                if (timeThread == null) {
                    timeThread = createTimeThread(time)
                }
            }
        if (timeThread != null && !timeThread!!.isAlive) {
            timeThread!!.start()
            bt_captcha.isEnabled = false
        }
    }

    /**
     * Stops and drops the thread, then restores the label and re-enables the button right away
     * instead of waiting for revertUI().
     */
    private fun stopTimer() {
        if (timeThread != null)
            synchronized(this) {
                if (timeThread != null) {
                    if (timeThread != null) {
                        timeThread!!.stopTimer()
                    }
                }
                timeThread = null
            }
        bt_captcha.text = "获取验证码"
        bt_captcha.isEnabled = true
    }

    private fun createTimeThread(time: Int): TimeThread {
        return TimeThread(time)
    }

    /**
     * Swallows the interrupt, so TimeThread.stopTimer() only cuts the current sleep short. The
     * loop then reads time as 0 and exits.
     */
    private fun delay(millseconds: Int) {
        try {
            Thread.sleep(millseconds.toLong())
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

    }

    /**
     * time is volatile because the UI thread writes it in stopTimer() and revertUI() while this
     * thread decrements it.
     */
    inner class TimeThread(@JvmField @Volatile var time: Int) : Thread() {

        /**
         * Runs on the UI thread and clears timeThread so the next startTimer() builds a new
         * thread.
         */
        private fun revertUI() {
            if (activity == null) {
                return
            } else {
                activity.runOnUiThread {
                    bt_captcha.isEnabled = true
                    bt_captcha.text = "获取验证码"
                    time = 0
                    timeThread = null
                }
            }
        }

        fun stopTimer() {
            time = 0
            interrupt()
        }

        /**
         * Posts the label change to the UI thread because run() executes on this background
         * thread.
         */
        private fun setTime(time: Int) {
            if (activity == null) {
                return
            } else {
                activity.runOnUiThread { bt_captcha.text = "" + time + "秒" }
            }
        }

        override fun run() {
            // Starting from 180, the first check sees 180 and leaves 179, so the label counts 179
            // down to 0. The final check leaves time at -1, which revertUI() resets to 0.
            while (time-- > 0) {
                setTime(time)
                delay(1000)
            }
            revertUI()
        }

    }
}
