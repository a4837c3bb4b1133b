/*
 * Drives app launch under Robolectric through a Host helper and checks the privacy consent flow,
 * the SPUtil preferences it writes, and when the area table is loaded. Each test starts the host
 * and taps views by their id names. It then reads back the lines recorded in host.out, the stored
 * preferences, the web view's last loaded URL and the area lookup through MemberSession.
 */
package com.gl365.android.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.baidu.mapapi.SDKInitializer;
import com.gl365.android.sale.cache.MemberSession;
import com.gl365.android.sale.ui.WebActivityCanBack;
import com.gl365.android.sale.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Preferences are read and seeded through this application context, so a test can set keys
     * before host.start() to make the app see an earlier run.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new LaunchTest for each test method, so each test gets its own host and
     * nothing recorded in host.out carries over.
     */
    private final Host host = new Host(false, 5);

    @Test
    public void firstStartAsksConsentThenOpensThePageWithTheAreaData() {
        host.start();
        assertTrue(host.out.toString(), host.out.get(0).startsWith("dialog Dialog [欢迎使用"));
        // Until consent is given, SDKInitializer must still report no context.
        assertNull("SDKs start only after consent", SDKInitializer.getContext());

        host.tap("okbt", null);

        assertNotNull(SDKInitializer.getContext());
        // Accepting stores the consented version under the key spelled Privacyvison, exactly as
        // the app reads it.
        assertEquals("2.7.6", SPUtil.get(app, "Privacyvison", ""));
        assertEquals("file:///android_asset/www/index.html", shadowOf(host.webView()).getLastLoadedUrl());
        assertTrue(host.out.contains("finished WelcomeActivity"));
        // On a first run the area data is loaded, and database_initialized, versioncode and
        // FIRST_RUN record that; a short city name then finds its area id.
        assertEquals("true", SPUtil.get(app, "database_initialized", "false"));
        assertEquals("20706000", SPUtil.get(app, "versioncode", ""));
        assertEquals("true", SPUtil.get(app, "FIRST_RUN", ""));
        assertEquals(440300, MemberSession.getSession().getDatabaseHelper().findAreaByAreaName("深圳").getAreaId());
    }

    @Test
    public void decliningTwiceEndsTheApp() {
        host.start();
        host.tap("nonobt", null);
        // The first decline only brings up a second dialog; the app ends on the second decline,
        // with no main activity and the SDK never started.
        assertTrue(host.out.toString(), host.out.get(host.out.size() - 1).startsWith("dialog Dialog [您需要同意"));
        host.tap("nonobt", null);
        assertTrue(host.out.contains("finished WelcomeActivity"));
        assertNull(host.main());
        assertNull(SDKInitializer.getContext());
    }

    @Test
    public void thePolicyLinkOpensThePolicyPage() {
        host.start();
        host.tap("ysxytext", null);
        assertEquals(WebActivityCanBack.class.getName(), host.started.get(0).getComponent().getClassName());
        assertEquals("https://h5.example/server/sprivacyPolicy.html", host.started.get(0).getStringExtra("url"));
    }

    @Test
    public void aLaterStartSkipsConsentAndTheAreaLoad() {
        // These are the same three values the first-run test leaves behind, so the app treats this
        // start as a repeat and shows no consent dialog.
        SPUtil.put(app, "Privacyvison", "2.7.6");
        SPUtil.put(app, "database_initialized", "true");
        SPUtil.put(app, "versioncode", "20706000");
        host.start();
        assertNotNull(host.main());
        // FIRST_RUN stays unset and the lookup returns null, which shows the area table was not
        // loaded on this start.
        assertEquals("", SPUtil.get(app, "FIRST_RUN", ""));
        assertNull(MemberSession.getSession().getDatabaseHelper().findAreaByAreaName("深圳"));
    }

    @Test
    public void aNewVersionCodeLoadsTheAreaDataAgain() {
        // Here database_initialized is already true, but versioncode holds an older value, so the
        // app reloads the area data and rewrites versioncode.
        SPUtil.put(app, "Privacyvison", "2.7.5");
        SPUtil.put(app, "database_initialized", "true");
        SPUtil.put(app, "versioncode", "20705000");
        host.start();
        assertEquals("20706000", SPUtil.get(app, "versioncode", ""));
        assertEquals("true", SPUtil.get(app, "FIRST_RUN", ""));
        assertNotNull(MemberSession.getSession().getDatabaseHelper().findAreaByAreaName("杭州"));
    }
}
