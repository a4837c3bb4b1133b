package com.gl365.android.sale.event;

/**
 * 退出应用
 */
public class ExitEvent {
}
