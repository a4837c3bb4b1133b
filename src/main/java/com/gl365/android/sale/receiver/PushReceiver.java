/*
 * Handles JPush custom-message broadcasts by parsing the message text as JSON. When the type has
 * an entity class, the message becomes a row of that class's columns, is inserted into the user
 * database table for the type and is announced on EventBus. A user_login type posts its token
 * instead.
 */
package com.gl365.android.sale.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.gl365.android.sale.annotation.NotNeed;
import com.gl365.android.sale.db.UserDBHelper;
import com.gl365.android.sale.event.ReceiveMessage;
import com.gl365.android.sale.event.UserLoginEvent;
import com.gl365.android.sale.manager.DBManager;
import com.gl365.android.sale.manager.MessageManager;
import com.gl365.android.sale.manager.NotiManager;

import java.lang.reflect.Field;

import cn.jpush.android.api.JPushInterface;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光自定义消息：内容为JSON，"type" 决定处理方式。
 * gl_sale / gl_payment 以未读入库并通知页面，user_login 通知页面账号已在别处登录；每条都按用户开关提醒
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other broadcast action is ignored.
        if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            return;
        }
        // The title comes from the push extras, not from the JSON body.
        String title = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
        String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
        Log.i(getClass().getName(), "JPush-->message:" + message);
        try {
            JSONObject json = new JSONObject(message);
            // optString gives "" for a missing key, so a message without a type matches neither
            // branch.
            String type = json.optString("type");
            String content = json.optString("content");
            // null means the type has no stored-message entity.
            Class entityClass = MessageManager.getCallbackClass(type);
            if (entityClass != null) {
                // The insert comes before the event, so a page reacting to the event can already
                // read the row.
                DBManager.insert(UserDBHelper.class, UserDBHelper.getTableName(type), toValues(entityClass, json));
                EventBus.getDefault().post(new ReceiveMessage(type, title, content));
            } else if (MessageManager.Type.USER_LOGIN.equals(type)) {
                EventBus.getDefault().post(new UserLoginEvent(json.optString("token")));
            }
            // Also reached for unknown types. A message that is not valid JSON never gets here.
            NotiManager.show(context, type, title, content);
        } catch (JSONException e) {
            Log.e(getClass().getName(), "JPush-->bad message:" + message);
        }
    }

    /**
     * 按实体的列取消息中的同名字段，status 置为未读
     */
    private static ContentValues toValues(Class entityClass, JSONObject json) {
        ContentValues values = new ContentValues();
        for (Field f : entityClass.getDeclaredFields()) {
            // Copies only fields declared on the entity class itself that lack @NotNeed and appear
            // in the JSON, each as a string. For example, fields id (@NotNeed), title and amount
            // with the message {"id":"9","title":"t"} give title=t plus status, leaving out id and
            // amount.
            if (f.getAnnotation(NotNeed.class) == null && json.has(f.getName())) {
                values.put(f.getName(), json.optString(f.getName()));
            }
        }
        // Put last, so it replaces any status copied from the message.
        values.put("status", String.valueOf(MessageManager.MESSAGE_STATUS_UNREAD));
        return values;
    }
}
