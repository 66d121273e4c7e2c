/*
 * Passes on the identity, token, avatar, nickname and expiry of a third-party authorization, all
 * as strings.
 */
package com.veldatia.food.new_app.account.helper;

/**
 * 第三方授权成功后拿到的账号信息
 */
public interface BindThirdAuthCallback {
    void bindThirdAuth(String identity, String access_token, String avatar_url, String nickname,
                       String expires_at);
}
