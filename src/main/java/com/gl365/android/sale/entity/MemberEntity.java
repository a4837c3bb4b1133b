/*
 * Holds the logged-in user's id, which NotiManager uses to build the key of its per-user switch.
 */
package com.gl365.android.sale.entity;

/**
 * 登录用户信息。MemberSession 按字段名逐个存取，所以只放 String 实例字段
 */
public class MemberEntity {

    private String user_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
