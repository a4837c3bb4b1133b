/*
 * Checks account, device and small tool plugin actions through host.call, which takes an action
 * name and its arguments as a JSON array string. Each test then checks the answer, stored
 * preferences, started intents or printed output. Each test gets the fresh app that AppTest
 * starts, with the privacy dialog accepted and the page loaded.
 */
package com.gl365.android.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.gl365.android.sale.cache.MemberSession;
import com.gl365.android.sale.manager.Config;
import com.gl365.android.sale.util.RSAUtils;
import com.gl365.android.sale.util.SPUtil;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.Test;

/** Account, device and small tool actions. */
public class AccountTest extends AppTest {

    private String alias() {
        // Reads the push alias from the "jpush" preferences file; null means no alias was ever
        // stored.
        return host.app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null);
    }

    @Test
    public void loginBindsThePushAliasStoresTheUserAndNamesItsDatabase() {
        host.call("login", "[\"u1001\"]");
        assertEquals("u1001", alias());
        assertEquals("u1001", SPUtil.get(host.app, "user_id", ""));
        assertTrue(MemberSession.getSession().isLogin());
        // The per-user database is only checked after a message query, which is what makes it
        // exist at the path gl_member_ plus the user id.
        host.call("getMessageList", "[\"gl_sale\", 1, 10]");
        assertTrue(host.app.getDatabasePath("gl_member_u1001").exists());

        host.call("loginout", "[]");
        // alias() defaults to null, so "" proves logout stores an empty alias instead of removing
        // the key.
        assertEquals("", alias());
        assertEquals("", SPUtil.get(host.app, "user_id", ""));
        assertFalse(MemberSession.getSession().isLogin());
    }

    @Test
    public void copyTextPutsTheTextOnTheClipboard() throws Exception {
        assertEquals(1, call("copyText", "[\"hello\"]").getInt("status"));
        assertEquals("hello", ((ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void md5IsTheLowerCaseHexDigest() throws Exception {
        // The digest must be 32 lower-case hex digits; the expected value is fixed for the input
        // "123456".
        assertEquals("e10adc3949ba59abbe56e057f20f883e", call("getMD5", "[\"123456\"]").getString("MD5"));
    }

    @Test
    public void rsaWithThePlaceholderKeyAnswersAnError() {
        // Both RSA actions must answer a result that begins with ERROR for this input.
        assertTrue(host.result(host.call("getRSA", "[\"abc\"]")).startsWith("ERROR"));
        assertTrue(host.result(host.call("loginEncrypt", "[\"abc\", \"123456\"]")).startsWith("ERROR"));
    }

    @Test
    public void aMissingArgumentGivesCordovasJsonError() {
        // loginEncrypt needs two arguments, so one yields Cordova's JSON error; an unknown action
        // name yields "Invalid action".
        assertEquals("ERROR JSON error", host.result(host.call("loginEncrypt", "[\"abc\"]")));
        assertEquals("ERROR Invalid action", host.result(host.call("noSuchAction", "[]")));
    }

    @Test
    public void rsaSignsWithSha1OnAPkcs8Key() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // getEncoded on an RSA private key gives PKCS#8 bytes, which is the form RSAUtils.sign
        // parses after its own Base64 decoding.
        String key = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
        String signed = RSAUtils.sign("abc".getBytes(), key);
        Signature verify = Signature.getInstance("SHA1withRSA");
        verify.initVerify(pair.getPublic());
        verify.update("abc".getBytes());
        // The signature checks out against the pair's public key with the same SHA1withRSA
        // algorithm, which proves both the key format and the algorithm.
        assertTrue(verify.verify(Base64.getDecoder().decode(signed)));
    }

    @Test
    public void deviceInfoNamesTheDeviceAndTheAppVersion() throws Exception {
        JSONObject json = call("getDeviceIdAndClientId", "[]");
        assertEquals("glsale.app.android", json.getString("ClientId"));
        assertEquals("2.7.6", json.getString("deviceAppVersion"));
        // Only the prefix of the device id is checked.
        assertTrue(json.getString("DeviceId").startsWith("35"));
    }

    @Test
    public void telephoneCallsTheNumberOnceAllowed() {
        int started = host.started.size();
        host.call("telephone", "[\"10086\"]");
        assertTrue(printed("permission request 100 android.permission.CALL_PHONE"));
        // Without CALL_PHONE the action asks for it with request code 100 and starts nothing; only
        // after the grant does a second call start ACTION_CALL with a tel: URI.
        assertEquals(started, host.started.size());
        host.grant("android.permission.CALL_PHONE");
        host.call("telephone", "[\"10086\"]");
        assertEquals(Intent.ACTION_CALL, lastStarted().getAction());
        assertEquals("tel:10086", lastStarted().getDataString());
    }

    @Test
    public void spitslotOpensTheMarketOrTellsThereIsNoBrowser() {
        host.call("spitslot", "[]");
        assertEquals("market://details?id=com.gl365.android.sale", lastStarted().getDataString());
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException for intents no
        // activity can handle, so the second call takes the path that shows the no-browser toast.
        shadowOf(host.app).checkActivities(true);
        host.call("spitslot", "[]");
        assertTrue(host.out.contains("toast 未安装浏览器"));
    }

    @Test
    public void heightsAreInDp() throws Exception {
        // Both heights are answered in dp: 24 for the status bar and 0 for the bottom safe area.
        assertEquals(24, call("getStatusBarHeight", "[]").getInt("height"));
        assertEquals(0, call("getBottomSafeAreaHeight", "[]").getInt("height"));
    }

    @Test
    public void clearCacheOnlyOnTheFirstRunAndWhenForced() throws Exception {
        JSONObject first = call("getVersionCode", "[]");
        assertEquals("20706000", first.getString("versionCode"));
        assertEquals("2.7.6", first.getString("versionName"));
        // clearCache is "true" only on the first call; the second call already gives "false".
        assertEquals("true", first.getString("clearCache"));
        assertEquals("false", call("getVersionCode", "[]").getString("clearCache"));
        SPUtil.put(host.app, "FIRST_RUN", "true");
        SPUtil.put(host.app, Config.IS_FORCE, false);
        // Storing FIRST_RUN as the string "true" and IS_FORCE as false does not bring clearCache
        // back.
        assertEquals("false", call("getVersionCode", "[]").getString("clearCache"));
    }

    @Test
    public void networkStateIsReported() throws Exception {
        assertTrue(call("isNetworkConnected", "[]").getBoolean("isConnected"));
    }

    @Test
    public void beepPlaysTheRing() {
        host.call("beepTone", "[]");
        assertTrue(host.out.contains("sound played"));
    }

    @Test
    public void theNotifySwitchIsKeptPerUser() throws Exception {
        host.call("login", "[\"a\"]");
        assertEquals("1", call("getNotifySwitch", "[]").getString("notiSwitch"));
        host.call("setNotifySwitch", "[\"0\"]");
        assertEquals("0", call("getNotifySwitch", "[]").getString("notiSwitch"));
        host.call("login", "[\"b\"]");
        // The switch defaults to "1"; user a's "0" does not carry over to user b.
        assertEquals("1", call("getNotifySwitch", "[]").getString("notiSwitch"));
    }

    @Test
    public void selectDateAnswersTheChosenDay() throws Exception {
        String id = host.call("selectDate", "[]");
        host.tap("submit_done", null);
        JSONObject date = new JSONObject(host.result(id));
        java.util.Calendar today = java.util.Calendar.getInstance();
        assertEquals(String.valueOf(today.get(java.util.Calendar.YEAR)), date.getString("year"));
        // Calendar.MONTH counts from 0, so one is added to match the 1-based month the action
        // answers.
        assertEquals(String.valueOf(today.get(java.util.Calendar.MONTH) + 1), date.getString("month"));
        assertEquals(String.valueOf(today.get(java.util.Calendar.DAY_OF_MONTH)), date.getString("day"));
    }

    @Test
    public void aYearScrolledToOnTheWheelIsTheYearAnswered() throws Exception {
        String id = host.call("selectDate", "[]");
        host.tap("wheel_view_wv", "10");
        host.tap("submit_done", null);
        // Scrolling the wheel with the value "10" before confirming must give the year 2000.
        assertEquals("2000", new JSONObject(host.result(id)).getString("year"));
    }

    @Test
    public void privacyOkAsksForThePermissionsOrEndsTheApp() {
        host.call("privacyOk", "[]");
        host.tap("okbt", null);
        // okbt asks for camera, fine location and storage together with request code 100; nonobt
        // ends MainActivity.
        assertTrue(host.out.contains("permission request 100 android.permission.CAMERA,android.permission.ACCESS_FINE_LOCATION,android.permission.WRITE_EXTERNAL_STORAGE"));
        host.call("privacyOk", "[]");
        host.tap("nonobt", null);
        assertTrue(host.out.contains("finished MainActivity"));
    }

    /**
     * An EventBus subscriber that counts each ShowMainContentEvent it receives.
     */
    public static class Shown {
        int count;

        @org.greenrobot.eventbus.Subscribe
        public void on(com.gl365.android.sale.event.ShowMainContentEvent event) {
            count++;
        }
    }

    @Test
    public void showMainContentTellsTheActivity() {
        Shown shown = new Shown();
        org.greenrobot.eventbus.EventBus.getDefault().register(shown);
        host.call("showMainContent", "[]");
        // A count of exactly 1 shows the action posts the event once.
        assertEquals(1, shown.count);
    }

    @Test
    public void appExitEndsTheProcess() {
        SecurityManager before = System.getSecurityManager();
        // checkExit throws, so System.exit(0) becomes a SecurityException whose message ends the
        // result instead of stopping the test JVM; the empty checkPermission lets every other
        // check pass, including putting the old manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            String result = host.result(host.call("appExit", "[]"));
            assertTrue(result, result.endsWith("exit 0"));
        } finally {
            System.setSecurityManager(before);
        }
    }

}
