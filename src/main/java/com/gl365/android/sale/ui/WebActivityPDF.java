/*
 * Adds a download listener to the web activity so that any URL the WebView treats as a download
 * opens in an external app as a PDF. The listener is attached after the parent onCreate has
 * already started loading the page.
 */
package com.gl365.android.sale.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.DownloadListener;

import com.gl365.android.sale.util.ToastUtil;

/**
 * 打开PDF：WebView 载入地址，PDF 内容交给系统的PDF阅读器显示
 */
public class WebActivityPDF extends WebActivityCanBack {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The MIME type is forced to application/pdf, whatever mimetype the server
                // reported.
                intent.setDataAndType(Uri.parse(url), "application/pdf");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showShort(WebActivityPDF.this, "没有可以打开PDF的应用");
                }
            }
        });
    }
}
