/*
 * Builds the settings screen once in onCreate and refreshes only the logout button's visibility in
 * onResume. The account row routes by login state, and logging out happens only after the user
 * confirms it in a dialog.
 */
package com.veldatia.food.new_app.account

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.veldatia.food.AuthActivity
import com.veldatia.food.R
import com.veldatia.food.model.event.LogoutEvent
import com.veldatia.food.new_app.AppRouter
import com.veldatia.food.util.AccountUtils
import com.veldatia.food.util.AppUtils
import com.veldatia.food.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.food.widgets.swipeback.BaseToolBarActivity
import de.greenrobot.event.EventBus

/**
 * 设置（"我的"页右上角）：账号设置、版本号、退出登录。
 */
class AppSettingActivity : BaseToolBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_app_setting)
        setToolbarTitle("设置")
        findViewById<TextView>(R.id.tv_version).text = "V" + AppUtils.getVersionName()
        // Logged-in users go to account settings; anyone else is sent to AuthActivity.comeOnBaby
        // instead.
        findViewById<View>(R.id.ll_account_setting).setOnAvoidMultipleClickListener {
            if (AccountUtils.isLogin()) AppRouter.toAccountSettingActivity(this)
            else AuthActivity.comeOnBaby(this)
        }
        findViewById<View>(R.id.btn_logout).setOnAvoidMultipleClickListener {
            // Only the positive button calls logout(); the cancel button just closes the dialog.
            AlertDialog.Builder(this).setMessage("确定要退出登录吗？")
                .setPositiveButton("退出登录") { _, _ -> logout() }
                .setNegativeButton(R.string.cancel, null).show()
        }
    }

    // 登录后回到这里时显示退出按钮
    override fun onResume() {
        super.onResume()
        findViewById<View>(R.id.btn_logout).visibility = if (AccountUtils.isLogin()) View.VISIBLE else View.GONE
    }

    private fun logout() {
        // The account is cleared before LogoutEvent is posted, so subscribers that check the login
        // state on the event already see the user as logged out.
        AccountUtils.logout()
        EventBus.getDefault().post(LogoutEvent())
        finish()
    }
}
