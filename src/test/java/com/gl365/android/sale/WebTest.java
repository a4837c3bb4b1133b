/*
 * Tests that drive the app's web bridge with host.call, a method name and a JSON array of
 * arguments, and then check what came to the front: the activity, its WebView's shadowed state,
 * the last started intent, printed toasts and dialogs, or saved preferences. Files written under
 * www stand in for the server at WWW, so downloads, PDFs and the upgrade description are read from
 * there. Missing apps are simulated by host.install, which is called only after a test has checked
 * the app's answer when the app is absent.
 */
package com.gl365.android.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.gl365.android.sale.manager.Config;
import com.gl365.android.sale.ui.AlipayH5Activity;
import com.gl365.android.sale.ui.WebActivityCanBack;
import com.gl365.android.sale.ui.WebWXPayActivity;
import com.gl365.android.sale.util.SPUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** Web pages, payments, the mini program and the update check. */
public class WebTest extends AppTest {

    /**
     * The view is looked up again on every call, so it always belongs to whichever activity is in
     * front at that moment and must only be asked for after the call that opened the page.
     */
    private WebView frontWebView() {
        return (WebView) host.front().findViewById(R.id.webview);
    }

    @Test
    public void newWebViewLoadsTheUrlAndBackGoesBackThenCloses() {
        host.call("newWebView", "[\"https://h5.example/a.html\"]");
        assertTrue(host.front() instanceof WebActivityCanBack);
        assertEquals("https://h5.example/a.html", shadowOf(frontWebView()).getLastLoadedUrl());
        // The shadow's canGoBack value picks the branch of onBackPressed: true makes it go back in
        // the page history, counted once below, and false makes it finish the activity.
        shadowOf(frontWebView()).setCanGoBack(true);
        host.front().onBackPressed();
        assertEquals(1, shadowOf(frontWebView()).getGoBackInvocations());
        shadowOf(frontWebView()).setCanGoBack(false);
        host.front().onBackPressed();
        assertTrue(host.front().isFinishing());
    }

    @Test
    public void weChatPaySendsTheRefererAndHandsWeixinToTheSystem() {
        host.call("weChatPay", "[\"https://wx.tenpay.example/pay\"]");
        assertTrue(host.front() instanceof WebWXPayActivity);
        // The expected Referer is the H5 origin, not the payment URL that was loaded.
        assertEquals("https://h5.example", shadowOf(frontWebView()).getLastAdditionalHttpHeaders().get("Referer"));
        // Calling the client directly plays a page navigating to the weixin scheme, and settle
        // lets any posted work run before the started intent is read.
        shadowOf(frontWebView()).getWebViewClient().shouldOverrideUrlLoading(frontWebView(), "weixin://wap/pay?x=1");
        host.settle();
        assertEquals(Intent.ACTION_VIEW, lastStarted().getAction());
        assertEquals("weixin://wap/pay?x=1", lastStarted().getDataString());
    }

    @Test
    public void aliPayNeedsAlipayForItsQrPagesAndHandsItsSchemeOver() {
        host.call("aliPayPay", "[\"https://qr.alipay.com/bax01\"]");
        // The first call runs before Alipay is installed, so it must end in the toast rather than
        // in the payment screen.
        assertTrue(host.out.contains("toast 没有安装支付宝"));
        host.install("com.eg.android.AlipayGphone");
        host.call("aliPayPay", "[\"https://qr.alipay.com/bax01\"]");
        assertTrue(host.front() instanceof AlipayH5Activity);
        // False means an https page stays in the WebView, while the alipays scheme returns true
        // and is handed to the system as a view intent.
        assertFalse(shadowOf(frontWebView()).getWebViewClient().shouldOverrideUrlLoading(frontWebView(), "https://mclient.alipay.com/x"));
        assertTrue(shadowOf(frontWebView()).getWebViewClient().shouldOverrideUrlLoading(frontWebView(), "alipays://platformapi/startApp"));
        host.settle();
        assertEquals("alipays://platformapi/startApp", lastStarted().getDataString());
    }

    @Test
    public void openPdfShowsThePdfInTheViewer() {
        host.call("openPDF", "[\"" + WWW + "guide.pdf\"]");
        assertEquals(WWW + "guide.pdf", shadowOf(frontWebView()).getLastLoadedUrl());
        // A download reported with the application/pdf type must start an intent of that same
        // type.
        shadowOf(frontWebView()).getDownloadListener().onDownloadStart(WWW + "guide.pdf", "", "", "application/pdf", 10);
        host.settle();
        assertEquals("application/pdf", lastStarted().getType());
    }

    @Test
    public void downloadPdfSavesItAndOpensIt() throws Exception {
        Files.write(new File(www, "guide.pdf").toPath(), "%PDF-1.4".getBytes());
        host.call("downloadPDF", "[\"" + WWW + "guide.pdf\"]");
        assertEquals("application/pdf", lastStarted().getType());
        // The bytes are read back from the file the intent points at, which proves the PDF was
        // saved with its contents intact.
        assertEquals("%PDF-1.4", new String(Files.readAllBytes(new File(lastStarted().getData().getPath()).toPath())));
    }

    @Test
    public void theMiniProgramNeedsWeChatAndAnswersWithItsExtMsg() throws Exception {
        host.call("launchMiniProgram", "[\"t-1\"]");
        assertTrue(host.out.contains("toast 没有安装微信"));
        host.install("com.tencent.mm");
        // The intent is captured after the install, so the identity check below shows that an
        // empty tokenid starts nothing at all.
        Intent before = lastStarted();
        host.call("launchMiniProgram", "[\"\"]");
        assertTrue(host.out.contains("toast tokenid为空"));
        assertTrue(before == lastStarted());
        // The returned id is used later to pick up the mini program's answer.
        String id = host.call("launchMiniProgram", "[\"t-1\"]");
        assertEquals("com.tencent.mm", lastStarted().getPackage());
        assertEquals("/pages/payment/result?tokenid=t-1&apptype=pro", lastStarted().getStringExtra("wx_mini_path"));
        // The WeChat result JSON carries the ext message "paid", which must come back as the
        // answer for the earlier id.
        host.result(0, "{\"wx_command\": 19, \"wx_ext_msg\": \"paid\"}", null);
        assertEquals("paid", host.result(id));
    }

    /**
     * Writes the upgrade description with the given version code and force flag, then runs
     * updateApk against it.
     */
    private void offer(int versionCode, boolean force) throws Exception {
        Files.write(new File(www, "sapp-upgrade.json").toPath(), ("{\"versionCode\": " + versionCode + ", \"versionName\": \"x\", \"isForce\": "
                + force + ", \"url\": \"" + WWW + "sale.apk\", \"content\": \"新版本\"}").getBytes());
        host.call("updateApk", "[]");
    }

    @Test
    public void aNewerVersionIsOfferedAndInstalled() throws Exception {
        Files.write(new File(www, "sale.apk").toPath(), "apk".getBytes());
        offer(20707000, false);
        assertTrue(host.out.toString(), printed("dialog AlertDialog [发现新版本 x, 新版本, 以后再说, 立即更新]"));
        // The default passed is true, so this only passes if false was actually stored.
        assertEquals(false, SPUtil.get(host.app, Config.IS_FORCE, true));
        // button1 is the dialog's positive button, 立即更新, and pressing it must start installing the
        // APK.
        host.tap("button1", null);
        assertEquals("application/vnd.android.package-archive", lastStarted().getType());
    }

    @Test
    public void aForcedUpdateCannotBeDeclined() throws Exception {
        offer(20707000, true);
        assertTrue(host.out.toString(), printed("dialog AlertDialog [发现新版本 x, 新版本, 立即更新]"));
        // The default passed is false, so the forced flag must really have been saved.
        assertEquals(true, SPUtil.get(host.app, Config.IS_FORCE, false));
    }

    @Test
    public void theSameOrAnOlderVersionIsNotOffered() throws Exception {
        // Together with 20707000 above, this brackets the app's own version code: 20707000 counts
        // as newer and 20706000 does not.
        offer(20706000, false);
        assertFalse(printed("dialog AlertDialog"));
    }
}
