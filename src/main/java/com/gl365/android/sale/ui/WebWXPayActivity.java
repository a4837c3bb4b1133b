/*
 * Opens a payment page with a fixed Referer header and sends weixin: links to the system. loadUrl
 * is overridden so every load, including ones the client redirects, carries the header.
 */
package com.gl365.android.sale.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gl365.android.sale.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信H5支付：带上商户域名的Referer打开支付页，weixin: 协议交给系统打开微信
 */
public class WebWXPayActivity extends WebActivityCanBack {

    /**
     * 微信H5支付要求Referer为在微信商户平台登记的域名
     */
    private static final String REFERER = "https://h5.example";

    @Override
    protected void loadUrl(String url) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", REFERER);
        // Each call builds a fresh header map, so the Referer is sent on every load made through
        // this method.
        webView.loadUrl(url, headers);
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The weixin: scheme is handed to whatever app handles it. Returning true stops
                // the WebView from trying to load it itself.
                if (url.startsWith("weixin:")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showShort(WebWXPayActivity.this, "微信客户端未安装！");
                    }
                    return true;
                }
                // Other links are reloaded through loadUrl so they keep the Referer. Returning
                // true stops the WebView's own load, which would go out without the header.
                loadUrl(url);
                return true;
            }
        };
    }
}
