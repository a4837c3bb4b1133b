/*
 * Connects the Cordova bridge to locally stored push messages: each message type maps through
 * UserDBHelper.getTableName to its own table, and DBManager performs the reads and writes. Marking
 * messages read sets the status column to MESSAGE_STATUS_READ. The list and unread-count queries
 * turn rows into JSON built by JSONManager and return it through callbackContext.success. These
 * two are the only methods that answer through the callback.
 */
package com.gl365.android.sale.manager;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;

import com.gl365.android.sale.db.UserDBHelper;
import com.gl365.android.sale.entity.GlSaleMessageEntity;
import com.gl365.android.sale.entity.ShareBenefitEntity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageManager {

    /**
     * Values stored in each message table's status column.
     */
    public static final int MESSAGE_STATUS_UNREAD = 0;
    public static final int MESSAGE_STATUS_READ = 1;

    /**
     * Push type keys; SHARE_BENEFIT's value is "gl_payment", and these strings also become the
     * keys of the unread-count JSON that the JavaScript side reads.
     */
    public static class Type {
        // 消息订阅类型
        public static final String GL_SALE = "gl_sale"; // 新销售提醒
        public static final String USER_LOGIN = "user_login"; // 登录提醒
        public static final String SHARE_BENEFIT = "gl_payment"; // 分润提醒
        public static final String GL_PAYMENT_SUM = "gl_payment_sum"; // 分润汇总
        public static final String GL_SYSTEM = "gl_system"; // 系统通知
    }


    /**
     * 把某条消息置为已读
     */
    public static void setMessageHasRead(String type, String messageId, CallbackContext callbackContext){
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", MESSAGE_STATUS_READ);
        String tableName = UserDBHelper.getTableName(type);

        // An unknown type yields an empty table name, so the update is skipped without any reply.
        if(!TextUtils.isEmpty(tableName)) {
            DBManager.update(UserDBHelper.class, UserDBHelper.getTableName(type), contentValues, messageId);
        }
    }

    /**
     * 把该类型的消息都置为已读
     */
    public static void setAllMessageHasRead(String type, CallbackContext callbackContext){
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", MESSAGE_STATUS_READ);

        // No message id is passed, so every row in the type's table is set to read.
        DBManager.update(UserDBHelper.class, UserDBHelper.getTableName(type), contentValues);
    }

    /**
     * 批量删除消息
     */
    public static void deleteMessageByBatch(String type, String messageIds, CallbackContext callbackContext){
        String tableName = UserDBHelper.getTableName(type);

        if(!TextUtils.isEmpty(tableName)) {
            // All ids travel as one string; DBManager.delete decides how that string selects rows.
            DBManager.delete(UserDBHelper.class, tableName, messageIds);
        }

    }

    /**
     * 获得消息列表
     */
    public static void getMessageList(String type, int page, int rows, CallbackContext callbackContext){
        String tableName = UserDBHelper.getTableName(type);

        if(!TextUtils.isEmpty(tableName)) {
            // getCallbackClass picks the entity rows are mapped into; it returns null for any type
            // other than GL_SALE and SHARE_BENEFIT, and page and rows pass through unchanged.
            List messageGLSaleList = DBManager.getMessageList(UserDBHelper.class, tableName, page, rows, getCallbackClass(type));

            try {
                // Only entity fields marked @Expose are serialised, so a field added to an entity
                // appears in the list only with that annotation; pretty printing only adds
                // whitespace, which JSONArray discards when reparsing.
                Gson gson = new GsonBuilder()
                        .excludeFieldsWithoutExposeAnnotation()
                        .setPrettyPrinting()
                        .create();

                // Reply shape: the success object from JSONManager with a "list" array added.
                JSONObject resultJson = JSONManager.create(Config.SUCCESS)
                        .put("list", new JSONArray(gson.toJson(messageGLSaleList)))
                        .getJson();
                Log.i(MessageManager.class.getName(),"JPush-->"+resultJson);
                callbackContext.success(resultJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取未读消息条目数
     */
    public static void getUnreadMessageCount(CallbackContext callbackContext){
        // Only the gl_sale and gl_payment tables are counted; "count" is their sum, so 3 and 2
        // give 5.
        int glSaleCount = DBManager.getUnreadMessageCount(UserDBHelper.class, UserDBHelper.getTableName(Type.GL_SALE));
        int shareMoneyCount = DBManager.getUnreadMessageCount(UserDBHelper.class, UserDBHelper.getTableName(Type.SHARE_BENEFIT));

        try {
            JSONObject resultJson = JSONManager.create(Config.SUCCESS)
                    .put(Type.GL_SALE, glSaleCount)
                    .put(Type.SHARE_BENEFIT, shareMoneyCount)
                    .put("count", glSaleCount + shareMoneyCount)
                    .getJson();
            Log.i(MessageManager.class.getName(),"wust-->getUnreadMessageCount"+resultJson);
            callbackContext.success(resultJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Entity class used to map rows of a type's table; every other type, including USER_LOGIN,
     * GL_PAYMENT_SUM and GL_SYSTEM, gets null.
     */
    public static Class getCallbackClass(String type) {
        if(Type.GL_SALE.equals(type)) {
            return GlSaleMessageEntity.class;
        } else if(Type.SHARE_BENEFIT.equals(type)) {
            return ShareBenefitEntity.class;
        }

        return null;
    }
}
