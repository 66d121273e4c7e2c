/*
 * Drives the account screens of a logged-in user under Robolectric, against the local server that
 * Net.start brings up before each test. Each test logs a seed user in through AccountUtils and
 * opens a screen from a bare host activity. It follows each started screen with App.follow, taps
 * views, and waits with Net.await until the server's answer shows on screen, in a toast or in
 * AccountUtils. AccountUtils holds one logged-in user shared by every screen, so requests act for
 * whichever seed was logged in last. The social-account test unbinds what it binds, so the seed
 * data stays as the other tests expect.
 */
package com.veldatia.food.account;

import static com.veldatia.food.account.LoginTest.click;
import static com.veldatia.food.account.LoginTest.pause;
import static com.veldatia.food.account.LoginTest.text;
import static com.veldatia.food.account.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.veldatia.food.BrowserActivity;
import com.veldatia.food.ChangeNickNameActivity;
import com.veldatia.food.ProfileActivity;
import com.veldatia.food.R;
import com.veldatia.food.new_app.AppRouter;
import com.veldatia.food.new_app.account.AccountSettingActivity;
import com.veldatia.food.new_app.account.AppSettingActivity;
import com.veldatia.food.new_app.account.BindPhoneActivity;
import com.veldatia.food.new_app.account.ChangePasswordActivity;
import com.veldatia.food.new_app.account.ChangePhoneActivity;
import com.veldatia.food.new_app.account.ForgetPasswordActivity;
import com.veldatia.food.testing.App;
import com.veldatia.food.testing.Net;
import com.veldatia.food.util.AccountUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import standin.AccountRoutes;

/** Account jobs of a logged-in user: settings, social accounts, password, phone, profile, nickname. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    // seed users of the stand-in server (stubs/standin/data/users.json)
    static final String U1001 = "{token:'seed-token',user:{user_key:'u1001',user_name:'小食',user_type:'0',"
            + "cellphone:'13800000000',cellphone_state:true,sex_type:'2',birthday:'1992-05-01',height:163,begin_weight:56}}";
    /**
     * The second seed user has no sex, birthday or body figures. It is the account that tries to
     * take a Weibo account already bound to U1001, and the one that sets a password without an old
     * one.
     */
    static final String U1002 = "{token:'seed-token-2',user:{user_key:'u1002',user_name:'轻食阿杰',user_type:'0',"
            + "cellphone:'13800000001',cellphone_state:true}}";
    // the account whose password, phone, profile and name the tests change
    static final String U1004 = "{token:'seed-token-4',user:{user_key:'u1004',user_name:'阿满',user_type:'0',"
            + "cellphone:'13800000003',cellphone_state:true,sex_type:'1',birthday:'1995-08-08',height:168,begin_weight:62}}";

    @Before
    public void setUp() {
        // Every test needs a running server. The value Net.start returns is also used as the
        // server's base address when the avatar URL is checked.
        Net.start();
    }

    /**
     * Logs the seed in first, so the plain Activity built next (created, started and resumed by
     * setup) routes to account screens inside a logged-in session.
     */
    static Activity host(String login) throws Exception {
        AccountUtils.login(new JSONObject(login));
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static AccountSettingActivity accountSettings(String login) throws Exception {
        Activity host = host(login);
        AppRouter.Companion.toAccountSettingActivity(host);
        AccountSettingActivity account = App.follow(host);
        // The account screen shows a dialog while it loads the user's bindings. Waiting until the
        // latest dialog stops showing means the binding texts are filled before the caller reads
        // them.
        Net.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return account;
    }

    /**
     * Presses the positive button of the most recent AlertDialog, then idles the main looper so
     * that work posted by the click runs before the caller asserts.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view under root of the type (and text, when given). */
    static <T extends View> T find(View root, Class<T> type, String text) {
        // The search is depth-first and pre-order: the root is tested before its children, and
        // children go in index order, so the first match in layout order wins. When text is given
        // the view is cast to TextView, so text may only be passed with TextView or a subtype.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        // Null means nothing in the subtree matched. Callers here use the result directly, so a
        // missing view fails at the call.
        return null;
    }

    @Test
    public void settingsBindAndUnbindWeiboThenLogOut() throws Exception {
        // Walks from app settings to account settings as U1001. It binds and unbinds Weibo, checks
        // the deletion page link, then logs out from the settings screen below.
        Activity host = host(U1001);
        AppRouter.Companion.toAppSettingActivity(host);
        AppSettingActivity settings = App.follow(host);
        click(settings, R.id.ll_account_setting);
        AccountSettingActivity account = App.follow(settings);
        Net.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // "已验证" (verified) is the phone tip for a seed whose cellphone_state is true.
        assertEquals("已验证", text(account, R.id.tv_bind_phone_tips));

        // The first tap binds, and the tip turns into the bound name "微博用户" once the server
        // answers.
        click(account, R.id.ll_weibo);
        Net.await(() -> "微博用户".equals(text(account, R.id.tv_weibo_bind_tips)));
        pause();
        // A second tap on the now-bound row asks to unbind. After confirm presses OK, the tip must
        // return to "未绑定" (not bound).
        click(account, R.id.ll_weibo);
        confirm();
        Net.await(() -> "未绑定".equals(text(account, R.id.tv_weibo_bind_tips)));
        // Account deletion is a web page: the tap starts BrowserActivity with a URL extra ending
        // in the deletion page path.
        click(account, R.id.ll_account_delete);
        assertTrue(shadowOf(account).getNextStartedActivity().getStringExtra(BrowserActivity.URL)
                .endsWith("/store/pages/food_account_delete"));

        // Logout lives on the app settings screen, which is still alive under the account screen.
        // After confirming, AccountUtils has no user and that screen finishes.
        click(settings, R.id.btn_logout);
        confirm();
        assertFalse(AccountUtils.isLogin());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void thePasswordIsChangedWithTheOldOne() throws Exception {
        // A wrong old password keeps the screen open with the toast "原密码错误" (wrong old password).
        // The seed's real old password "123456" saves, closes the screen, and toasts success.
        AccountSettingActivity account = accountSettings(U1004);
        assertEquals("修改密码", text(account, R.id.tv_password));
        click(account, R.id.ll_change_password);
        ChangePasswordActivity change = App.follow(account);
        type(change, R.id.et_old_password, "000000");
        type(change, R.id.et_new_password, "abcdef12");
        // Menu.FIRST is 1, the item id both password screens save from.
        shadowOf(change).clickMenuItem(Menu.FIRST);
        Net.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());

        // Only the old password is retyped; "abcdef12" is still in the new-password field.
        type(change, R.id.et_old_password, "123456");
        shadowOf(change).clickMenuItem(Menu.FIRST);
        Net.await(change::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhoneIsBoundUnlessAnotherAccountHasIt() throws Exception {
        AccountSettingActivity account = accountSettings(U1004);
        click(account, R.id.ll_bind_or_change_phone);
        ChangePhoneActivity current = App.follow(account);
        // The current-phone screen shows U1004's seed number before offering a change.
        assertEquals("13800000003", text(current, R.id.tv_phone));
        click(current, R.id.tv_change_phone);
        BindPhoneActivity bind = App.follow(current);

        // error 111: the number belongs to another account
        type(bind, R.id.edit_cellphone, "13800000000");
        // 13800000000 is U1001's seed phone, so asking for a code fails. The screen shows
        // BindPhoneTipsDialogFragment instead of sending a code, and waiting on that tag proves
        // the refusal reached the UI.
        click(bind, R.id.bt_captcha);
        Net.await(() -> bind.getSupportFragmentManager().findFragmentByTag("BindPhoneTipsDialogFragment") != null);

        pause();
        type(bind, R.id.edit_cellphone, "13912340003");
        click(bind, R.id.bt_captcha);
        // AccountRoutes.sentCode returns the code the server recorded for a number in +86 form, or
        // null until one was sent. The wait therefore ends once the request has been handled.
        Net.await(() -> AccountRoutes.sentCode("+8613912340003") != null);
        type(bind, R.id.edit_captcha, AccountRoutes.sentCode("+8613912340003"));
        click(bind, R.id.btn_login);
        // Binding finishes the screen. It also changes the logged-in user's cellphone, and the
        // account screen left below shows the phone as verified.
        Net.await(bind::isFinishing);
        assertEquals("13912340003", AccountUtils.getUser().cellphone);
        assertEquals("已验证", text(account, R.id.tv_bind_phone_tips));
    }

    @Test
    public void profileChoicesAndAvatarAreSavedAtOnce() throws Exception {
        // Both permissions are granted up front, so the avatar tap is expected to start the
        // picture picker as the next activity for result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity host = host(U1004);
        ProfileActivity.comeOnBaby(host);
        ProfileActivity profile = App.follow(host);
        assertEquals("168cm", text(profile, R.id.tv_account_height));

        click(profile, R.id.rl_account_height);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The test expects picker value 30 to show as 170cm, so the picker counts from 140 cm (170
        // − 140 = 30). "确定" (OK) is then found by text in the dialog window and pressed.
        find(picker, NumberPicker.class, null).setValue(170 - 140);
        find(picker, TextView.class, "确定").performClick();
        // No save button is involved: the row and the logged-in user's height both read 170
        // straight after the choice.
        Net.await(() -> "170cm".equals(text(profile, R.id.tv_account_height)));
        assertEquals(170f, AccountUtils.getUser().height, 0f);

        // the album hands back one picture: it is uploaded and becomes the avatar
        click(profile, R.id.rl_account_avatar);
        // The started intent is kept because receiveResult needs it to route the picker's answer
        // back.
        Intent album = shadowOf(profile).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("avatar", ".png");
        // The picked picture is a temporary file of four bytes that begins like a PNG.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // The picker answers with a "select_result" list of paths, here holding one.
        shadowOf(profile).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("select_result", picked));
        // The wait ends when the avatar URL in AccountUtils points under the server's
        // "/qiniu/one/" path, meaning the upload finished and its URL was stored.
        Net.await(() -> AccountUtils.getAvatarUrl().startsWith(Net.start() + "/qiniu/one/"));
    }

    @Test
    public void theNicknameIsChangedFromProfileAndFromAccountSettings() throws Exception {
        // The name is changed through two different nickname screens: the profile's, with field
        // et_account, and account settings', with field et_nick_name.
        Activity host = host(U1004);
        ProfileActivity.comeOnBaby(host);
        ProfileActivity profile = App.follow(host);
        click(profile, R.id.rl_account_name);
        // Peeking leaves the intent queued, so App.follow can still start that screen. The intent
        // is kept to deliver the result back to the profile.
        Intent edit = shadowOf(profile).peekNextStartedActivityForResult().intent;
        ChangeNickNameActivity nick = App.follow(profile);
        assertEquals("阿满", text(nick, R.id.et_account));
        type(nick, R.id.et_account, "阿满同学");
        // Both nickname screens save from the menu item with id 1.
        shadowOf(nick).clickMenuItem(1);
        Net.await(nick::isFinishing);
        // The result code and intent that nick set are handed to the profile by receiveResult, as
        // on return from that screen; only then does the profile's name row change.
        shadowOf(profile).receiveResult(edit, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertEquals("阿满同学", text(profile, R.id.tv_account_name));

        // Logging U1004 in again from its seed JSON resets the local name to "阿满". That is why the
        // second screen starts from "阿满" and not "阿满同学".
        AccountSettingActivity account = accountSettings(U1004);
        click(account, R.id.ll_change_nick_name);
        com.veldatia.food.new_app.account.ChangeNickNameActivity nick2 = App.follow(account);
        assertEquals("阿满", text(nick2, R.id.et_nick_name));
        // The spaces are typed on purpose: the saved name is expected trimmed to "阿满_2".
        type(nick2, R.id.et_nick_name, " 阿满_2 ");
        shadowOf(nick2).clickMenuItem(Menu.NONE + 1);
        Net.await(nick2::isFinishing);
        assertEquals("阿满_2", AccountUtils.getUserName());
    }

    // ---- rules

    @Test
    public void aSocialAccountBoundToAnotherAccountIsRefusedWithError180() throws Exception {
        // U1001 binds Weibo first, so that U1002's attempt meets a social account already bound to
        // another user.
        AccountSettingActivity first = accountSettings(U1001);
        click(first, R.id.ll_weibo);
        Net.await(() -> "微博用户".equals(text(first, R.id.tv_weibo_bind_tips)));

        // accountSettings logs U1002 in, replacing U1001 as the user AccountUtils holds.
        AccountSettingActivity second = accountSettings(U1002);
        click(second, R.id.ll_weibo);
        // The refusal shows BindThirdPartFailDialogFragment naming "新浪微博" (Sina Weibo), and the
        // row stays "未绑定".
        Net.await(() -> second.getSupportFragmentManager().findFragmentByTag("BindThirdPartFailDialogFragment") != null);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_info_v1)).getText().toString()
                .contains("新浪微博"));
        assertEquals("未绑定", text(second, R.id.tv_weibo_bind_tips));

        // leave the account free for the other tests
        AccountUtils.login(new JSONObject(U1001));
        pause();
        // Requests from the first screen act for the user AccountUtils holds, which is U1001 again
        // after the login above. Tapping the bound row asks to unbind, and confirm answers yes.
        click(first, R.id.ll_weibo);
        confirm();
        Net.await(() -> "未绑定".equals(text(first, R.id.tv_weibo_bind_tips)));
    }

    @Test
    public void aPasswordHasSixToThirtyTwoCharacters() throws Exception {
        // Opened with false, the password screen hides the old-password field, so it sets a
        // password. Both it and the forget-password screen refuse wrong lengths with
        // "密码必须为6-32位哦~" (6–32 characters), and neither closes.
        Activity host = host(U1002);
        AppRouter.Companion.toChangePasswordActivity(host, false);
        ChangePasswordActivity set = App.follow(host);
        assertEquals(View.GONE, set.findViewById(R.id.et_old_password).getVisibility());
        // "12345" has 5 characters, one under the minimum; the other string has 33 digits, one
        // over 32.
        for (String password : new String[]{"12345", "123456789012345678901234567890123"}) {
            type(set, R.id.et_new_password, password);
            shadowOf(set).clickMenuItem(Menu.FIRST);
            assertEquals("密码必须为6-32位哦~", ShadowToast.getTextOfLatestToast());
        }
        AppRouter.Companion.toForgetPasswordActivity(host);
        ForgetPasswordActivity forget = App.follow(host);
        // A captcha is filled in, so the refusal comes from the password length alone.
        type(forget, R.id.tv_captcha, "123456");
        type(forget, R.id.tv_password, "12345");
        shadowOf(forget).clickMenuItem(Menu.FIRST);
        assertEquals("密码必须为6-32位哦~", ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing() || forget.isFinishing());
    }

    @Test
    public void aNicknameIsNotBlankHasOnlyWordCharactersAndTwoToTwentyFiveOfThem() throws Exception {
        Activity host = host(U1001);
        ChangeNickNameActivity.start(host, "小食");
        ChangeNickNameActivity nick = App.follow(host);
        // Each pair is an input and its expected toast. Blank input gets "内容不能为空" (must not be
        // empty). "!" is none of Chinese, letter, digit or underscore. The third input has 26
        // characters (ten, ten, six), one over 25.
        String[][] cases = {{"   ", "内容不能为空"}, {"小食!", "昵称只能包含中文、字母、数字和下划线"},
                {"一二三四五六七八九十一二三四五六七八九十一二三四五六", "昵称最多25个字"}};
        for (String[] c : cases) {
            type(nick, R.id.et_account, c[0]);
            shadowOf(nick).clickMenuItem(1);
            // The input is passed as the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        AppRouter.Companion.toChangeNickNameActivity(host, "小食");
        com.veldatia.food.new_app.account.ChangeNickNameActivity nick2 = App.follow(host);
        // One character is under the newer screen's minimum of two.
        type(nick2, R.id.et_nick_name, "食");
        shadowOf(nick2).clickMenuItem(Menu.NONE + 1);
        assertEquals("不能小于2个字哦~", ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing() || nick2.isFinishing());
    }
}
