/*
 * Mutable carrier of share and poster content with public fields. bitmap holds an image that is
 * already decoded, while the url fields hold text addresses.
 */
package com.gl365.android.sale.entity;

import android.graphics.Bitmap;

import java.util.List;

/**
 * 分享与海报的内容
 */
public class ShareEntity {
    public String title;
    public String url;
    public String description;
    public Bitmap bitmap;
    public String bitmapUrl;
    public List<String> pics;
    public boolean isBgHaibao;
    public String headUrl;
    public String haibaourl;
    public String type2;
    public String type;
    public String shareType;
    public String price;
    public String unit;
    public String marketeprice;
    public String payType;
    public String happyBean;
    public String preferPrice;
    public String baPreferPrice;
    public String indexsrc;
}
