/*
 * Posts one notification per push message unless the user's switch is off. Each notification gets
 * a new number from a static counter, used both as its id and as the PendingIntent request code.
 * Tapping it delivers ACTION and the message type to MainActivity.
 */
package com.gl365.android.sale.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.gl365.android.sale.GLApplication;
import com.gl365.android.sale.MainActivity;
import com.gl365.android.sale.cache.MemberSession;
import com.gl365.android.sale.util.SPUtil;

/**
 * 推送消息的通知栏提醒，点击打开 MainActivity（ACTION + "type"）
 */
public class NotiManager {

    public static final String ACTION = "com.gl365.android.sale.NOTIFICATION_CLICK";
    private static final String CHANNEL_ID = "gl_message";
    /**
     * Counter shared by all calls in this process. It starts at 0, so the first id is 1, and it
     * starts over when the process restarts.
     */
    private static int lastId;

    /**
     * 当前用户的通知开关（"noti_switch_key_" + user_id，默认 "1"）关闭时不提醒
     */
    public static void show(Context context, String type, String title, String content) {
        // The key includes the current user's id, so each account has its own switch, and a
        // missing value counts as on.
        String key = "noti_switch_key_" + MemberSession.getSession().getMemberEntity().getUser_id();
        if (!"1".equals(SPUtil.get(GLApplication.getInstance(), key, "1"))) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only on API 26 and later. Creating a channel that already exists does no
        // harm, so this runs on every call.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息提醒", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(ACTION);
        intent.putExtra("type", type);
        // NEW_TASK is needed because context may not be an activity. SINGLE_TOP makes a
        // MainActivity already on top receive the intent instead of starting another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Each PendingIntent needs its own request code. With a shared code, FLAG_UPDATE_CURRENT
        // would rewrite the type extra of earlier notifications, and tapping an old one would open
        // with the newest type.
        int id = ++lastId;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // Because the ids differ, earlier notifications stay instead of being replaced.
        manager.notify(id, builder.build());
    }
}
