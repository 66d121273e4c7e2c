/*
 * Lets the signed-in user view and edit gender, birthday, height, weight, avatar and nickname, and
 * leave through a save action that insists the first four are filled. onCreate binds views, copies
 * AccountUtils.getUser() into mUser and fills each row. A row click opens a picker, an image
 * selector or the nickname screen. A picker choice goes through ChangeProfile, which sends one
 * field to OneApi, replaces mUser and the stored account with the returned profile and updates the
 * row text. An avatar is uploaded first, and its key, prefixed with SPACE_DOMAIN, is sent as
 * avatar_url by changeAvatar.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.veldatia.food.model.User;
import com.veldatia.food.model.event.ProfileChangeEvent;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.BlackTech;
import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.permission.PermissionUtils;
import com.veldatia.food.util.sensor.SensorsUtils;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.api.OneApi;
import com.veldatia.food.widgets.SwipeBackAppcompatActivity;
import com.veldatia.uploader.QiniuConfig;
import com.veldatia.uploader.QiniuModel;
import com.veldatia.uploader.QiniuUploader;
import com.veldatia.uploader.UploadHandler;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONObject;

/**
 * 个人主页
 */
public class ProfileActivity extends SwipeBackAppcompatActivity {

    /**
     * These six views are assigned by ProfileActivity$$ViewInjector.inject, reached through
     * ButterKnife.inject in onCreate, so they are null before that call.
     */
    @InjectView(R.id.tv_account_gender)
    TextView mTvAccountGender;

    @InjectView(R.id.tv_account_birthday)
    TextView mTvAccountBirthday;

    @InjectView(R.id.tv_account_height)
    TextView mTvAccountHeight;

    @InjectView(R.id.tv_account_weight)
    TextView mTvAccountWeight;

    @InjectView(R.id.civ_avatar)
    CircleImageView civAvatar;

    @InjectView(R.id.tv_account_name)
    TextView tvAccountName;

    /**
     * Last known profile, replaced by the parsed server profile after each successful update;
     * while it is null the rows stay unfilled and the four picker rows ignore clicks.
     */
    private User mUser;
    private TextView tvSave;
    private ActionBar mActionbar;
    private View mCompleteView;
    /**
     * 相片
     **/
    public static final int SELECT_PHOTO = 0x01;
    /**
     * Base prefixed to an uploaded file's key to form avatar_url: the local API address plus
     * "/qiniu/" when BlackTech.getLocalApi() is non-null, otherwise a production or test host
     * chosen by BlackTech.isApiProduction(). Being static, it is computed once, when the class
     * loads.
     */
    public static String SPACE_DOMAIN = BlackTech.getLocalApi() != null ? BlackTech.getLocalApi() + "/qiniu/"
            : BlackTech.isApiProduction() ? "http://one.food-app.example/" : "http://uploads-test.example/";

    /**
     * These hold the stored value of the field being changed, taken just before a request;
     * ChangeProfile fills the one matching its code and compares it with the server's answer to
     * decide whether to report a change.
     */
    private String sex_type = " ";
    private String birthday = " ";
    private float height;
    private float begin_weight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Must run before initView, which writes into the bound views.
        ButterKnife.inject(this);
        mUser = AccountUtils.getUser();
        // With no stored user the rows keep their layout text, while the action bar is still set
        // up.
        if (mUser != null) {
            initView();
        }
        initActionBar();
    }

    private void initActionBar() {
        // getSupportActionBar is used without a null check, so the theme must provide an action
        // bar.
        mActionbar = getSupportActionBar();
        mActionbar.setTitle("个人资料");
        mActionbar.setDisplayShowCustomEnabled(true);// 使自定义的普通View能在title栏显示
        // Inflating with a null parent drops the layout's own root params, which is why explicit
        // WRAP_CONTENT params pinned to the end are passed to setCustomView.
        mCompleteView = LayoutInflater.from(activity).inflate(R.layout.view_action_title, null);

        tvSave = (TextView) (mCompleteView.findViewById(R.id.tv_complete));
        tvSave.setText("保存");
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar
                .LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        mActionbar.setCustomView(mCompleteView, lp);
        // The listener is on the whole custom view, not only tvSave, so a tap anywhere in it runs
        // checkProfileData.
        mCompleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkProfileData();
            }
        });
    }

    /**
     * 检查用户资料
     */
    private void checkProfileData() {
        if (mUser == null) {
            return;
        }
        // Checks run gender, birthday, height, weight; the first gap gets a prompt and the screen
        // stays open. Name and avatar are not required. Example: with gender and birthday set and
        // both height and weight 0, only the height prompt appears.
        if (TextUtils.isEmpty(mUser.sex_type)) {
            LogUtils.showShort("请填写性别~");
            return;
        }
        if (TextUtils.isEmpty(mUser.birthday)) {
            LogUtils.showShort("请填写生日~");
            return;
        }
        if (mUser.height <= 0) {
            LogUtils.showShort("请填写身高~");
            return;
        }
        if (mUser.begin_weight <= 0) {
            LogUtils.showShort("请填写体重~");
            return;
        }
        // This is the Activity's own finish, distinct from the JsonCallback finish overrides
        // further down.
        finish();
    }

    private void initView() {
        // Each row shows the account_input string when its field is empty or not positive.
        if (TextUtils.isEmpty(mUser.sex_type)) {
            mTvAccountGender.setText(R.string.account_input);
        } else {
            mTvAccountGender.setText(mUser.getGender());
        }

        if (TextUtils.isEmpty(mUser.birthday)) {
            mTvAccountBirthday.setText(R.string.account_input);
        } else {
            mTvAccountBirthday.setText(mUser.birthday);
        }

        if (mUser.height <= 0) {
            mTvAccountHeight.setText(R.string.account_input);
        } else {
            // Height is cut to whole centimetres, so 172.8 shows "172cm", while weight keeps its
            // float text, so 62.5 shows "62.5kg".
            mTvAccountHeight.setText(((int) mUser.height) + "cm");
        }

        if (mUser.begin_weight <= 0) {
            mTvAccountWeight.setText(R.string.account_input);
        } else {
            mTvAccountWeight.setText(mUser.begin_weight + "kg");
        }

        if (TextUtils.isEmpty(mUser.user_name)) {
            tvAccountName.setText(R.string.account_input);
        } else {
            tvAccountName.setText(mUser.user_name);
        }

        ImageLoader.loadingAvatar(civAvatar, mUser.avatar_url);
    }

    @OnClick ({
            R.id.rl_account_gender,
            R.id.rl_account_birthday,
            R.id.rl_account_height,
            R.id.rl_account_weight,
            R.id.rl_account_avatar,
            R.id.rl_account_name
    })
    public void onClick(View v) {
        // Rows dispatch by view id; the four picker rows return when no user is loaded, while the
        // avatar and name rows do not read mUser.
        switch (v.getId()) {
            case R.id.rl_account_gender:
                if (mUser == null) {
                    return;
                }
                openGenderOptions(mUser.sex_type);
                break;
            case R.id.rl_account_birthday:
                if (mUser == null) {
                    return;
                }
                // The picker starts at the stored birthday only when beforeCalendar against the
                // date 15 years back and afterCalendar against the date 100 years back both hold;
                // an empty or out-of-range birthday starts it 15 years before today, inside the
                // newest year the picker allows.
                if (TextUtils.isEmpty(mUser.birthday)) {
                    openAgeOptions(DateFormatUtils.date2string(DateFormatUtils.getYear(DateFormatUtils
                            .date2string(new Date(), "yyyy-MM-dd"), -15),
                            "yyyy-MM-dd"));
                } else {
                    Date date = DateFormatUtils.string2date(mUser.birthday, "yyyy-MM-dd");
                    Date date15 = DateFormatUtils.getYear(DateFormatUtils.date2string(new Date(),
                            "yyyy-MM-dd"), -15);
                    Date date100 = DateFormatUtils.getYear(DateFormatUtils.date2string(new Date
                            (), "yyyy-MM-dd"), -100);
                    if (DateFormatUtils.beforeCalendar(date, date15) && DateFormatUtils
                            .afterCalendar(date, date100)) {
                        openAgeOptions(mUser.birthday);
                    } else {
                        openAgeOptions(DateFormatUtils.date2string(DateFormatUtils.getYear(
                                DateFormatUtils.date2string(new Date(), "yyyy-MM-dd"), -15), "yyyy-MM-dd"));
                    }
                }
                break;
            case R.id.rl_account_height:
                if (mUser == null) {
                    return;
                }
                openHeightOptions(mUser.height);
                break;
            case R.id.rl_account_weight:
                if (mUser == null) {
                    return;
                }
                openWeigtOptions(mUser.begin_weight);
                break;
            case R.id.rl_account_avatar:
                // A false from either PermissionUtils call stops here, so the selector opens only
                // when both pass; its choice comes back to onActivityResult under SELECT_PHOTO.
                if (!PermissionUtils.requestStoragePermission(this)) {
                    return;
                }
                if (!PermissionUtils.requestCameraPermission(this)) {
                    return;
                }
                MultiImageSelector.create()
                        .single()
                        .start(activity, SELECT_PHOTO);
                break;
            case R.id.rl_account_name:
                // Passes the row's current text, which is the account_input string when no name
                // was set.
                ChangeNickNameActivity.start(activity, tvAccountName.getText().toString());
                break;
        }
    }


    /**
     * 选择性别
     *
     * @param gender
     */
    private void openGenderOptions(String gender) {
        final ArrayList<String> strings = new ArrayList<>();
        strings.add("男");
        strings.add("女");
        OptionsPickerView genderPicker = new OptionsPickerView(mContext);
        genderPicker.setPicker(strings);
        genderPicker.setCyclic(false);
        // A stored "1" preselects index 0 and any other value, null included, preselects index 1.
        genderPicker.setSelectOptions(TextUtils.equals(gender, "1") ? 0 : 1);
        genderPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Index 0 sends "1" and index 1 sends "2"; the empty appendName is unused because
                // ChangeProfile maps gender codes to text itself.
                ChangeProfile(mTvAccountGender, "sex_type", options1 == 0 ? "1" : "2", "");
            }
        });
        genderPicker.show();
    }

    /**
     * 选择年龄
     *
     * @param birthday
     */
    private void openAgeOptions(String birthday) {
        Calendar hundredYearsAgo = Calendar.getInstance();
        hundredYearsAgo.setTime(DateFormatUtils.getYear(DateFormatUtils.date2string(new Date(), "yyyy-MM-dd"), -100));
        Calendar fifteenYearsAgo = Calendar.getInstance();
        fifteenYearsAgo.setTime(DateFormatUtils
                .getYear(DateFormatUtils.date2string(new Date(), "yyyy-MM-dd"), -15));

        TimePickerView birthdayPicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // The picker spans whole years: with the current year Y, from Y-100 through Y-15.
        birthdayPicker.setRange(hundredYearsAgo.get(Calendar.YEAR), fifteenYearsAgo.get(Calendar.YEAR));
        birthdayPicker.setCyclic(false);
        birthdayPicker.setTime(DateFormatUtils.string2date(birthday, "yyyy-MM-dd"));
        birthdayPicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(final Date date) {
                // The date is sent as yyyy-MM-dd; the "岁" suffix is passed but ChangeProfile shows
                // birthdays without it.
                ChangeProfile(mTvAccountBirthday, "birthday", DateFormatUtils.date2string(date, "yyyy-MM-dd"), "岁");
            }
        });
        birthdayPicker.show();
    }

    /**
     * 选择身高
     *
     * @param height
     */
    private void openHeightOptions(float height) {
        final ArrayList<String> strings = new ArrayList<>();
        // 91 entries, 140cm through 230cm, so entry i stands for i+140 cm.
        for (int i = 140; i <= 230; i++) {
            strings.add(i + "cm");
        }
        int currentHeight = (int) height;
        // A stored 175.6 becomes 175 and index 35; an unset 0 gives -140, which is reset to index
        // 20, i.e. 160cm.
        int index = currentHeight - 140;
        if (index < 0) {
            index = 20;
        }
        OptionsPickerView heightPicker = new OptionsPickerView(mContext);
        heightPicker.setPicker(strings);
        heightPicker.setCyclic(false);
        heightPicker.setSelectOptions(index);
        heightPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3) {
                String content = strings.get(option1);
                // Strips the unit, so "175cm" sends "175", which ChangeProfile shows as "175cm"
                // again.
                ChangeProfile(mTvAccountHeight, "height", content.substring(0, content.lastIndexOf("cm")), "cm");
            }
        });
        heightPicker.show();
    }

    /**
     * 选择体重
     *
     * @param begin_weight
     */
    private void openWeigtOptions(float begin_weight) {
        // An unset weight starts the picker at 50, giving text "50.0", index 20 and decimal 0.
        if (begin_weight <= 0) {
            begin_weight = 50;
        }
        // The float's text is split at the dot: 62.5 gives "62.5", whole part 62 at index 32 of
        // the 30 to 150 list, and digit 5 selecting ".5kg".
        String weight = String.valueOf(begin_weight);
        final ArrayList<String> strings = new ArrayList<>();
        for (int i = 30; i <= 150; i++) {
            strings.add(i + "");
        }
        // The second column is one shared list of ten decimals, ".0kg" through ".9kg", used for
        // every whole-kilogram entry.
        ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
        final ArrayList<String> strings2 = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            strings2.add("." + i + "kg");
        }
        options2Items.add(strings2);
        int currentWeight = Integer.parseInt(weight.substring(0, weight.indexOf(".")));
        int index = currentWeight - 30;
        if (index < 0) {
            index = 20;
        }
        int weight2 = Integer.parseInt(weight.substring(weight.indexOf(".") + 1));
        OptionsPickerView weightPicker = new OptionsPickerView(mContext);
        weightPicker.setPicker(strings, options2Items, false);
        weightPicker.setCyclic(false);
        weightPicker.setSelectOptions(index, weight2);
        weightPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3) {
                String content1 = strings.get(option1);
                String content2 = strings2.get(option2);
                // Joins both columns without "kg": 65 and ".3kg" send "65.3", shown as "65.3kg".
                // The field code here is custom_latest_weight, while ChangeProfile's change check
                // for it reads begin_weight.
                ChangeProfile(mTvAccountWeight, "custom_latest_weight", content1 + content2.substring(0, content2
                        .lastIndexOf("kg")), "kg");
            }
        });
        weightPicker.show();
    }

    /**
     * 更新用户资料
     *
     * @param content
     */
    private void ChangeProfile(final TextView textView, final String code, final String content, final String appendName) {
        // Loading is shown before the request and hidden in the callback's finish.
        showLoading();
        // Snapshots the stored value for this code from AccountUtils rather than mUser, before the
        // request can change it.
        if (code.equals("sex_type")) {
            sex_type = AccountUtils.getUser().sex_type;
        } else if (code.equals("birthday")) {
            birthday = AccountUtils.getUser().birthday;
        } else if (code.equals("height")) {
            height = AccountUtils.getUser().height;
        } else if (code.equals("custom_latest_weight")) {
            begin_weight = AccountUtils.getUser().begin_weight;
        }
        OneApi.updateUsersChangeProfile(mContext, code, content, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // The response's profile object replaces mUser; a null parse returns early,
                // leaving mUser, the stored account and the row as they were.
                User user = User.parse(object.optJSONObject("profile").toString());
                if (user == null) {
                    return;
                }
                mUser = user;
                // A change event goes to SensorsUtils only when the returned value differs from
                // the snapshot, so resending the same gender reports nothing.
                switch (code) {
                    case "sex_type":
                        if (!mUser.sex_type.equals(sex_type)) {
                            SensorsUtils.app_food_profile_change("gender");
                        }
                        break;
                    case "custom_latest_weight":
                        if (mUser.begin_weight != begin_weight) {
                            SensorsUtils.app_food_profile_change("weight");
                        }
                        break;
                    case "height":
                        if (mUser.height != height) {
                            SensorsUtils.app_food_profile_change("height");
                        }
                        break;
                    case "birthday":
                        if (!mUser.birthday.equals(birthday)) {
                            SensorsUtils.app_food_profile_change("age");
                        }
                        break;
                    default:
                        break;
                }

                // Row text is built from the value sent, not from the returned profile: gender "1"
                // shows 男 and any other value 女, a birthday shows bare, and other fields get
                // appendName.
                AccountUtils.setUser(mUser);
                if (TextUtils.equals(code,"sex_type")) {
                    textView.setText(TextUtils.equals(content,"1") ? "男" : "女");
                } else if (TextUtils.equals(code,"birthday")) {
                    textView.setText(content);
                } else {
                    textView.setText(content+appendName);
                }
            }

            @Override
            public void finish() {
                super.finish();
                dismissLoading();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no data intent neither the photo nor the nickname result is handled, whatever
        // resultCode is.
        if (null == data) {
            return;
        }
        switch (requestCode) {
            case SELECT_PHOTO:
                if (resultCode == RESULT_OK) {
                    // Only the first selected path is used; the selector was opened in single
                    // mode.
                    List<String> photoPaths = data.getStringArrayListExtra("select_result");
                    if (photoPaths != null && photoPaths.size() > 0) {
                        uploadAvatar(Uri.fromFile(new File(photoPaths.get(0))));
                    }
                }
                break;
            // The new nick name replaces the name row text.
            case ChangeNickNameActivity.REQUEST_CODE_NICKNAME:
                if (resultCode == RESULT_OK) {
                    String nickName = data.getStringExtra(ChangeNickNameActivity.EXTRA_NICKNAME);
                    if (!TextUtils.isEmpty(nickName)) {
                        tvAccountName.setText(nickName);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void uploadAvatar(final Uri uri) {
        // Returns before showLoading when there is no usable path, so no loading indicator is left
        // showing.
        if (uri == null || TextUtils.isEmpty(uri.getPath())) {
            return;
        }
        showLoading();
        // The file at uri.getPath() is uploaded under QiniuConfig.Prefix.one; on success only the
        // first returned model goes to changeAvatar, and onFinish hides the loading shown above.
        QiniuUploader.upload(this, QiniuConfig.Prefix.one, new UploadHandler() {
            @Override
            public void onSuccess(List<QiniuModel> result) {
                if (result != null && result.size() > 0) {
                    changeAvatar(result.get(0));
                }
            }

            @Override
            public void onError(String message) {
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        }, uri.getPath());
    }

    private void changeAvatar(final QiniuModel info) {
        OneApi.updateUsersChangeProfile(activity, "avatar_url",
                SPACE_DOMAIN + info.key, new JsonCallback(activity) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        User user = User.parse(object.optJSONObject("profile").toString());
                        if (user == null) {
                            return;
                        }
                        mUser = user;
                        // Unlike ChangeProfile, the head change is reported on every successful
                        // response, with no comparison to the old value.
                        SensorsUtils.app_food_profile_change("head");
                        AccountUtils.setUser(mUser);
                        AccountUtils.setAvatarUrl(user.avatar_url);
                        // The avatar view is reloaded and ProfileChangeEvent posted on EventBus
                        // only when the upload model carries a non-empty path; the stored user and
                        // avatar URL are updated either way.
                        if (!TextUtils.isEmpty(info.path)) {
                            ImageLoader.loadingAvatar(civAvatar, mUser.avatar_url);
                            EventBus.getDefault().post(new ProfileChangeEvent());
                        }
                    }

                    @Override
                    public void finish() {
                        super.finish();
                        dismissLoading();
                    }
                });

    }

    /**
     * Starts the screen with a bare intent; onCreate reads the profile from AccountUtils itself.
     */
    public static void comeOnBaby(Context context) {
        Intent intent = new Intent(context, ProfileActivity.class);
        context.startActivity(intent);
    }

}
