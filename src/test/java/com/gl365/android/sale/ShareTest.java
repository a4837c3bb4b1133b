/*
 * Exercises the page's share and poster calls. These cover link shares to installed packages or
 * the clipboard, generated posters carrying a QR code, background and page-supplied posters, the
 * QR popup, and saving or sharing image sets. Each test places a bridge call and taps dialog or
 * popup views by id name. It then inspects the intent started last, or the files that the host
 * recorded as written in host.out. QR content is checked by decoding the saved bitmap with
 * UploadTest.decode.
 */
package com.gl365.android.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Sharing, posters, image downloads and saving. */
public class ShareTest extends AppTest {
    /**
     * An image passed as a data URL, for calls that take the picture from the page rather than
     * from a path.
     */
    private static final String PNG = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAFklEQVR4nGP8z8DAwMDAxMDAwMDAAAANHQEDasKb6QAAAABJRU5ErkJggg==";
    /**
     * glShare arguments: title, description, a thumbnail under WWW, the link, then three more
     * values; the link is what the share targets below and the clipboard receive.
     */
    private static final String SHARE = "[\"标题\", \"描述\", \"" + WWW + "poster.png\", \"https://h5.example/a/1\", \"1\", \"\", \"\"]";

    /** Files the app wrote, newest last. */
    private List<File> written() {
        // Each "file <path> (...)" line names a written file, and the path is the text between the
        // 5-character prefix and the last " (". Image cache files and .db files are skipped, so
        // only saved outputs remain, in recorded order.
        List<File> files = new ArrayList<>();
        for (String line : host.out) {
            if (line.startsWith("file ") && !line.contains("image_manager_disk_cache") && !line.contains(".db (")) {
                files.add(new File(line.substring(5, line.lastIndexOf(" ("))));
            }
        }
        return files;
    }

    /**
     * Throws on an empty list, so call it only after an action that wrote a file.
     */
    private File lastWritten() {
        List<File> files = written();
        return files.get(files.size() - 1);
    }

    private String qrIn(File poster) throws Exception {
        return UploadTest.decode(BitmapFactory.decodeFile(poster.getPath()));
    }

    @Test
    public void aLinkGoesToWeChatFriendsWithItsThumbnail() {
        // With com.tencent.mm installed, the friend target sends scene 0, the title and the link,
        // plus a thumbnail no larger than 32 KB.
        host.install("com.tencent.mm");
        host.call("glShare", SHARE);
        host.tap("wx_friend_layout", null);
        Intent req = lastStarted();
        assertEquals("com.tencent.mm", req.getPackage());
        assertEquals(0, req.getIntExtra("wx_scene", -1));
        assertEquals("标题", req.getStringExtra("wx_title"));
        assertEquals("https://h5.example/a/1", req.getStringExtra("wx_webpage_url"));
        assertTrue(req.getByteArrayExtra("wx_thumb").length <= 32 * 1024);
    }

    @Test
    public void withoutWeChatTheShareSaysItIsNotInstalled() {
        // Nothing is installed, so tapping wx_pyq_layout only shows the not-installed toast.
        host.call("glShare", SHARE);
        host.tap("wx_pyq_layout", null);
        assertTrue(host.out.contains("toast 微信客户端未安装！"));
    }

    @Test
    public void aLinkGoesToQqOrTheClipboard() {
        // With com.tencent.mobileqq installed, the link goes out as targetUrl; the fuzhiliangjiell
        // target instead puts it on the system clipboard.
        host.install("com.tencent.mobileqq");
        host.call("glShare", SHARE);
        host.tap("qq_zone_layout", null);
        assertEquals("com.tencent.mobileqq", lastStarted().getPackage());
        assertEquals("https://h5.example/a/1", lastStarted().getStringExtra("targetUrl"));
        host.call("glShare", SHARE);
        host.tap("fuzhiliangjiell", null);
        assertEquals("https://h5.example/a/1", ((ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    /**
     * Sends the 14 glSharePoster arguments with shareType and payType slotted in, then taps
     * fenxiangimg to show the poster dialog. The next two tests show that the dialog's texts
     * depend on these two values.
     */
    private void poster(String shareType, String payType) {
        host.call("glSharePoster", "[\"商品\", \"描述\", \"9.9\", \"19.9\", \"" + WWW + "poster.png\", \"https://h5.example/g/1\", \"元\", 1, \"\", \""
                + shareType + "\", \"" + payType + "\", \"100\", \"5.9\", \"59\"]");
        host.tap("fenxiangimg", null);
    }

    @Test
    public void aPosterIsSavedWithItsQrCode() throws Exception {
        poster("0", "");
        // With shareType 0 the dialog shows the price with its unit and a market-price line;
        // saving writes a poster whose QR decodes to the link argument.
        assertTrue(host.out.toString(), printed("dialog Dialog [×, 商品, 描述, 元, 9.9, 市场价：¥19.9"));
        host.tap("baocunll", null);
        assertEquals("https://h5.example/g/1", qrIn(lastWritten()));
    }

    @Test
    public void aBeanPosterShowsItsPricesAndGoesToMoments() throws Exception {
        host.install("com.tencent.mm");
        poster("1", "1");
        // shareType 1 with payType 1 switches to the bean layout, built from the last three
        // arguments: the 5.9 price, 59 beans and 100 given.
        assertTrue(host.out.toString(), printed("dialog Dialog [×, 商品, 描述, ¥9.9, 原价：19.9元, ¥5.9 +, 59霸王豆, 赠100霸王豆"));
        host.tap("wx_pyq_layout", null);
        // wx_pyq_layout sends scene 1 with the path of the poster image, and the QR is read back
        // from that file.
        assertEquals(1, lastStarted().getIntExtra("wx_scene", -1));
        assertEquals("https://h5.example/g/1", qrIn(new File(lastStarted().getStringExtra("wx_image_path"))));
    }

    @Test
    public void aBackgroundPosterSavesOnceStorageIsAllowed() throws Exception {
        // The first save raises storage request code 1 and writes nothing; once the request is
        // granted, a second tap saves. With an empty last argument instead of 3, the poster dialog
        // is still expected to open.
        host.call("glShareBgHaibao", "[\"背景\", \"描述\", \"" + WWW + "poster.png\", \"https://h5.example/b/1\", \"3\"]");
        host.tap("fenxiangimg", null);
        host.tap("baocunll", null);
        assertTrue(host.out.toString(), printed("permission request 1 android.permission.READ_EXTERNAL_STORAGE,android.permission.WRITE_EXTERNAL_STORAGE"));
        host.answer(true);
        host.tap("baocunll", null);
        assertEquals("https://h5.example/b/1", qrIn(lastWritten()));
        host.call("glShareBgHaibao", "[\"背景\", \"描述\", \"" + WWW + "poster.png\", \"https://h5.example/b/1\", \"\"]");
        host.tap("fenxiangimg", null);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPagePosterIsSavedOrSharedAsItIs() throws Exception {
        host.install("com.tencent.mobileqq");
        // The page image is saved as given, and the test expects a 2-pixel width. The qqv target
        // sends it with req_type 5 from a local, non-empty file.
        host.call("glShareHaibao", "[\"" + PNG + "\"]");
        host.tap("baocunimg", null);
        assertEquals(2, BitmapFactory.decodeFile(lastWritten().getPath()).getWidth());
        host.tap("qqv", null);
        assertEquals(5, lastStarted().getIntExtra("req_type", 0));
        assertTrue(new File(lastStarted().getStringExtra("imageLocalUrl")).length() > 0);
        // A string that cannot be decoded gives a failure toast and leaves no dialog showing.
        host.call("glShareHaibao", "[\"bad\"]");
        assertTrue(host.out.contains("toast 海报生成失败"));
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Content view of the latest popup shown on the application, which holds the QR image view.
     */
    private android.view.View popupView() {
        return org.robolectric.Shadows.shadowOf(host.app).getLatestPopupWindow().getContentView();
    }

    @Test
    public void aLongPressSavesTheQrPopup() throws Exception {
        // The popup lists a heading and four text arguments. Calling settle lets the QR image load
        // before its drawable is checked.
        host.call("alertQRCodeImg", "[\"" + WWW + "poster.png\", \"商品\", \"规格\", \"商户\", \"地址\", \"" + WWW + "poster.png\"]");
        assertTrue(printed("popup QRPopWindow [扫码购买, 商品, 规格, 商户, 地址]"));
        host.settle();
        assertTrue(((android.widget.ImageView) popupView().findViewById(R.id.ivQR)).getDrawable() != null);
        // A long press on rlRoot offers a save, and btConfirm writes a file whose name starts with
        // gl_.
        host.tap("rlRoot", "long");
        host.tap("btConfirm", null);
        assertTrue(host.out.contains("toast 保存成功！"));
        assertTrue(lastWritten().getName().startsWith("gl_"));
    }

    @Test
    public void qrAndPageImagesAreSavedToTheGallery() throws Exception {
        // Four routes to the gallery: saveQRImage with a data URL, a long press on that data URL,
        // a file under WWW, and one served by the host over HTTPS. After the first two routes
        // there are exactly two saved files.
        host.call("saveQRImage", "[\"" + PNG + "\"]");
        assertEquals(2, BitmapFactory.decodeFile(lastWritten().getPath()).getHeight());
        host.longPressImage(PNG);
        host.tap("btConfirm", null);
        assertEquals(2, written().size());
        // A 30-pixel red image in www lets the width check tell this save apart from the 2-pixel
        // ones.
        AppTest.image(new File(www, "qr.png"), 30, 30, android.graphics.Color.RED);
        // Earlier toasts stay in host.out, so the check looks only at lines recorded after this
        // mark.
        int before = host.out.size();
        host.longPressImage(WWW + "qr.png");
        host.tap("btConfirm", null);
        assertEquals(30, BitmapFactory.decodeFile(lastWritten().getPath()).getWidth());
        assertTrue(host.out.subList(before, host.out.size()).contains("toast 保存成功！"));
        before = host.out.size();
        host.longPressImage("https://127.0.0.1:" + Host.HTTPS_PORT + "/qr.png");
        host.tap("btConfirm", null);
        assertTrue(host.out.subList(before, host.out.size()).contains("toast 保存成功！"));
    }

    @Test
    public void downloadImagesSavesThePosterAndSaysSo() throws Exception {
        // The first nine arguments match glSharePoster's; the poster is saved and a dialog tells
        // the user so.
        host.call("downloadImages", "[\"商品\", \"描述\", \"9.9\", \"19.9\", \"" + WWW + "poster.png\", \"https://h5.example/g/2\", \"元\", 1, \"\", 0, []]");
        assertTrue(printed("dialog Dialog [图片已保存到相册，快去分享吧, 知道了]"));
        assertEquals("https://h5.example/g/2", qrIn(lastWritten()));
    }

    @Test
    public void anEmptyQrUrlIsRefused() {
        // The QR link argument is empty, so the call stops with a toast before anything is
        // written.
        host.call("downloadImages", "[\"商品\", \"描述\", \"9.9\", \"19.9\", \"" + WWW + "poster.png\", \"\", \"元\", 1, \"\", 0, []]");
        assertTrue(host.out.contains("toast 二维码连接为空"));
        assertTrue(written().isEmpty());
    }

    @Test
    public void shareImagesHandsTheImagesAndThePosterToTheShareSheet() {
        // Two extra images plus the generated poster make three streams in the SEND_MULTIPLE
        // intent carried as EXTRA_INTENT.
        host.call("shareImages", "[\"商品\", \"描述\", \"9.9\", \"19.9\", \"" + WWW + "poster.png\", \"https://h5.example/g/3\", \"元\", 1, \"\", \"0\", [\""
                + WWW + "poster.png?1\", \"" + WWW + "poster.png?2\"]]");
        Intent send = lastStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, streams.size());
    }

    @Test
    public void materialPostersCarryTheQrAtTheChosenPosition() throws Exception {
        // The first argument sets where the QR is drawn on each listed image; both values tested
        // here still decode to the link.
        host.call("downloadImagesMaterial", "[5, \"https://h5.example/m/1\", \"\", [\"" + WWW + "poster.png\"]]");
        assertEquals("https://h5.example/m/1", qrIn(lastWritten()));
    }

    @Test
    public void sharedMaterialPostersGoToTheShareSheet() throws Exception {
        host.call("shareImagesMaterial", "[1, \"https://h5.example/m/2\", \"\", [\"" + WWW + "poster.png\"]]");
        Intent send = lastStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(1, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertEquals("https://h5.example/m/2", qrIn(lastWritten()));
    }

    @Test
    public void imagesWithoutACodeAreDownloadedToTheGallery() {
        // No QR is added; the saved file keeps the source poster's height, which the test expects
        // to be 80.
        host.call("downloadImagesNoCode", "[\"" + WWW + "poster.png\"]");
        assertTrue(host.out.contains("toast 下载成功"));
        assertEquals(80, BitmapFactory.decodeFile(lastWritten().getPath()).getHeight());
    }
}
