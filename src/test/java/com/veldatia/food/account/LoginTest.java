/*
 * Robolectric tests that walk the sign-in screens as a user would: each opens the login screen
 * from a plain activity, types into fields, clicks views and waits with Net.await until the
 * asynchronous replies have changed the screen. Texted codes are read back through
 * AccountRoutes.sentCode and typed in, and each test ends by checking who AccountUtils reports as
 * logged in or what the picked value became.
 */
package com.veldatia.food.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veldatia.food.AuthActivity;
import com.veldatia.food.ProfileActivity;
import com.veldatia.food.R;
import com.veldatia.food.new_app.LoginBindPhoneActivity;
import com.veldatia.food.new_app.account.CityPickerActivity;
import com.veldatia.food.new_app.account.ForgetPasswordActivity;
import com.veldatia.food.new_app.account.PasswordLoginActivity;
import com.veldatia.food.new_app.account.PhoneLoginActivity;
import com.veldatia.food.testing.App;
import com.veldatia.food.testing.Net;
import com.veldatia.food.new_app.account.model.city.CityBean;
import com.veldatia.food.util.AccountUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AccountRoutes;

/** Sign-in jobs: phone and code, password, WeChat with phone binding, forgotten password, country code. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Net.start() runs before each test, ahead of any screen that sends a request.
     */
    @Before
    public void setUp() {
        Net.start();
    }

    /** The login screen as a logged-out user reaches it: AuthActivity forwards to the phone login. */
    static PhoneLoginActivity openLogin() {
        // A plain activity gives AuthActivity.comeOnBaby a host to start from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AuthActivity.comeOnBaby(host);
        Activity auth = App.follow(host);
        // AuthActivity must finish itself once it has forwarded.
        assertTrue(auth.isFinishing());
        return App.follow(auth);
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void phoneAndTextedCodeLogIn() {
        PhoneLoginActivity login = openLogin();
        type(login, R.id.edit_cellphone, "13912340001");
        click(login, R.id.bt_captcha);
        // the number never agreed: the privacy dialog asks first, agreeing sends the code
        Net.await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.sbt_agree).performClick();
        // The code is looked up under the number with its +86 prefix.
        Net.await(() -> AccountRoutes.sentCode("+8613912340001") != null);
        // The captcha button's text must end in 秒 before the code is typed.
        Net.await(() -> text(login, R.id.bt_captcha).endsWith("秒"));
        type(login, R.id.edit_captcha, AccountRoutes.sentCode("+8613912340001"));
        click(login, R.id.btn_login);
        // The login screen finishes once the login reply is handled.
        Net.await(login::isFinishing);

        // The expected name is 食客 followed by the number's last four digits.
        assertEquals("食客0001", AccountUtils.getUserName());
        assertEquals("13912340001", AccountUtils.getUser().cellphone);
        // a new account has no profile yet: the profile screen follows
        assertEquals(ProfileActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** Waits out the 500 ms in which a view takes no second click. */
    static void pause() {
        // Sleeps 600 ms, 100 ms past the 500 ms window as a margin.
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
    }

    @Test
    public void passwordLogsInAfterAWrongOneIsRefused() {
        PhoneLoginActivity phone = openLogin();
        // bt_other switches to the password screen.
        click(phone, R.id.bt_other);
        PasswordLoginActivity login = App.follow(phone);
        type(login, R.id.edit_cellphone, "13800000000");
        type(login, R.id.edit_password, "654321");
        click(login, R.id.btn_login);
        // The refusal shows as a toast, and the user must stay logged out.
        Net.await(() -> "登录参数有误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AccountUtils.isLogin());

        // Without the pause the second click could fall inside the blocked window and be dropped.
        pause();
        type(login, R.id.edit_password, "123456");
        click(login, R.id.btn_login);
        Net.await(login::isFinishing);
        // The key tells which account the right password opened.
        assertEquals("u1001", AccountUtils.getUserKey());
    }

    @Test
    public void weChatLoginBindsAPhone() {
        PhoneLoginActivity phone = openLogin();
        click(phone, R.id.btn_wechat);
        // a new social account has not agreed yet: the privacy dialog, then the phone binding
        Net.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.sbt_agree) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.sbt_agree).performClick();
        LoginBindPhoneActivity bind = App.follow(phone);
        type(bind, R.id.edit_cellphone, "13912340002");
        click(bind, R.id.bt_captcha);
        Net.await(() -> AccountRoutes.sentCode("+8613912340002") != null);
        type(bind, R.id.edit_captcha, AccountRoutes.sentCode("+8613912340002"));
        click(bind, R.id.btn_login);
        Net.await(bind::isFinishing);

        // Finishing the binding also closes the login screen behind it.
        assertTrue(phone.isFinishing());
        // The account keeps the WeChat name while taking the bound phone.
        assertEquals("微信用户", AccountUtils.getUserName());
        assertEquals("13912340002", AccountUtils.getUser().cellphone);
    }

    @Test
    public void aForgottenPasswordIsResetWithATextedCode() {
        PhoneLoginActivity phone = openLogin();
        click(phone, R.id.bt_other);
        PasswordLoginActivity login = App.follow(phone);
        click(login, R.id.tv_forget_ps);
        ForgetPasswordActivity forget = App.follow(login);
        // This screen's field ids differ from the login screens' ones.
        type(forget, R.id.accountEdit, "13800000002");
        click(forget, R.id.bt_captcha);
        // Here a toast, not the button, shows the code was sent; the code is then looked up by the
        // bare number, without +86.
        Net.await(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        type(forget, R.id.tv_captcha, AccountRoutes.sentCode("13800000002"));
        type(forget, R.id.tv_password, "newpass2");
        // The reset is submitted from the options menu's first item, not from a button.
        shadowOf(forget).clickMenuItem(android.view.Menu.FIRST);
        Net.await(forget::isFinishing);

        // the new password logs in
        type(login, R.id.edit_cellphone, "13800000002");
        // The password screen is still open under the finished reset screen and is reused.
        type(login, R.id.edit_password, "newpass2");
        click(login, R.id.btn_login);
        Net.await(login::isFinishing);
        // u1003 is the account of this number, other than the u1001 of the password test.
        assertEquals("u1003", AccountUtils.getUserKey());
    }

    @Test
    public void theCountryCodeIsPickedFromTheIndexedList() {
        PhoneLoginActivity login = openLogin();
        click(login, R.id.ll_area_code);
        // The request intent is kept to hand the picker's result back later.
        Intent pick = shadowOf(login).peekNextStartedActivityForResult().intent;
        CityPickerActivity picker = App.follow(login);
        RecyclerView list = picker.findViewById(R.id.rv);
        // The list fills asynchronously; the test waits until it has rows.
        Net.await(() -> list.getAdapter().getItemCount() > 0);
        // the index bar lists the initials of the names; a touch on its last one (Z) scrolls there
        View bar = picker.findViewById(R.id.indexBar);
        // A touch at the bar's bottom pixel, height - 1, lands on its last letter.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
                bar.getWidth() / 2f, bar.getHeight() - 1, 0));
        assertEquals("Z", text(picker, R.id.tvSideBarHint));
        // Lays the list out at a fixed 480 × 800 pixels so its on-screen rows exist as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // the end of the list is in view: the Z group, 中国 first
        int n = list.getChildCount();
        TextView hongKong = (TextView) list.getChildAt(n - 1);
        assertEquals("中国香港 +852", hongKong.getText().toString());
        // 中国 sits three rows above 中国香港.
        assertEquals("中国 +86", ((TextView) list.getChildAt(n - 4)).getText().toString());

        hongKong.performClick();
        assertTrue(picker.isFinishing());
        // The result is not delivered by itself; the picker's code and intent are passed to the
        // login screen against the kept request.
        shadowOf(login).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The picked code replaces the one shown on the login screen.
        assertEquals("+852", text(login, R.id.tv_area_code));
    }
}
