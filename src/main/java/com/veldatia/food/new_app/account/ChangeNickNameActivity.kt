/*
 * Lets the user edit their nickname, prefilled from the launching intent's KEY_NICK_NAME extra.
 * Tapping the "complete" menu item trims and validates the text, shows a loading indicator, and
 * sends the new name through OneApi. ChangeUserNameCallback handles the reply: it reads nickName
 * from this activity and finishes it on success.
 */
package com.veldatia.food.new_app.account

import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import com.veldatia.food.R
import com.veldatia.food.util.LogUtils
import com.veldatia.food.util.NumberUtils
import com.veldatia.food.volley.api.OneApi
import com.veldatia.food.widgets.swipeback.BaseToolBarActivity
import kotlinx.android.synthetic.main.act_change_nick_name.*

class ChangeNickNameActivity : BaseToolBarActivity() {
    // The nickname the screen was opened with. ChangeUserNameCallback compares it with the
    // submitted name to decide whether to record a profile-change analytics event.
    internal var nickName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_change_nick_name)
        setToolbarTitle("昵称")
        initView()
    }

    private fun initView() {
        nickName = intent.getStringExtra(KEY_NICK_NAME)
        if (nickName != null) {
            et_nick_name.setText(nickName)
            // Puts the cursor after the prefilled text.
            et_nick_name.setSelection(nickName!!.length)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The item id Menu.NONE + 1 must match the check in onOptionsItemSelected, or the tap goes
        // to the superclass.
        menu.add(Menu.NONE, Menu.NONE + 1, Menu.NONE + 1, R.string.complete)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == Menu.NONE + 1) {
            onComplete()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun onComplete() {
        val et_name = findViewById(R.id.et_nick_name) as EditText
        var s = et_name.text.toString()
        // strip leading and trailing characters <= ' '
        var start = 0
        var end = s.length - 1
        var startFound = false
        // Moves start forward past blanks, then end backward. For example, "  ab " gives start 2
        // and end 3, so the result is "ab". All-blank input pushes start past end, which leaves an
        // empty string.
        while (start <= end) {
            var isBlank = (if (!startFound) s.get(start) else s.get(end)) <= ' '
            if (!startFound) {
                if (!isBlank) {
                    startFound = true
                } else {
                    start++
                }
            } else {
                if (!isBlank) {
                    break
                } else {
                    end--
                }
            }
        }
        s = s.subSequence(start, end + 1).toString()
        // Checks run in order: empty, NumberUtils.isUserName, over 25, under 2. The first one that
        // fails shows a toast and returns without sending a request.
        if (TextUtils.isEmpty(s)) {
            LogUtils.showShort(R.string.cannot_be_blank)
            return
        }
        if (!NumberUtils.isUserName(s)) {
            LogUtils.showShort(R.string.check_user_name)
            return
        }
        // Length is counted in UTF-16 chars of the trimmed text.
        if (s.length > 25) {
            LogUtils.showShort(R.string.twenty_five_words_limit)
            return
        }
        if (s.length < 2) {
            LogUtils.showShort("不能小于2个字哦~")
            return
        }
        changeUserName(s)
    }

    private fun changeUserName(name: String) {
        // The callback's finish() dismisses this loading indicator.
        showLoading()
        OneApi.updateUsersChangeProfile(activity, "user_name", name,
                ChangeUserNameCallback(this, name, activity))
    }

    companion object {
        const val KEY_NICK_NAME = "key_nick_name"
    }
}
