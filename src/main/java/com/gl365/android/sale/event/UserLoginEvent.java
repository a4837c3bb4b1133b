/*
 * Event carrying the token field of a user_login push, posted by PushReceiver.
 */
package com.gl365.android.sale.event;

/**
 * 账号在别处登录的推送
 */
public class UserLoginEvent {

    private String token;

    public UserLoginEvent(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
