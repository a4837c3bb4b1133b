/*
 * Shows the "url" extra in a WebView with JavaScript and DOM storage on. onCreate calls the
 * overridable createWebViewClient and loadUrl, so subclasses can change navigation and request
 * headers. The back key steps through web history before closing.
 */
package com.gl365.android.sale.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gl365.android.sale.R;

/**
 * 打开 "url" 的网页，返回键先在网页内后退，再关闭
 */
public class WebActivityCanBack extends Activity {

    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The client is set before the first load, so even the first navigation goes through a
        // subclass's client.
        webView.setWebViewClient(createWebViewClient());
        loadUrl(getIntent().getStringExtra("url"));
    }

    protected WebViewClient createWebViewClient() {
        return new WebViewClient();
    }

    protected void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page while there is one, and finishes only when history is
        // exhausted.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
