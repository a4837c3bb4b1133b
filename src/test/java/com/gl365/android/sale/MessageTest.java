/*
 * Tests how pushed messages move through the app. Each push is stored in the logged-in user's
 * message table, broadcast to the page as JavaScript, and may raise a notification. The page's
 * bridge calls then list, count, mark read and delete those rows. Tests that check rows log in
 * first, because each user gets a separate database file named after the user. The last test
 * checks that upgrading an old version-1 table gives the same columns as a fresh one.
 */
package com.gl365.android.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.gl365.android.sale.db.BaseDBHelper;
import com.gl365.android.sale.db.UserDBHelper;

import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Push messages and the message centre. */
public class MessageTest extends AppTest {

    /**
     * Wraps a body in the shape the push handler reads: a title key, and a message key whose value
     * is the body JSON with a type field added, serialised as a string.
     */
    private void push(String type, String body) throws Exception {
        host.push(new JSONObject().put("cn.jpush.android.TITLE", "提醒")
                .put("cn.jpush.android.MESSAGE", new JSONObject(body).put("type", type).toString()).toString());
    }

    @Test
    public void aSaleMessageIsStoredUnreadAndReachesThePageWithANotification() throws Exception {
        // Logging in as u1 selects the per-user database that the pushed message is stored in.
        host.call("login", "[\"u1\"]");
        push("gl_sale", "{\"title\":\"新销售\",\"content\":\"一笔订单\",\"settleAmount\":\"9.90\"}");

        assertTrue(host.out.toString(), printed("js javascript:broadcastMsgNum({\"status\":1,\"data\":{\"type\":\"gl_sale\""));
        assertTrue(printed("notification 提醒: 一笔订单"));
        // The first stored row gets id 1 and status 0 (unread), and it keeps extra body fields
        // such as settleAmount as strings.
        JSONObject row = call("getMessageList", "[\"gl_sale\", 1, 10]").getJSONArray("list").getJSONObject(0);
        assertEquals("1", row.getString("id"));
        assertEquals("0", row.getString("status"));
        assertEquals("9.90", row.getString("settleAmount"));
    }

    @Test
    public void aLoginMessageLogsThePageOut() throws Exception {
        push("user_login", "{\"token\":\"t-42\"}");
        assertTrue(host.out.toString(), host.out.contains("js javascript:broadcastLogout({\"status\":1,\"token\":\"t-42\"})"));
    }

    @Test
    public void tappingTheNotificationTellsThePageItsType() throws Exception {
        push("gl_payment", "{\"content\":\"分润\",\"amount\":\"1.00\"}");
        // Tapping the notification passes the stored message type back to the page through
        // notifyMsg.
        host.tapNotification();
        assertTrue(host.out.toString(), host.out.contains("js javascript:notifyMsg({\"status\":1,\"type\":\"gl_payment\"})"));
    }

    @Test
    public void noNotificationWhenTheUsersSwitchIsOff() throws Exception {
        host.call("login", "[\"u2\"]");
        // Switch value 0 suppresses only the notification; the page still receives the
        // broadcastMsgNum count.
        host.call("setNotifySwitch", "[\"0\"]");
        push("gl_sale", "{\"content\":\"静音\"}");
        assertFalse(printed("notification"));
        assertTrue(printed("js javascript:broadcastMsgNum"));
    }

    @Test
    public void readDeleteAndCountFollowTheStoredRows() throws Exception {
        host.call("login", "[\"u3\"]");
        push("gl_sale", "{\"content\":\"a\"}");
        push("gl_sale", "{\"content\":\"b\"}");
        push("gl_payment", "{\"content\":\"c\"}");
        // Counts are given per type plus a total: two gl_sale rows and one gl_payment row give a
        // count of 3.
        JSONObject count = call("getUnreadMessageCount", "[]");
        assertEquals(2, count.getInt("gl_sale"));
        assertEquals(3, count.getInt("count"));

        // Marks row 2 read. The list comes back newest first, so row 2 leads with status 1 and row
        // 1 follows unread. Page 2 with size 1 returns the single older row.
        host.call("setMessageHasRead", "[\"gl_sale\", \"2\"]");
        JSONArray list = call("getMessageList", "[\"gl_sale\", 1, 10]").getJSONArray("list");
        assertEquals("2", list.getJSONObject(0).getString("id"));
        assertEquals("1", list.getJSONObject(0).getString("status"));
        assertEquals("0", list.getJSONObject(1).getString("status"));
        assertEquals(1, call("getMessageList", "[\"gl_sale\", 2, 1]").getJSONArray("list").length());

        // The ids go in as one string of quoted, comma-separated values, and the batch delete
        // removes both rows.
        host.call("deleteMessageByBatch", "[\"gl_sale\", \"'1','2'\"]");
        assertEquals(0, call("getMessageList", "[\"gl_sale\", 1, 10]").getJSONArray("list").length());

        // With the gl_sale rows deleted, marking every gl_payment row read leaves no unread rows
        // of any type.
        host.call("setAllMessageHasRead", "[\"gl_payment\"]");
        assertEquals(0, call("getUnreadMessageCount", "[]").getInt("count"));
    }

    @Test
    public void aNotificationTappedBeforeThePageIsReadyWaitsForIt() throws Exception {
        // The main activity is finished and the host settled before the tap, so notifyMsg is held
        // back until pageFinished reports the page as loaded.
        push("gl_sale", "{\"content\":\"x\"}");
        host.main().finish();
        host.settle();
        host.tapNotification();
        assertFalse(printed("js javascript:notifyMsg"));
        host.pageFinished();
        assertTrue(host.out.toString(), host.out.contains("js javascript:notifyMsg({\"status\":1,\"type\":\"gl_sale\"})"));
    }

    @Test
    public void anUpgradedDatabaseHasTheColumnsOfAFreshOne() {
        host.call("login", "[\"u4\"]");
        // A fresh database for u4 supplies the expected column set of the sale message table.
        SQLiteDatabase fresh = new UserDBHelper(host.app).getWritableDatabase();
        HashSet<String> expected = new HashSet<>(Arrays.asList(BaseDBHelper.getColumnNames(fresh, UserDBHelper.GLSALE_TABLE_NAME)));
        fresh.close();

        // The u5 file is built by hand with a five-column table at version 1, so the u5 login
        // makes UserDBHelper upgrade it. The columns are compared as sets, so their order does not
        // matter.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(host.app.getDatabasePath("gl_member_u5"), null);
        old.execSQL("create table message_table_glsale ([id] INTEGER PRIMARY KEY AUTOINCREMENT,[title] NVARCHAR,[content] NVARCHAR,[createTime] NVARCHAR,[status] NVARCHAR)");
        old.setVersion(1);
        old.close();
        host.call("login", "[\"u5\"]");
        SQLiteDatabase upgraded = new UserDBHelper(host.app).getWritableDatabase();
        assertEquals(expected, new HashSet<>(Arrays.asList(BaseDBHelper.getColumnNames(upgraded, UserDBHelper.GLSALE_TABLE_NAME))));
        upgraded.close();
    }
}
