package com.gl365.android.sale.event;

/**
 * H5页面加载完毕
 */
public class WebLoadOverEvent {
}
