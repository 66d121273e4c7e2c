/*
 * Handles the server reply to a nickname update. On success it parses the "profile" object into a
 * User, stores it and its user name in AccountUtils, posts a ProfileChangeEvent and closes the
 * owning activity. finish() hides that activity's loading indicator.
 */
package com.veldatia.food.new_app.account

import android.content.Context
import com.veldatia.food.model.User
import com.veldatia.food.model.event.ProfileChangeEvent
import com.veldatia.food.util.AccountUtils
import com.veldatia.food.util.sensor.SensorsUtils
import com.veldatia.food.volley.JsonCallback
import de.greenrobot.event.EventBus
import org.json.JSONObject

class ChangeUserNameCallback(
	private val owner: ChangeNickNameActivity,
	private val name: String,
	context: Context
) : JsonCallback(context) {

	override fun ok(jsonObject: JSONObject) {
		super.ok(jsonObject)
		val user = User.parse(jsonObject.optJSONObject("profile").toString())
		if (null != user) {
			// Records the analytics event only when the submitted name differs from the one the
			// screen opened with.
			if (owner.nickName != name) {
				SensorsUtils.app_food_profile_change("nickname")
			}
			AccountUtils.setUser(user)
			AccountUtils.setUserName(user.user_name)
			EventBus.getDefault().post(ProfileChangeEvent())
			owner.activity.finish()
		}
	}

	override fun finish() {
		super.finish()
		owner.dismissLoading()
	}
}
