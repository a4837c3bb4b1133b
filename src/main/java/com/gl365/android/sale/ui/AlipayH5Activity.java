/*
 * Alipay H5 payment screen built on WebActivityCanBack with its own WebViewClient. Web addresses
 * load inside the WebView, and any other scheme is handed to the system as a VIEW intent.
 */
package com.gl365.android.sale.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gl365.android.sale.util.ToastUtil;

/**
 * 支付宝H5支付：alipays: 等支付宝协议交给系统打开支付宝
 */
public class AlipayH5Activity extends WebActivityCanBack {

    @Override
    protected WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // Raised for any scheme that no installed app handles, not only Alipay's.
                    ToastUtil.showShort(AlipayH5Activity.this, "没有安装支付宝");
                }
                // Returning true keeps the WebView from loading the non-web address itself,
                // whether or not an app opened it.
                return true;
            }
        };
    }
}
