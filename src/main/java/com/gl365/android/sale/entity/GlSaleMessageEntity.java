/*
 * Lists the columns of a sales-reminder row. PushReceiver.toValues reflects over these declared
 * fields, and because every field is a String, each value is stored as text.
 */
package com.gl365.android.sale.entity;

import com.gl365.android.sale.annotation.NotNeed;
import com.google.gson.annotations.Expose;

/**
 * 销售提醒消息（message_table_glsale），每个字段一列
 */
public class GlSaleMessageEntity {

    @NotNeed
    @Expose
    private String id;
    @Expose
    private String title;
    @Expose
    private String content;
    @Expose
    private String createTime;
    /**
     * PushReceiver overwrites this with the unread status on insert.
     */
    @Expose
    private String status;
    @Expose
    private String activityType;
    @Expose
    private String notifyType;
    @Expose
    private String notifyId;
    @Expose
    private String settleMonth;
    @Expose
    private String city;
    @Expose
    private String totalCount;
    @Expose
    private String settleCount;
    @Expose
    private String settleAmount;
    @Expose
    private String dataType;
}
