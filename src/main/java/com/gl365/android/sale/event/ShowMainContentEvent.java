package com.gl365.android.sale.event;

/**
 * 显示主内容
 */
public class ShowMainContentEvent {
}
