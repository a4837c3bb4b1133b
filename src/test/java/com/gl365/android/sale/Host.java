/*
 * Drives the app under Robolectric as its device, user and web page would, and records what it
 * observes as printed lines. A test builds a Host, which clears app singletons and prepares
 * storage. It then calls start, then pageFinished to open the Cordova prompt bridge, then call,
 * tap, result, answer and the other device actions. Each action ends in settle, which advances the
 * main looper until no app thread stays busy and runs poll at each step. poll drains bridge
 * messages, launches in-app activities on its own controller stack, unwinds finished ones, and
 * reports toasts, dialogs, notifications, logs, permission requests and changed files, while
 * intents for other packages wait as the pending request that result answers.
 */
package com.gl365.android.sale;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.gl365.android.sale.ui.WelcomeActivity;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Plays the host's part for the app under Robolectric: starts it from its launcher, sends the page's
 * cordova.exec calls through Cordova's bridge, taps views and answers for Android, the camera and
 * other apps. Everything that comes back is printed as a line and kept in {@link #out}.
 */
public class Host {
    /**
     * The application Robolectric created for this test; resource lookups, shadow queries and
     * broadcasts below all go through it.
     */
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every printed line in order, so a test can check the whole run; print fills it whether or
     * not echo is on.
     */
    public final List<String> out = new ArrayList<>();
    /** Callback id -> results in order of arrival. */
    public final Map<String, List<String>> results = new HashMap<>();
    /**
     * Controllers of the live activities with the newest on top: front reads the top, main
     * searches it, and poll removes finished ones.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Request code each activity was launched with, keyed by instance, so the code can be handed
     * to the activity below it once it finishes.
     */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    /**
     * Action name per callback id, used only to label printed callbacks.
     */
    private final Map<String, String> actions = new HashMap<>();
    /**
     * Last intent aimed outside the app, kept until result answers it; lastExternalCode is its
     * request code, or -1 when it was started without one.
     */
    private Intent lastExternal;
    private int lastExternalCode = -1;
    /** What the stand-ins for other apps and services log is what those would have received. */
    private static final java.util.Set<String> STAND_IN_TAGS = java.util.Set.of("JPush", "Umeng", "WXAPI", "Tencent", "Bugly");
    /**
     * secret stays -1 until pageFinished reads the bridge token, and poll polls the bridge only
     * after that. callbacks numbers the callback ids. toasts, dialogs and logCount count the
     * entries already printed, so poll reports only newer ones.
     */
    private int secret = -1, callbacks, toasts, dialogs, logCount;
    /**
     * Notifications already reported; membership here decides what is new.
     */
    private final java.util.Set<Notification> notifications = new java.util.HashSet<>();
    private Notification newestNotification;
    private String lastJs;
    private PopupWindow lastPopup;
    private ShadowActivity.PermissionsRequest lastPermission;
    /**
     * Path mapped to a stamp built from lastModified and length, for each file found in the
     * watched folders at the last poll.
     */
    private Map<String, Long> files;
    /** Every activity intent the app started, in order. */
    public final List<Intent> started = new ArrayList<>();
    /**
     * When false, lines are only kept in out and not echoed to standard output.
     */
    private final boolean echo;
    /**
     * Real milliseconds slept per settle step, giving background threads time to progress between
     * looper steps.
     */
    private final long pace;

    /** The start's host: prints each line and paces the looper as a person would (see the throttled share actions). */
    public Host() {
        // With a pace of 35, each settle step advances the looper 100 ms and takes at least 35 ms
        // of wall time.
        this(true, 35);
    }

    public Host(boolean echo, long pace) {
        this.echo = echo;
        this.pace = pace;
        // Cleared first, so the activities launched later build their singletons afresh for this
        // test.
        resetStatics();
        // Mounted storage lets the app write to external folders, and Camera under DCIM is created
        // so photo paths inside it have a parent.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs();
        // Each media source the app prepares reports a 300 ms sound and prints a line, so playback
        // shows up in out.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            print("sound played");
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
        // Baselines taken now, so poll reports only files and log entries produced after
        // construction.
        files = snapshot();
        logCount = ShadowLog.getLogs().size();
    }

    /** The app's static singletons outlive a test in Robolectric's sandbox; a new host starts clean. */
    static void resetStatics() {
        // Each field is nulled reflectively; a field that no longer exists throws
        // IllegalStateException, and the host is not built.
        setStatic(com.gl365.android.sale.manager.CordovaPluginManager.class, "manager", null);
        setStatic(com.gl365.android.sale.cache.MemberSession.class, "session", null);
        setStatic(com.gl365.android.sale.manager.SocialShareManager.class, "wxApi", null);
        setStatic(com.gl365.android.sale.manager.SocialShareManager.class, "mTencent", null);
        setStatic(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        setStatic(com.baidu.mapapi.SDKInitializer.class, "context", null);
        try {
            Field paths = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((Map<?, ?>) paths.get(null)).clear(); // its roots belong to the last test's folders
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        MainActivity.isWelReady = false;
        MainActivity.instance = null;
    }

    /**
     * Writes a static field by name even when it is private; the target passed to set is null
     * because the field is static.
     */
    static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Serves a folder on 127.0.0.1:18089, the port of the build's update address, and over https on
     * 18443 with a certificate made by the JDK's keytool, which the device trusts; one server each per JVM.
     */
    public static synchronized void serve(File dir) throws Exception {
        // The servers start once per JVM; later calls only switch root, which the handler reads on
        // each request.
        if (server == null) {
            com.sun.net.httpserver.HttpHandler files = exchange -> {
                File file = new File(root, exchange.getRequestURI().getPath());
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
                // A missing path answers 404 with length -1, which means no body, so writing the
                // empty array sends nothing.
                exchange.sendResponseHeaders(file.isFile() ? 200 : 404, file.isFile() ? body.length : -1);
                exchange.getResponseBody().write(body);
                exchange.close();
            };
            server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", PORT), 0);
            server.createContext("/", files);
            server.start();
            File keys = new File(Files.createTempDirectory("tls").toFile(), "host.p12");
            char[] pass = "changeit".toCharArray();
            new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
                    "-alias", "host", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "2",
                    "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", new String(pass))
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
            // The one store supplies both the server's key and the clients' trust material.
            java.security.KeyStore store = java.security.KeyStore.getInstance("PKCS12");
            try (InputStream in = new java.io.FileInputStream(keys)) {
                store.load(in, pass);
            }
            javax.net.ssl.KeyManagerFactory keyManagers = javax.net.ssl.KeyManagerFactory.getInstance("SunX509");
            keyManagers.init(store, pass);
            javax.net.ssl.TrustManagerFactory trust = javax.net.ssl.TrustManagerFactory.getInstance("SunX509");
            trust.init(store);
            javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
            // Made the JVM-wide default, so any HttpsURLConnection opened afterwards without its
            // own factory checks server certificates against this store.
            javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
            com.sun.net.httpserver.HttpsServer https = com.sun.net.httpserver.HttpsServer.create(
                    new java.net.InetSocketAddress("127.0.0.1", HTTPS_PORT), 0);
            https.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(tls));
            https.createContext("/", files);
            https.start();
        }
        // Set on every call, even when the servers already run.
        root = dir;
    }

    public static final int PORT = 18089;
    public static final int HTTPS_PORT = 18443;
    private static com.sun.net.httpserver.HttpServer server;
    private static File root;

    /**
     * Single sink for every reported line.
     */
    void print(String line) {
        out.add(line);
        if (echo) {
            System.out.println("< " + line);
        }
    }

    // ---- the start and the page ----

    public void start() {
        // The app starts from its welcome activity with no request code, as the launcher would
        // start it, then runs until quiet.
        launch(new Intent(app, WelcomeActivity.class), -1);
        settle();
    }

    public Activity front() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    public MainActivity main() {
        // Searches from the top, so the newest MainActivity wins when more than one is stacked;
        // null when none is.
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get() instanceof MainActivity) {
                return (MainActivity) c.get();
            }
        }
        return null;
    }

    public WebView webView() {
        try {
            // CordovaActivity keeps its CordovaWebView in the private field appView; the view of
            // that web view's engine is the WebView holding the page.
            Field f = org.apache.cordova.CordovaActivity.class.getDeclaredField("appView");
            f.setAccessible(true);
            return (WebView) ((CordovaWebView) f.get(main())).getEngine().getView();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The WebView finished loading the page; cordova.js then opens the bridge. */
    public void pageFinished() {
        WebView webView = webView();
        String url = shadowOf(webView).getLastLoadedUrl();
        // Replays the two WebViewClient callbacks of a real load, start before finish, for the
        // last loaded url.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        // The gap_init prompt asks the bridge for its token; the reply, parsed as an int, turns on
        // polling in poll and goes into every later call.
        secret = Integer.parseInt(prompt("", "gap_init:0"));
        settle();
    }

    private String prompt(String message, String defaultValue) {
        WebView webView = webView();
        // The empty receiver only absorbs confirm or cancel; the chrome client's answer is read
        // back from the result object.
        JsPromptResult result = new JsPromptResult(r -> { });
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, shadowOf(webView).getLastLoadedUrl(), message, defaultValue, result);
        return result.getStringResult();
    }

    /** The page's cordova.exec(success, error, "GLPlugin", action, args); returns the callback id. */
    public String call(String action, String args) {
        // Ids run GLPlugin1, GLPlugin2 and so on per host, and results gets an empty list first so
        // decode records replies to this id.
        String callbackId = "GLPlugin" + (++callbacks);
        actions.put(callbackId, action);
        results.put(callbackId, new ArrayList<>());
        // With token 7 and action scan, the default value is gap:[7,"GLPlugin","scan","GLPlugin3"]
        // and the message is the argument JSON. The prompt's reply holds what the plugin answered
        // at once and is decoded here, while settle collects later answers through poll.
        decode(prompt(args, "gap:" + new JSONArray().put(secret).put("GLPlugin").put(action).put(callbackId)));
        settle();
        return callbackId;
    }

    /** The first result of a call, or null when none came. */
    public String result(String callbackId) {
        List<String> list = results.get(callbackId);
        // Any later results for the same id stay in results.
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    private void decode(String packed) {
        // A packed reply is a run of length-prefixed messages: digits, a space, then exactly that
        // many characters. For 20 S01 GLPlugin1 shello, space is 2, len is 20, msg is S01
        // GLPlugin1 shello and pos moves to 23, the end. A null reply decodes to nothing.
        for (int pos = 0; packed != null && pos < packed.length(); ) {
            int space = packed.indexOf(' ', pos);
            int len = Integer.parseInt(packed.substring(pos, space));
            String msg = packed.substring(space + 1, space + 1 + len);
            pos = space + 1 + len;
            // Messages starting with J carry script for the page and are only printed.
            if (msg.startsWith("J")) {
                print("js " + msg.substring(1));
                continue;
            }
            // Split into status, callback id and payload; the limit of 3 keeps spaces inside the
            // payload. A leading s or n type letter is dropped, so shello becomes hello, and other
            // payloads keep their first character.
            String[] parts = msg.split(" ", 3);
            String payload = parts[2].isEmpty() ? "" : parts[2].charAt(0) == 's' || parts[2].charAt(0) == 'n'
                    ? parts[2].substring(1) : parts[2];
            // Only a status starting with S counts as success; every other status is recorded with
            // an ERROR prefix.
            boolean ok = msg.charAt(0) == 'S';
            // Replies to ids this host did not issue are printed but not stored.
            if (results.containsKey(parts[1])) {
                results.get(parts[1]).add((ok ? "" : "ERROR ") + payload);
            }
            print("callback " + actions.get(parts[1]) + (ok ? " " : " ERROR ") + payload);
        }
    }

    // ---- the user ----

    public void tap(String idName, String arg) {
        // Names are looked up among the app's ids first, then among the platform's own ids.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(idName, "id", "android");
        }
        View view = find(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on the screen");
        }
        // arg selects the gesture: long for a long press, a number for a wheel position or list
        // item, and null for a plain click.
        if ("long".equals(arg)) {
            view.performLongClick();
        } else if (arg != null && view instanceof ScrollView) {
            // a wheel: the user scrolls the item to the middle and lets go
            view.scrollTo(0, Integer.parseInt(arg) * ((ViewGroup) ((ScrollView) view).getChildAt(0)).getChildAt(0).getLayoutParams().height);
            // Every wheel item is taken to have the first item's layout height, so position 2 with
            // 40 px items scrolls to 80; the ACTION_UP then lets the wheel handle the release as
            // it would after a drag.
            view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        } else if (arg != null) {
            // Any other view given a numeric arg must be an AdapterView, or the cast fails; the
            // item view is built fresh by the adapter, and the position doubles as the row id.
            AdapterView<?> list = (AdapterView<?>) view;
            int position = Integer.parseInt(arg);
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        } else {
            view.performClick();
        }
        // Every tap ends by settling, so its effects are printed before tap returns.
        settle();
    }

    private View find(int id) {
        // Roots are searched front to back: a showing popup, then showing dialogs newest first,
        // then the front activity. The first root holding the id wins, so a dialog's view hides a
        // view with the same id beneath it.
        List<View> roots = new ArrayList<>();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            roots.add(popup.getContentView());
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                roots.add(shown.get(i).getWindow().getDecorView());
            }
        }
        if (front() != null) {
            roots.add(front().getWindow().getDecorView());
        }
        for (View root : roots) {
            View v = root.findViewById(id);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    // ---- Android, the camera and other apps ----

    /** Answers the activity last started for a result (the camera may first write the given file). */
    public void result(int resultCode, String extras, String dataUri) throws Exception {
        // Integer values become int extras and everything else its string form, so a JSON true
        // arrives as the string true.
        Intent data = new Intent();
        if (extras != null) {
            JSONObject json = new JSONObject(extras);
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                Object value = json.get(key);
                if (value instanceof Integer) {
                    data.putExtra(key, (Integer) value);
                } else {
                    data.putExtra(key, String.valueOf(value));
                }
            }
        }
        Intent request = lastExternal;
        // A request sent to this package without a request code is answered by launching the app's
        // own WXEntryActivity with the extras.
        if (request != null && lastExternalCode < 0 && "com.tencent.mm".equals(request.getPackage())) {
            // WeChat answers by opening the app's WXEntryActivity
            Intent back = new Intent().setClassName(app, app.getPackageName() + ".wxapi.WXEntryActivity").putExtras(data);
            lastExternal = null;
            launch(back, -1);
            settle();
            return;
        }
        // Every other answer needs a pending request that was started for a result.
        if (request == null || lastExternalCode < 0) {
            throw new IllegalStateException("no activity waits for a result");
        }
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        String outputPath = request.getStringExtra("outputFilePath");
        // When the request named an output, the given file is copied there, through the content
        // resolver for an EXTRA_OUTPUT uri or directly to outputFilePath; a sibling file with .txt
        // appended is copied along only in the outputFilePath case.
        if (dataUri != null && (output != null || outputPath != null)) {
            File source = new File(resolve(dataUri).getPath());
            try (InputStream in = Files.newInputStream(source.toPath());
                 OutputStream os = output != null ? app.getContentResolver().openOutputStream(output)
                         : Files.newOutputStream(new File(outputPath).toPath())) {
                in.transferTo(os);
            }
            File text = new File(source.getPath() + ".txt");
            if (outputPath != null && text.exists()) {
                Files.copy(text.toPath(), new File(outputPath + ".txt").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        } else if (dataUri != null) {
            // Without an output target, the uri itself becomes the result's data.
            data.setData(resolve(dataUri));
        }
        if (output != null && extras == null) {
            data = null; // a camera that wrote to EXTRA_OUTPUT returns no data
        }
        // The pending request is cleared before delivery, so a second answer without a new request
        // fails.
        int code = lastExternalCode;
        lastExternal = null;
        lastExternalCode = -1;
        // Delivered to the front activity, which is taken to be the one that asked.
        shadowOf(front()).callOnActivityResult(code, resultCode, data);
        settle();
    }

    /** A "file:" uri may name a file relative to the working folder. */
    static Uri resolve(String uri) {
        return uri.startsWith("file:") ? Uri.fromFile(new File(uri.substring(5).replaceFirst("^//", "")).getAbsoluteFile()) : Uri.parse(uri);
    }

    public void grant(String... permissions) {
        // Granted for the whole application, so later permission checks pass without a dialog.
        shadowOf(app).grantPermissions(permissions);
    }

    /** The system's permission dialog: allow grants what was asked. */
    public void answer(boolean allow) {
        // Answers the front activity's latest request with one grant per permission, 0 when
        // allowed and -1 when denied.
        ShadowActivity.PermissionsRequest request = shadowOf(front()).getLastRequestedPermission();
        int[] grants = new int[request.requestedPermissions.length];
        for (int i = 0; i < grants.length; i++) {
            grants[i] = allow ? 0 : -1;
        }
        if (allow) {
            grant(request.requestedPermissions);
        }
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, grants);
        // Dispatched on the activity-result path under the framework's requestPermissions key,
        // which routes it to the permission-result callback rather than onActivityResult.
        shadowOf(front()).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, data);
        settle();
    }

    public void install(String packageName) {
        // Registers a bare package, so the app's lookups for that package find it installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** A push message as the push service broadcasts it. */
    public void push(String extras) throws Exception {
        // Addressed to the app's package and category, with every extra sent as a string.
        Intent intent = new Intent(cn.jpush.android.api.JPushInterface.ACTION_MESSAGE_RECEIVED);
        intent.addCategory(app.getPackageName()).setPackage(app.getPackageName());
        JSONObject json = new JSONObject(extras);
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            intent.putExtra(key, json.getString(key));
        }
        app.sendBroadcast(intent);
        settle();
    }

    /** A long press on an image at the url in the main page. */
    public void longPressImage(String url) {
        // The hit test result is set first, so the long-click handler finds an image at url.
        shadowOf(webView()).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, url));
        shadowOf(webView()).getOnLongClickListener().onLongClick(webView()); // the WebView's provider would hand the press on
        settle();
    }

    public void tapNotification() {
        // Opens the pending intent of the newest notification seen by poll.
        Intent intent = shadowOf(newestNotification.contentIntent).getSavedIntent();
        // An activity of the same class already on the stack receives the intent through newIntent
        // instead of a second instance being launched.
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                print("new intent " + describe(intent));
                c.newIntent(intent);
                settle();
                return;
            }
        }
        launch(intent, -1);
        settle();
    }

    /** The device's position; the address, an object or a list of them, is what the geocoder knows there. */
    public void location(double lat, double lng, String addresses) throws Exception {
        // The position becomes the last known GPS location.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        List<Address> list = new ArrayList<>();
        if (addresses != null) {
            // A string starting with [ is a list and anything else a single object; a null string
            // leaves the geocoder with no addresses.
            JSONArray array = addresses.trim().startsWith("[") ? new JSONArray(addresses) : new JSONArray().put(new JSONObject(addresses));
            for (int i = 0; i < array.length(); i++) {
                JSONObject a = array.getJSONObject(i);
                // Missing keys stay null, and a missing lat or lng takes the device position.
                Address address = new Address(Locale.CHINA);
                address.setCountryName(a.optString("country", null));
                address.setAdminArea(a.optString("province", null));
                address.setLocality(a.optString("city", null));
                address.setSubLocality(a.optString("district", null));
                address.setThoroughfare(a.optString("street", null));
                address.setSubThoroughfare(a.optString("streetNumber", null));
                address.setFeatureName(a.optString("name", null));
                address.setAddressLine(0, a.optString("address", null));
                address.setLatitude(a.optDouble("lat", lat));
                address.setLongitude(a.optDouble("lng", lng));
                list.add(address);
            }
        }
        // Static, so every Geocoder instance answers with this list.
        DeviceGeocoder.addresses = list;
    }

    // ---- the activities of the app ----

    private void launch(Intent intent, int requestCode) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            // Pushed before setup, so main and webView can find the new activity when its page is
            // printed just after.
            stack.push(controller);
            if (requestCode >= 0) {
                // Kept only for launches with a request code, so poll can return the result to the
                // activity below once this one finishes.
                requestCodes.put(controller.get(), requestCode);
            }
            // setup takes the activity through create, start and resume until it is visible.
            controller.setup();
            int webId = app.getResources().getIdentifier("webview", "id", app.getPackageName());
            // A MainActivity gives its Cordova WebView, and other activities are searched for a
            // view with id webview; a WebView found has its loaded url and extra headers printed.
            View web = controller.get() instanceof MainActivity ? webView() : controller.get().findViewById(webId);
            if (web instanceof WebView) {
                print("page " + shadowOf((WebView) web).getLastLoadedUrl() + " " + shadowOf((WebView) web).getLastAdditionalHttpHeaders());
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (and its clock) while background work finishes, reporting what happens. */
    public void settle() {
        // A step counts as quiet when busy() is false afterwards; the loop ends after 30 quiet
        // steps in a row or 600 steps. That is at least 3 s and at most 60 s of looper time, and
        // with a pace of 35 at least 1.05 s of real time.
        for (int i = 0, quiet = 0; quiet < 30 && i < 600; i++, quiet = busy() ? 0 : quiet + 1) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(pace);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Poll runs after every step, so effects print in the order they appear.
            poll();
        }
    }

    /** Whether a thread is still at work in the app or a stand-in (a download, an upload, a recognition). */
    private static boolean busy() {
        // A thread counts as busy while any frame of its stack belongs to a class under one of the
        // three package prefixes checked below. The calling thread is skipped because it always
        // runs this code. A thread that stays parked inside such code keeps settle going to its
        // 600-step cap.
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : e.getValue()) {
                String name = frame.getClassName();
                if (name.startsWith("com.gl365.") || name.startsWith("com.baidu.") || name.startsWith("com.alibaba.")) {
                    return true;
                }
            }
        }
        return false;
    }

    private void poll() {
        // Bridge polling starts only after pageFinished has set the token, and only while a
        // MainActivity is stacked.
        if (secret >= 0 && main() != null) {
            decode(prompt("0", "gap_poll:" + secret));
        }
        // Drains every activity start recorded since the last step.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            Activity requester = front();
            // Permission requests are reported separately below, so both their intent and their
            // for-result entry are consumed here.
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                shadowOf(requester).getNextStartedActivityForResult();
                continue;
            }
            int code = -1;
            ShadowActivity.IntentForResult forResult = requester == null ? null : shadowOf(requester).peekNextStartedActivityForResult();
            // An intent counts as started for a result only when it is the very object at the head
            // of the requester's for-result queue.
            if (forResult != null && forResult.intent == next) {
                shadowOf(requester).getNextStartedActivityForResult();
                code = forResult.requestCode;
            }
            started.add(next);
            print("started " + describe(next) + (code >= 0 ? " for result " + code : ""));
            // Classes under the app's package are launched on the stack; everything else becomes
            // the pending external request, replacing any earlier one.
            if (next.getComponent() != null && next.getComponent().getClassName().startsWith(app.getPackageName())) {
                launch(next, code);
            } else {
                lastExternal = next;
                lastExternalCode = code;
            }
        }
        // Iterates a copy because finished controllers are removed from the stack inside the loop.
        for (ActivityController<? extends Activity> done : new ArrayList<>(stack)) {
            Activity activity = done.get();
            if (!activity.isFinishing()) {
                continue;
            }
            stack.remove(done);
            print("finished " + activity.getClass().getSimpleName());
            Integer code = requestCodes.remove(activity);
            // The finished activity goes through pause, stop and destroy before its result reaches
            // the new front.
            done.pause().stop().destroy();
            if (code != null && front() != null) {
                shadowOf(front()).callOnActivityResult(code, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            }
        }
        List<Toast> shownToasts = shadowOf(app).getShownToasts();
        // toasts indexes the shown list, so each toast prints once.
        for (; toasts < shownToasts.size(); toasts++) {
            print("toast " + toastText(shownToasts.get(toasts)));
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (; dialogs < shown.size(); dialogs++) {
            String texts = texts(shown.get(dialogs).getWindow().getDecorView());
            // Text beyond 300 characters is cut and closed with ...] so the line keeps its
            // bracketed form.
            print("dialog " + shown.get(dialogs).getClass().getSimpleName() + " " + (texts.length() > 300 ? texts.substring(0, 300) + "...]" : texts));
        }
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // Popups are compared by identity, so showing the same popup again prints nothing.
        if (popup != null && popup != lastPopup) {
            lastPopup = popup;
            print("popup " + popup.getClass().getSimpleName() + " " + texts(popup.getContentView()));
        }
        if (main() != null) {
            String url = shadowOf(webView()).getLastLoadedUrl();
            // A javascript: url prints when it differs from the url seen at the last step; lastJs
            // follows every poll, so the same script loaded twice in a row prints once.
            if (url != null && url.startsWith("javascript:") && !url.equals(lastJs)) {
                print("js " + url);
            }
            lastJs = url;
        }
        for (Notification posted : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // add returns false for notifications already seen.
            if (!notifications.add(posted)) {
                continue;
            }
            newestNotification = posted;
            Bundle extras = posted.extras;
            print("notification " + extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logCount < logs.size(); logCount++) {
            ShadowLog.LogItem item = logs.get(logCount);
            // Only entries under the listed tags are printed, but logCount moves past every entry.
            if (STAND_IN_TAGS.contains(item.tag)) {
                print("log " + item.tag + ": " + item.msg);
            }
        }
        if (front() != null) {
            ShadowActivity.PermissionsRequest request = shadowOf(front()).getLastRequestedPermission();
            // Compared by identity with the last request printed.
            if (request != null && request != lastPermission) {
                lastPermission = request;
                print("permission request " + request.requestCode + " " + String.join(",", request.requestedPermissions));
            }
        }
        Map<String, Long> now = snapshot();
        for (Map.Entry<String, Long> e : now.entrySet()) {
            // New files and files whose stamp changed are printed; removed files are not reported.
            if (!e.getValue().equals(files.get(e.getKey()))) {
                print("file " + e.getKey() + " (" + new File(e.getKey()).length() + " bytes)");
            }
        }
        files = now;
    }

    /**
     * ShadowToast keeps the text in a private field, read here reflectively from the toast's
     * shadow.
     */
    static String toastText(Toast toast) {
        try {
            Field text = ShadowToast.class.getDeclaredField("text");
            text.setAccessible(true);
            return (String) text.get(org.robolectric.shadow.api.Shadow.extract(toast));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static String describe(Intent intent) {
        // The intent is named by its component class, or by its action when it has no component.
        StringBuilder sb = new StringBuilder(intent.getComponent() != null ? intent.getComponent().getClassName()
                : String.valueOf(intent.getAction()));
        if (intent.getPackage() != null) {
            sb.append(" package=").append(intent.getPackage());
        }
        if (intent.getData() != null) {
            sb.append(" data=").append(intent.getData());
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            TreeMap<String, Object> sorted = new TreeMap<>();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                // Extras are sorted by key, so the same intent always prints the same way; byte
                // arrays show only their length, and nested intents are described recursively.
                sorted.put(key, value instanceof byte[] ? ((byte[]) value).length + " bytes" : value instanceof Intent ? describe((Intent) value) : value);
            }
            sb.append(' ').append(sorted);
        }
        return sb.toString();
    }

    static String texts(View view) {
        List<String> list = new ArrayList<>();
        collect(view, list);
        return list.toString();
    }

    private static void collect(View view, List<String> list) {
        // Visible TextViews with text are collected depth-first in layout order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getVisibility() == View.VISIBLE) {
            list.add(((TextView) view).getText().toString());
        }
        // Children of AdapterViews are skipped, so list rows never enter the text.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), list);
            }
        }
    }

    private Map<String, Long> snapshot() {
        Map<String, Long> map = new TreeMap<>();
        // DCIM under external storage is scanned twice, but the map keys on path, so each file
        // appears once.
        for (File root : new File[]{Environment.getExternalStorageDirectory(),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), app.getExternalFilesDir(null), app.getFilesDir(), app.getCacheDir()}) {
            scan(root, map);
        }
        return map;
    }

    private static void scan(File file, Map<String, Long> map) {
        File[] children = file.listFiles();
        // A file, or a root that does not exist, has no children and gets a leaf entry; an empty
        // folder adds nothing. A file modified at 1000 with 5 bytes gets the stamp 1000 * 31 + 5 =
        // 31005.
        if (children == null) {
            map.put(file.getPath(), file.lastModified() * 31 + file.length());
            return;
        }
        for (File child : children) {
            scan(child, map);
        }
    }
}
