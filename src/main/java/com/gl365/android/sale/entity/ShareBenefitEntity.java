/*
 * Lists the columns of a profit-share reminder row, read by reflection in PushReceiver.toValues.
 */
package com.gl365.android.sale.entity;

import com.gl365.android.sale.annotation.NotNeed;
import com.google.gson.annotations.Expose;

/**
 * 分润提醒消息（message_table_sharebenefit），每个字段一列
 */
public class ShareBenefitEntity {

    @NotNeed
    @Expose
    private String id;
    @Expose
    private String title;
    @Expose
    private String content;
    @Expose
    private String amount;
    @Expose
    private String createTime;
    @Expose
    private String status;
}
