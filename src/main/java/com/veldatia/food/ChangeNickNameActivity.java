/*
 * Edits the user's nickname. start opens this screen for a result with the current name prefilled.
 * The menu's complete item validates the trimmed text and sends it to the profile API. On a parsed
 * reply, the user is saved, a ProfileChangeEvent is posted, and the new name goes back as
 * RESULT_OK data before the screen closes.
 */
package com.veldatia.food;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.food.model.User;
import com.veldatia.food.model.event.ProfileChangeEvent;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.NumberUtils;
import com.veldatia.food.util.sensor.SensorsUtils;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.api.OneApi;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class ChangeNickNameActivity extends SwipeBackCompatActivity {
    public static final  int    REQUEST_CODE_NICKNAME = 0;
    /**
     * One key serves both the incoming name and the returned result.
     */
    public static final  String EXTRA_NICKNAME        = "extra_cellphone";
    @InjectView(R.id.et_account)
    EditText etAccount;
    private String mNickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nick_name);
        setToolbarTitle("修改昵称");
        ButterKnife.inject(this);
        mNickName = getIntent().getStringExtra(EXTRA_NICKNAME);
        if (!TextUtils.isEmpty(mNickName)) {
            etAccount.setText(mNickName);
            // Puts the cursor after the prefilled name.
            etAccount.setSelection(mNickName.length());
        }
    }

    public static void start(Activity activity, String nickName) {
        Intent intent = new Intent(activity, ChangeNickNameActivity.class);
        intent.putExtra(EXTRA_NICKNAME, nickName);
        activity.startActivityForResult(intent, REQUEST_CODE_NICKNAME);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the value onOptionsItemSelected checks for.
        menu.add(Menu.NONE, 1, 1, R.string.complete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            onComplete();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        } else {
            boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return onOptionsItemSelected;
        }
    }

    private void onComplete() {
        // Checks run in order: empty, then NumberUtils.isUserName, then length. The first failure
        // shows a toast and stops the submit.
        final String userName = etAccount.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            LogUtils.showShort(R.string.cannot_be_blank);
            return;
        }
        if (!NumberUtils.isUserName(userName)) {
            LogUtils.showShort(R.string.check_user_name);
            return;
        }
        // A 25-character name passes and a 26-character name is rejected.
        if (userName.length() > 25) {
            LogUtils.showShort(R.string.twenty_five_words_limit);
            return;
        }

        changeUserName(userName);

    }

    private void changeUserName(final String name) {
        showLoading();
        OneApi.updateUsersChangeProfile(this.activity, "user_name", name, new JsonCallback(this.activity) {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                User user = User.parse(json.optJSONObject("profile").toString());

                if (user == null) {
                    return;
                }
                // The analytics event fires only when the name differs from the one passed in.
                if (!name.equals(mNickName)) {
                    SensorsUtils.app_food_profile_change("nickname");
                }
                AccountUtils.setUser(user);
                AccountUtils.setUserName(user.user_name);
                EventBus.getDefault().post(new ProfileChangeEvent());

                if (user != null) {
                    Intent data = new Intent();
                    // Returns the trimmed field text, which matches the name that was sent.
                    data.putExtra(EXTRA_NICKNAME, etAccount.getText().toString().trim());
                    setResult(Activity.RESULT_OK, data);
                    ChangeNickNameActivity.this.activity.finish();
                }
            }

            @Override
            public void finish() {
                // Hides the loading indicator that changeUserName shows before the request.
                super.finish();
                dismissLoading();

            }
        });
    }
}
