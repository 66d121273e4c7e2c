/*
 * Shows and edits the signed-in user's account settings: nickname, password, phone, linked WeChat,
 * Weibo and QQ accounts, and account deletion. onCreate registers with EventBus, wires the row
 * click listeners, fills the password and phone labels from AccountUtils.getUser(), then fetches
 * the user's third-party connections. The fetched list fills sinaConn, weixinConn and qqConn and
 * paints each platform's label. For the WeChat and Weibo rows, a null connection field starts a
 * bind through MobUtils, and a non-null one asks to unbind. A successful bind fetches the
 * connections again, a successful unbind clears the field and resets the label, and EventBus
 * events refresh the password and phone labels.
 */
package com.veldatia.food.new_app.account

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView

import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat

import com.veldatia.food.BrowserActivity
import com.veldatia.food.R
import com.veldatia.food.new_app.AppRouter
import com.veldatia.food.new_app.account.dialog.BindThirdPartFailDialogFragment
import com.veldatia.food.new_app.account.helper.BindThirdAuthCallback
import com.veldatia.food.new_app.account.helper.deleteBindHelper
import com.veldatia.food.new_app.account.model.BindPhoneSuccessEvent
import com.veldatia.food.new_app.account.model.ChangePasswordEvent
import com.veldatia.food.new_app.account.model.UserConnection
import com.veldatia.food.util.AccountUtils
import com.veldatia.food.util.AppUtils
import com.veldatia.food.util.BHToastUtil
import com.veldatia.food.util.DateFormatUtils
import com.veldatia.food.util.MobUtils
import com.veldatia.food.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.food.volley.JsonCallback
import com.veldatia.food.volley.JsonParams
import com.veldatia.food.volley.api.getUserConnectionsRequest
import com.veldatia.food.volley.api.snsBindRequest
import com.veldatia.food.widgets.swipeback.BaseToolBarActivity

import de.greenrobot.event.EventBus

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.json.JSONObject

import java.io.IOException

class AccountSettingActivity : BaseToolBarActivity() {

    /**
     * Last list parsed from the connections request; it is replaced only when parsing returns
     * non-null, so a failed or empty response keeps the previous list.
     */
    private var connections: ArrayList<UserConnection>? = null
    /**
     * Non-null means Weibo is linked; the Weibo row's click handler picks unbind or bind from
     * this. Set in initSocialAccount and cleared in deleteBind.
     */
    var sinaConn: UserConnection? = null
    var weixinConn: UserConnection? = null
    private var qqConn: UserConnection? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_account_setting)
        // Must stay paired with the unregister in onDestroy; the onEventMainThread handlers below
        // only receive events while registered.
        EventBus.getDefault().register(this)
        setToolbarTitle("账号设置")
        // Created before initEvent wires the rows, so a bind failure reported later finds a dialog
        // instance to show.
        bindThirdPartFailDialogFragment = BindThirdPartFailDialogFragment()
        initEvent()
        initViews()
        getUserConnections()

    }

    private fun initViews() {
        setPasswordTitle()
        setBindPhoneTips()
    }


    private fun initEvent() {
        findViewById<LinearLayout>(R.id.ll_change_nick_name).setOnAvoidMultipleClickListener {
            AppRouter.toChangeNickNameActivity(this@AccountSettingActivity, AccountUtils.getUserName())
        }

        findViewById<LinearLayout>(R.id.ll_change_password)
            .setOnAvoidMultipleClickListener {
                // Passes true when user_type is "0", the same test setPasswordTitle uses to label
                // the row "change password" rather than "set password".
                AppRouter.toChangePasswordActivity(this@AccountSettingActivity,
                    AccountUtils.getUser().user_type == "0")
            }

        findViewById<LinearLayout>(R.id.ll_bind_or_change_phone)
            .setOnAvoidMultipleClickListener {
                // cellphone_state chooses the target screen: change an existing phone number when
                // true, bind a first one when false.
                if (AccountUtils.getUser().cellphone_state)
                    AppRouter.toChangePhoneActivity(this@AccountSettingActivity)
                else AppRouter.toBindPhoneActivity(this@AccountSettingActivity)
            }


        findViewById<LinearLayout>(R.id.ll_wechat)
            .setOnAvoidMultipleClickListener {
                // The provider key "weixin" passed here must match the branch in deleteBind, or
                // the unbind succeeds on the server without clearing the field or the label.
                if (weixinConn == null) bindThirdAuth(Wechat.NAME)
                else weixinConn?.let { deleteBindDialog("要解除微信账号的绑定吗？", "weixin", it) }

            }


        findViewById<LinearLayout>(R.id.ll_weibo).setOnAvoidMultipleClickListener {
            if (sinaConn == null) bindThirdAuth(SinaWeibo.NAME)
            else sinaConn?.let { deleteBindDialog("要解除微博账号的绑定吗？", "sina_weibo", it) }
        }

        findViewById<LinearLayout>(R.id.ll_account_delete)
            .setOnAvoidMultipleClickListener {
                // Account deletion is handled by an in-app browser page, not by native code.
                BrowserActivity.comeOnBaby(this@AccountSettingActivity,
                    "https://store.example/store/pages/food_account_delete")
            }


    }

    private var bindThirdPartFailDialogFragment: BindThirdPartFailDialogFragment? = null
    /**
     * Called from the bind request's fail callback when the server returns error code 180; name is
     * the platform's display title.
     */
    internal fun showBindFailureDialog(name: String) {
        //如果第三方已被占用，弹出已被占用弹窗
        bindThirdPartFailDialogFragment
            ?.setThirdPartName(name)
            ?.show(supportFragmentManager, "BindThirdPartFailDialogFragment")
    }

    private fun setPasswordTitle() {
        if (AccountUtils.getUser().user_type == "0") {
            findViewById<TextView>(R.id.tv_password).text = "修改密码"
        } else {
            findViewById<TextView>(R.id.tv_password).text = "设置密码"
        }
    }

    private fun setBindPhoneTips() {
        if (AccountUtils.getUser().cellphone_state) {
            findViewById<TextView>(R.id.tv_bind_phone_tips).text = "已验证"
        } else {
            findViewById<TextView>(R.id.tv_bind_phone_tips).text = "未验证"
        }
    }


    /**
     * Shows the loading indicator and hides it in finish(). Labels are repainted only when the
     * response parses to a non-null list. Runs on create and again after every successful bind.
     */
    fun getUserConnections() {
        showLoading()
        getUserConnectionsRequest(this, object : JsonCallback(this) {
            override fun ok(json: JSONObject?) {
                super.ok(json)
                if (json != null) {
                    UserConnection.parseUserConnections(json)?.let {
                        connections = it
                        initSocialAccount()
                    }
                }

            }

            override fun finish() {
                super.finish()
                dismissLoading()
            }
        })
    }

    /**
     * Maps platformName to a provider key and display title; a name matching none of the three
     * platforms keeps the WeChat defaults. If building the payload throws, the exception is only
     * printed and the request still goes out with the fields put before the failure, plus
     * device_token.
     */
    private fun bindThirdAuth(platformName: String) {
        MobUtils.bindThirdAuth(this, platformName, object : BindThirdAuthCallback {
            override fun bindThirdAuth(
                identity: String?,
                access_token: String?,
                avatar_url: String?,
                nickname: String?,
                expires_at: String?
            ) {
                val params = JsonParams()
                var provider = "weixin"
                var platTitle = "微信"
                try {
                    when (platformName) {
                        Wechat.NAME -> {
                            provider = "weixin"
                            platTitle = "微信"
                        }
                        SinaWeibo.NAME -> {
                            provider = "sina_weibo"
                            platTitle = "新浪微博"
                        }
                        QZone.NAME -> {
                            provider = "qq_zone"
                            platTitle = "QQ"
                        }
                    }
                    val userConnection = JsonParams()
                    userConnection.put("identity", identity)
                    userConnection.put("access_token", access_token)
                    userConnection.put("avatar_url", avatar_url)
                    userConnection.put("nickname", nickname)
                    userConnection.put("provider", provider)
                    // expires_at is parsed with this pattern and sent as the Date's epoch
                    // milliseconds written as a decimal string.
                    val date = DateFormatUtils.string2date(expires_at,
                        "yyyy-MM-dd HH:mm:ss")
                    userConnection.put("expires_at", "" + date.time)
                    params.put("user_connection", userConnection)
                    params.put("token", AccountUtils.getToken())
                    params.put("user_key", AccountUtils.getUserKey())
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                params.put("device_token", AppUtils.getIMEI())
                showLoading()
                // On success the connections are fetched again, so the labels show what the server
                // now holds rather than the local auth result.
                snsBindRequest(this@AccountSettingActivity, params, object : JsonCallback(this@AccountSettingActivity) {
                    override fun ok(json: JSONObject?) {
                        super.ok(json)
                        getUserConnections()
                    }

                    override fun finish() {
                        super.finish()
                        dismissLoading()
                    }
                    // platTitle is the value chosen in the when above, so the dialog names the
                    // platform the user tried to bind.
                    override fun fail(message: String?, hasError: Boolean, errorCode: Int) {
                        super.fail(message, hasError, errorCode)
                        // 180: the third-party account is already bound elsewhere
                        if (errorCode == 180) {
                            showBindFailureDialog(platTitle)
                        }
                    }
                })
            }
        })
    }

    /**
     * The positive button runs deleteBind; the negative button only dismisses the dialog, so
     * nothing changes on cancel.
     */
    private fun deleteBindDialog(message: String, provider: String, conn: UserConnection) {
        AlertDialog.Builder(this).setTitle("解除绑定账号").setMessage(message)
            .setPositiveButton("解除绑定") { _, _ ->
                deleteBind(provider, conn)
            }
            .setNegativeButton(R.string.cancel, null).show()
    }

    private fun deleteBind(provider: String, conn: UserConnection) {
        showLoading()
        // The OkHttp callback runs off the main thread, which is why onResponse moves its view
        // updates into runOnUiThread.
        deleteBindHelper(conn.id, object : Callback {
            override fun onFailure(call: Call?, e: IOException?) {
                dismissLoading()
            }

            override fun onResponse(call: Call?, response: Response?) {
                // Success is read and the response closed on the callback thread, before the hop
                // to the UI thread, so only a boolean crosses over.
                val ok = response?.isSuccessful == true
                response?.close()
                runOnUiThread {
                    dismissLoading()
                    // A non-2xx response hides the loading indicator and keeps the connection
                    // field, so the row still offers unbinding.
                    if (!ok) return@runOnUiThread
                    BHToastUtil.show("解绑成功")
                    // Only "weixin" and "sina_weibo" are handled; any other provider gets the
                    // toast but no field or label change.
                    when (provider) {
                        "weixin" -> {
                            unbindWeixin()
                            weixinConn = null
                        }
                        "sina_weibo" -> {
                            unbindWeibo()
                            sinaConn = null
                        }
                    }
                }
            }
        })
    }

    /**
     * Entries whose provider matches none of the three keys, or null entries, are skipped. If the
     * list holds two entries for one provider, the later one wins. Fields for providers absent
     * from the list are left as they were.
     */
    private fun initSocialAccount() {
        if (null != connections) {
            connections?.let {
                for (conn in it) {
                    if ("sina_weibo" == conn?.provider) {
                        sinaConn = conn
                        bindWeibo(conn.nickname)
                    } else if ("weixin" == conn?.provider) {
                        weixinConn = conn
                        bindWeixin(conn.nickname)
                    } else if ("qq_zone" == conn?.provider) {
                        qqConn = conn
                        bindQQ(conn.nickname)
                    }
                }
            }

        }
    }

    /**
     * Resets the Weibo label to "not bound" in the grey color, the inverse of bindWeibo.
     */
    fun unbindWeibo() {
        findViewById<TextView>(R.id.tv_weibo_bind_tips).text = "未绑定"
        findViewById<TextView>(R.id.tv_weibo_bind_tips).setTextColor(resources.getColor(R.color.common_color_ffa2a6b8))
    }

    fun unbindWeixin() {
        findViewById<TextView>(R.id.tv_wx_bind_tips).text = "未绑定"
        findViewById<TextView>(R.id.tv_wx_bind_tips).setTextColor(resources.getColor(R.color.common_color_ffa2a6b8))

    }

    private fun unbindQQ() {
        findViewById<TextView>(R.id.tv_qq_bind_tips).text = "未绑定"
        findViewById<TextView>(R.id.tv_qq_bind_tips).setTextColor(resources.getColor(R.color.common_color_ffa2a6b8))

    }

    /**
     * An empty or null nickname leaves the label untouched even though sinaConn is already set by
     * the caller.
     */
    private fun bindWeibo(nickname: String?) {
        if (!TextUtils.isEmpty(nickname)) {
            findViewById<TextView>(R.id.tv_weibo_bind_tips).text = nickname
            findViewById<TextView>(R.id.tv_weibo_bind_tips).setTextColor(resources.getColor(R.color.food_detail_red))
        }
    }


    private fun bindWeixin(nickname: String?) {
        if (!TextUtils.isEmpty(nickname)) {
            findViewById<TextView>(R.id.tv_wx_bind_tips).text = nickname
            findViewById<TextView>(R.id.tv_wx_bind_tips).setTextColor(resources.getColor(R.color.food_detail_red))
        }
    }

    private fun bindQQ(nickname: String?) {
        if (!TextUtils.isEmpty(nickname)) {
            findViewById<TextView>(R.id.tv_qq_bind_tips).text = nickname
            findViewById<TextView>(R.id.tv_qq_bind_tips).setTextColor(resources.getColor(R.color.food_detail_red))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * greenrobot EventBus delivers to onEventMainThread methods on the main thread;
     * setPasswordTitle rereads user_type, so the label flips once a password exists.
     */
    fun onEventMainThread(event: ChangePasswordEvent) {
        setPasswordTitle()
    }

    /**
     * Repaints the phone label from cellphone_state after a successful phone bind elsewhere.
     */
    fun onEventMainThread(event: BindPhoneSuccessEvent) {
        setBindPhoneTips()
    }

}
