package com.gl365.android.sale;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its launcher for each test, accepts the privacy policy and lets the page
 * finish loading; a folder with a poster image and a PDF is served on 127.0.0.1:18089.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String WWW = "http://127.0.0.1:" + Host.PORT + "/";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    protected Host host;
    protected File www;

    @Before
    public void startApp() throws Exception {
        www = temp.newFolder("www");
        image(new File(www, "poster.png"), 60, 80, Color.YELLOW);
        Host.serve(www);
        host = new Host(false, 5);
        host.start();
        host.tap("okbt", null);
        host.pageFinished();
    }

    static File image(File file, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Calls the action and returns its first result as JSON. */
    protected JSONObject call(String action, String args) throws Exception {
        String result = host.result(host.call(action, args));
        assertNotNull(action + " gave no result: " + host.out, result);
        return new JSONObject(result);
    }

    protected Intent lastStarted() {
        return host.started.isEmpty() ? null : host.started.get(host.started.size() - 1);
    }

    protected boolean printed(String prefix) {
        for (String line : host.out) {
            if (line.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
