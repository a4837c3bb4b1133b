/*
 * Covers the page's upload calls: photos and videos stored through OSSClient, scaling and cropping
 * rules, OCR of cards and licences, code scanning and QR generation. An upload grants the camera,
 * places the call, and taps the camera or gallery button. It then feeds back an activity result
 * with extras and a file URI and reads the JSON reply by id. A stored object is opened by the key
 * that follows the OSS prefix in the returned URL. decode is also used by ShareTest to read QR
 * codes out of bitmaps.
 */
package com.gl365.android.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.alibaba.sdk.android.oss.OSSClient;
import com.gl365.android.sale.util.QRCodeUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;

/** Image and video upload, OCR, QR scan and QR code. */
public class UploadTest extends AppTest {
    /**
     * Prefix of each returned URL; what follows it is the object key within the prod365gl bucket.
     */
    private static final String OSS = "https://prod365gl.oss-cn-shenzhen.aliyuncs.com/";

    /**
     * A solid blue image of the given size, written to a new temp file by AppTest.image.
     */
    private File photo(int width, int height) throws Exception {
        return image(temp.newFile(), width, height, Color.BLUE);
    }

    /** The stored object behind an upload's url. */
    private Bitmap stored(String url) {
        // Cuts the prefix off the URL to get the object key, for example a key starting with
        // shop/profile_, then decodes the stored file.
        File file = OSSClient.objectFile(host.app, "prod365gl", url.substring(OSS.length()));
        return BitmapFactory.decodeFile(file.getPath());
    }

    /**
     * CAMERA is granted first so that no prompt interrupts. The button picks camera or gallery,
     * and result(-1, ...) returns RESULT_OK with the picture's file URI before the reply is read.
     */
    private JSONObject upload(String action, String args, String button, String extras, File picture) throws Exception {
        host.grant("android.permission.CAMERA");
        String id = host.call(action, args);
        host.tap(button, null);
        host.result(-1, extras, "file:" + picture.getPath());
        return new JSONObject(host.result(id));
    }

    @Test
    public void aPhotoIsScaledIntoEightHundredAndUploaded() throws Exception {
        // A 1600x1200 photo is scaled to 800 wide with its 4:3 ratio kept, giving 800x600; the key
        // starts with the folder argument followed by profile_.
        JSONObject json = upload("imageUpload", "[\"ak\", \"sk\", \"token\", \"shop/\"]", "take_photo", null, photo(1600, 1200));
        assertTrue(json.getString("imageUrl"), json.getString("imageUrl").startsWith(OSS + "shop/profile_"));
        Bitmap stored = stored(json.getString("imageUrl"));
        assertEquals(800, stored.getWidth());
        assertEquals(600, stored.getHeight());
    }

    @Test
    public void aHeadImageIsCroppedSquareToTwoHundred() throws Exception {
        // A 900x600 photo is cropped square and scaled to 200x200.
        JSONObject json = upload("headImageUpload", "[\"ak\", \"sk\", \"token\", \"user/\"]", "take_photo", null, photo(900, 600));
        Bitmap stored = stored(json.getString("imageUrl"));
        assertEquals(200, stored.getWidth());
        assertEquals(200, stored.getHeight());
    }

    @Test
    public void aLocalImageIsCroppedToTheGivenSize() throws Exception {
        // The last two arguments set a 400x200 crop applied to a 1000x1000 source.
        JSONObject json = upload("uploadLocalImage", "[\"ak\", \"sk\", \"token\", \"user/\", \"400\", \"200\"]", "pick_photo", "{}", photo(1000, 1000));
        Bitmap stored = stored(json.getString("imageUrl"));
        assertEquals(400, stored.getWidth());
        assertEquals(200, stored.getHeight());
    }

    @Test
    public void aUserImageWithoutASizeIsNotCropped() throws Exception {
        // Without size arguments, a pick from the user/ folder starts UncropActivity, and the
        // stored width stays at 300.
        JSONObject json = upload("imageUpload", "[\"ak\", \"sk\", \"token\", \"user/\"]", "pick_photo", "{}", photo(300, 100));
        assertTrue(host.out.toString(), printed("started com.gl365.android.sale.ui.UncropActivity"));
        assertEquals(300, stored(json.getString("imageUrl")).getWidth());
    }

    @Test
    public void cancellingOrDenyingTheCameraAnswersStatusTwoOrNothing() throws Exception {
        // Without the grant, the call raises request 100 and has no reply yet; once granted,
        // tapping cancel replies with status 2.
        String id = host.call("imageUpload", "[\"ak\", \"sk\", \"token\", \"shop/\"]");
        assertTrue(printed("permission request 100 android.permission.CAMERA"));
        assertNull(host.result(id));
        host.grant("android.permission.CAMERA");
        id = host.call("imageUpload", "[\"ak\", \"sk\", \"token\", \"shop/\"]");
        host.tap("cancel", null);
        assertEquals(2, new JSONObject(host.result(id)).getInt("status"));
    }

    @Test
    public void anUploadWithoutCredentialsOrAReadableImageFails() throws Exception {
        host.grant("android.permission.CAMERA");
        // Empty credentials make the upload fail. An empty file gets past the picker but is no
        // image, which gives a different error, while scanBank only shows a toast for it.
        String id = host.call("imageUpload", "[\"\", \"\", \"\", \"shop/\"]");
        host.tap("pick_photo", null);
        host.result(-1, "{}", "file:" + photo(10, 10).getPath());
        assertEquals("ERROR 上传失败", host.result(id));
        File notAnImage = temp.newFile();
        id = host.call("imageUpload", "[\"ak\", \"sk\", \"token\", \"shop/\"]");
        host.tap("pick_photo", null);
        host.result(-1, "{}", "file:" + notAnImage.getPath());
        assertEquals("ERROR 图片上传失败", host.result(id));
        id = host.call("scanBank", "[\"ak\", \"sk\", \"token\", \"ocr/\"]");
        host.result(-1, "{\"contentType\": \"bankCard\"}", "file:" + notAnImage.getPath());
        assertTrue(host.out.contains("toast 图片无法上传，请重新选择"));
    }

    @Test
    public void aVideoIsUploadedAndItsUrlAnswered() throws Exception {
        File clip = temp.newFile("clip.mp4");
        // The stored object's length of 8 shows that the video's bytes are stored unchanged.
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        String id = host.call("upVideo", "[\"ak\", \"sk\", \"token\", \"video/\"]");
        host.tap("pick_video", null);
        host.result(-1, "{}", "file:" + clip.getPath());
        String url = new JSONObject(host.result(id)).getString("videoUrl");
        File stored = OSSClient.objectFile(host.app, "prod365gl", url.substring(OSS.length()));
        assertEquals(8, stored.length());
    }

    /**
     * When text is given, it is written next to the card as the card path plus .txt, and the
     * replies are expected to reflect it. Returns null when the call gave no reply.
     */
    private JSONObject ocr(String action, String contentType, String text) throws Exception {
        File card = photo(400, 250);
        if (text != null) {
            Files.write(new File(card.getPath() + ".txt").toPath(), text.getBytes("UTF-8"));
        }
        String id = host.call(action, "[\"ak\", \"sk\", \"token\", \"ocr/\"]");
        host.result(-1, "{\"contentType\": \"" + contentType + "\"}", "file:" + card.getPath());
        return host.result(id) == null ? null : new JSONObject(host.result(id));
    }

    @Test
    public void aBankCardNumberIsRecognisedOrLeftEmpty() throws Exception {
        // Without text, bankNumber comes back empty instead of the call failing.
        JSONObject json = ocr("scanBank", "bankCard", "6222021234567890123");
        assertEquals("6222021234567890123", json.getString("bankNumber"));
        assertTrue(json.getString("imageUrl").startsWith(OSS + "ocr/"));
        assertEquals("", ocr("scanBank", "bankCard", null).getString("bankNumber"));
    }

    @Test
    public void anIdCardFrontGivesNameNumberAndAddress() throws Exception {
        // The idNumber field comes back as idCard; without text the call gives no reply, only a
        // toast.
        JSONObject json = ocr("scanIdCardFont", "IDCardFront", "{\"name\": \"张三\", \"idNumber\": \"440301199001011234\", \"address\": \"深圳\"}");
        assertEquals("张三", json.getString("name"));
        assertEquals("440301199001011234", json.getString("idCard"));
        assertNull(ocr("scanIdCardFont", "IDCardFront", null));
        assertTrue(host.out.contains("toast 获取身份证信息失败"));
    }

    @Test
    public void anIdCardBackGivesDottedDates() throws Exception {
        // Eight-digit dates are dotted as yyyy.MM.dd, and signDate is returned as
        // legalPersonIdCodeBeginTime. A non-date signDate with no expiryDate gives an empty
        // expiryDate.
        JSONObject json = ocr("scanIdCardBack", "IDCardBack", "{\"signDate\": \"20200101\", \"expiryDate\": \"20400101\"}");
        assertEquals("2040.01.01", json.getString("expiryDate"));
        assertEquals("2020.01.01", json.getString("legalPersonIdCodeBeginTime"));
        assertEquals("", ocr("scanIdCardBack", "IDCardBack", "{\"signDate\": \"长期\"}").getString("expiryDate"));
    }

    @Test
    public void aBusinessLicenceGivesItsFields() throws Exception {
        // Fields are read from words_result by their Chinese labels; a value of 无 and a missing
        // address both become empty. Without text the call only toasts, and an error_code reply is
        // shown as a toast of its raw text.
        JSONObject json = ocr("scanBusinessLicense", "general", "{\"words_result\": {\"单位名称\": {\"words\": \"示例公司\"},"
                + " \"法人\": {\"words\": \"李四\"}, \"证件编号\": {\"words\": \"无\"}, \"有效期\": {\"words\": \"2030年01月01日\"}}}");
        assertEquals("示例公司", json.getString("companyName"));
        assertEquals("李四", json.getString("legalPerson"));
        assertEquals("", json.getString("certificateNumber"));
        assertEquals("", json.getString("address"));
        assertEquals("2030年01月01日", json.getString("expirationDate"));
        assertNull(ocr("scanBusinessLicense", "general", null));
        assertTrue(host.out.contains("toast 请按照右侧样例上传"));
        assertNull(ocr("scanBusinessLicense", "general", "{\"error_code\": 216201, \"error_msg\": \"image format error\"}"));
        assertTrue(host.out.contains("toast {\"error_code\": 216201, \"error_msg\": \"image format error\"}"));
    }

    @Test
    public void aScannedCodeIsAnsweredAsTypeAndUrl() throws Exception {
        host.grant("android.permission.CAMERA");
        String id = host.call("scan", "[]");
        // The scan result's extras carry type and data, and the reply returns data under the name
        // url.
        host.result(-1, "{\"type\": 2, \"data\": \"https://h5.example/p/1\"}", null);
        JSONObject json = new JSONObject(host.result(id));
        assertEquals(2, json.getInt("type"));
        assertEquals("https://h5.example/p/1", json.getString("url"));
    }

    @Test
    public void generateCodeGivesAPngQrThatDecodesBackToTheText() throws Exception {
        // substring(22) drops the 22-character "data:image/png;base64," prefix before decoding; an
        // empty text yields a null image.
        String image = call("generateCode", "[\"https://h5.example/p/1\"]").getString("QRCodeImage");
        assertTrue(image.startsWith("data:image/png;base64,"));
        Bitmap bitmap = com.gl365.android.sale.util.Base64Utils.base64ToBitmap(image.substring(22));
        assertEquals("https://h5.example/p/1", decode(bitmap));
        assertNull(QRCodeUtil.createQRImage("", 100, 100, null));
    }

    /**
     * Reads the ARGB pixels row by row, with a stride equal to the width, and hands them to the
     * zxing QR reader; it throws when no code is found.
     */
    static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
