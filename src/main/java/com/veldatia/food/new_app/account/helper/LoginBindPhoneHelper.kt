/*
 * Validates a phone number and verification code from the bind-phone form and submits them through
 * verifyCellphone, reporting back to an ILoginBindPhone listener. checkPhone requires exactly 11
 * characters after trimming when the area code label reads "+86", and any non-empty number
 * otherwise. bindPhone calls it, checks the code, shows loading and prefixes the area code before
 * sending.
 */
package com.veldatia.food.new_app.account.helper

import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.veldatia.food.base.mvp.BaseMVPHelper
import com.veldatia.food.new_app.account.dialog.BindPhoneTipsDialogFragment
import com.veldatia.food.util.BHToastUtil
import com.veldatia.food.volley.JsonCallback
import com.veldatia.food.volley.api.verifyCellphone
import org.json.JSONObject

class LoginBindPhoneHelper(val activity: AppCompatActivity, val listener: ILoginBindPhone) : BaseMVPHelper<ILoginBindPhone>(activity, listener) {
    fun checkPhone(accountEdit: EditText, tvAreaCode: TextView): Boolean {
        var phone = accountEdit.text.toString()
        phone = phone.trim()

        if (tvAreaCode.text.toString() == "+86") {
            // 填写手机账号输入框
            if (phone.length != 11) {
                BHToastUtil.show("请输入正确的号码~~")
                return false
            }
        }

        // For "+86" this check is never reached with an empty number, because the length test has
        // already failed. It only matters for other area codes.
        if (TextUtils.isEmpty(phone)) {
            BHToastUtil.show("请输入正确的号码~~")
            return false
        }
        return true
    }
    fun bindPhone(tvAreaCode: TextView, accountEdit: EditText, passWordEdit: EditText) {
        var number = accountEdit.text.toString().trim()
        if (!checkPhone(accountEdit, tvAreaCode)) {
            return
        }

        val code = passWordEdit.text.toString().trim()

        if (TextUtils.isEmpty(code)) {
            BHToastUtil.show("请输入正确的验证码~~")
            return
        }

        showLoading()

        // The area-code label text is joined directly with the trimmed number, for example "+86"
        // and "12345678901" become "+8612345678901".
        number = String.format("%s%s", tvAreaCode.text.toString(), number)
        // The request is only sent when mContext is non-null.
        mContext?.let {
            verifyCellphone(number, code, 0, 1, it, object : JsonCallback(mContext) {

                override fun ok(json: JSONObject) {
                    super.ok(json)
                    listener.bindSuccess(json)
                }

                override fun fail(message: String?, hasError: Boolean, error_code: Int) {
                    super.fail(message, hasError, error_code)
                    // After the base handling runs, error code 111 also opens
                    // BindPhoneTipsDialogFragment on the host activity.
                    if (error_code == 111) {
                        BindPhoneTipsDialogFragment().show(activity.supportFragmentManager, "BindPhoneTipsDialogFragment")
                    }
                }

                // The empty body means the base class's handling of this failure does not run.
                override fun fail(statusCode: String?) {

                }
            })
        }
    }

}
