/*
 * Boots the app under Robolectric and plays a script named by the system property "script", one
 * command per line. Each non-blank, non-# line is echoed with a "> " prefix and dispatched by its
 * first word to a Host method standing in for the page, the user or Android. The www folder, when
 * present, is served before the app starts, so it is reachable from the first page load.
 */
package com.gl365.android.sale;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric: launches it from its launcher activity, then plays the page's,
 * the user's and Android's part from the script named by -Dscript (one command a line, # comments),
 * printing what comes back. A "www" folder beside the script is served on 127.0.0.1:18089, where
 * this build's update check looks, and over https on 127.0.0.1:18443. See README.md for the commands.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        // The www folder is looked for next to the script's absolute path, so a relative -Dscript
        // still finds it.
        java.io.File www = new java.io.File(new java.io.File(System.getProperty("script")).getAbsoluteFile().getParentFile(), "www");
        if (www.isDirectory()) {
            Host.serve(www);
        }
        Host host = new Host();
        host.start();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // At most three pieces, so the last keeps its spaces: `call getMD5 ["a b"]` gives
            // call, getMD5 and ["a b"].
            String[] w = line.split("\\s+", 3);
            switch (w[0]) {
                case "call":
                    host.call(w[1], w.length > 2 ? w[2] : "[]");
                    break;
                case "page-finished":
                    host.pageFinished();
                    break;
                case "tap":
                    host.tap(w[1], w.length > 2 ? w[2] : null);
                    break;
                case "result": {
                    String rest = line.substring(line.indexOf(w[1]) + w[1].length()).trim();
                    String extras = rest.startsWith("{") ? rest.substring(0, rest.lastIndexOf('}') + 1) : null;
                    String uri = (extras == null ? rest : rest.substring(extras.length())).trim();
                    host.result(Integer.parseInt(w[1]), extras, uri.isEmpty() ? null : uri);
                    break;
                }
                case "grant":
                    // Skips "grant " and passes every space-separated permission after it.
                    host.grant(line.substring(6).trim().split("\\s+"));
                    break;
                case "answer":
                    // Only the exact word "allow" counts as consent; any other word refuses.
                    host.answer("allow".equals(w[1]));
                    break;
                case "install":
                    host.install(w[1]);
                    break;
                case "push":
                    // Skips "push" and passes the rest of the line as one string.
                    host.push(line.substring(5).trim());
                    break;
                case "long-press-image":
                    host.longPressImage(w[1]);
                    break;
                case "tap-notification":
                    host.tapNotification();
                    break;
                case "location":
                    // w[2] holds the second coordinate and an optional label: `location 31.2 121.4
                    // home` gives 31.2, 121.4 and "home"; without a label the third argument is
                    // null.
                    host.location(Double.parseDouble(w[1]), Double.parseDouble(w[2].split("\\s+")[0]),
                            w[2].contains(" ") ? w[2].substring(w[2].indexOf(' ') + 1) : null);
                    break;
                default:
                    // An unknown command throws and ends the whole run at that line.
                    throw new IllegalArgumentException("unknown command: " + line);
            }
        }
    }
}
