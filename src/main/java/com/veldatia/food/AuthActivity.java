/*
 * A screen with no view of its own that forwards to the phone-number login screen through the
 * Kotlin companion of AppRouter and finishes at once, so it never stays on the back stack.
 * comeOnBaby and start both just launch it.
 */
package com.veldatia.food;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veldatia.food.new_app.AppRouter;

/**
 * 登录入口：各处需要登录时打开它，它转到手机号登录页 (PhoneLoginActivity，可再转密码登录、第三方登录)，
 * 自身随即关闭。
 */
public class AuthActivity extends Activity {

    public static void comeOnBaby(Context context) {
        context.startActivity(new Intent(context, AuthActivity.class));
    }

    public static void start(Context context) {
        comeOnBaby(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppRouter.Companion.toPhoneLoginActivity(this);
        finish();
    }
}
