/*
 * Shows the current user's stored phone number and a button that opens the bind-phone screen,
 * closing this one.
 */
package com.veldatia.food.new_app.account

import android.os.Bundle
import com.veldatia.food.R
import com.veldatia.food.new_app.AppRouter
import com.veldatia.food.util.AccountUtils
import com.veldatia.food.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.food.widgets.swipeback.BaseToolBarActivity
import kotlinx.android.synthetic.main.act_change_phone.*

class ChangePhoneActivity : BaseToolBarActivity() {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.act_change_phone)
		setToolbarTitle("手机号")
		initViews()
		initEvent()
	}

	private fun initViews() {
		val cellphone = AccountUtils.getUser().cellphone
		// With no stored number, tv_phone keeps its layout text.
		if (null != cellphone) {
			tv_phone.text = cellphone
		}

	}

	private fun initEvent() {
		tv_change_phone.setOnAvoidMultipleClickListener({
			AppRouter.toBindPhoneActivity(this)
			// Finishing removes this screen, so going back from the bind-phone screen skips it.
			finish()
		})
	}

}
