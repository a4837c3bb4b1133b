/*
 * Static helpers that open a SQLite database through a helper class chosen by the caller, run one
 * insert, update, delete or query, and close the database before returning. Each call builds a new
 * helper by reflection from the application context, so nothing is kept between calls. Messages
 * are read back into caller-supplied classes by matching column names to field names.
 */
package com.gl365.android.sale.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gl365.android.sale.GLApplication;
import com.gl365.android.sale.db.BaseDBHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DBManager {

    /**
     * Finds the helper's one-argument Context constructor, even a private one, and creates the
     * helper with the application instance; any failure is printed and null is returned.
     */
    private static SQLiteDatabase getDatabase(Class<? extends SQLiteOpenHelper> clazz) {
        SQLiteDatabase db = null;
        try {
            Constructor<? extends SQLiteOpenHelper> constructor = clazz.getDeclaredConstructor(Context.class);
            constructor.setAccessible(true);
            SQLiteOpenHelper helper = constructor.newInstance(GLApplication.getInstance());
            db = helper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return db;
    }

    public static void insert(Class<? extends SQLiteOpenHelper> clazz, String tableName, ContentValues values) {
        SQLiteDatabase db = getDatabase(clazz);
        assert db != null;
        try {
            db.insert(tableName, null, values);
        } finally {
            db.close();
        }
    }

    public static int update(Class<? extends SQLiteOpenHelper> clazz, String tableName, ContentValues values, String id) {
        SQLiteDatabase db = getDatabase(clazz);
        assert db != null;
        try {
            // Matches rows by their id column; returns the number of rows changed.
            return db.update(tableName, values, "id = ?", new String[]{id});
        } finally {
            db.close();
        }
    }

    public static int update(Class<? extends SQLiteOpenHelper> clazz, String tableName, ContentValues values) {
        SQLiteDatabase db = getDatabase(clazz);
        assert db != null;
        try {
            // No where clause, so every row in the table is updated.
            return db.update(tableName, values, null, null);
        } finally {
            db.close();
        }
    }

    public static int delete(Class<? extends SQLiteOpenHelper> clazz, String tableName, String ids) {
        SQLiteDatabase db = getDatabase(clazz);
        assert db != null;
        try {
            if (ids == null) {
                // A null id list deletes nothing and returns 0; the finally block still closes the
                // database.
                return 0;
            }
            // 逗号分隔的 id 逐个作为参数绑定，避免拼接进 SQL
            String[] idArgs = ids.split(",");
            StringBuilder placeholders = new StringBuilder();
            for (int i = 0; i < idArgs.length; i++) {
                String idArg = idArgs[i].trim();
                // Strips one pair of surrounding single quotes, so "1, '2'" becomes the arguments
                // 1 and 2 with the clause id in(?,?).
                if (idArg.length() >= 2 && idArg.startsWith("'") && idArg.endsWith("'")) {
                    idArg = idArg.substring(1, idArg.length() - 1);
                }
                idArgs[i] = idArg;
                placeholders.append(i == 0 ? "?" : ",?");
            }
            return db.delete(tableName, "id in(" + placeholders + ")", idArgs);
        }finally {
            db.close();
        }
    }

    public static int getUnreadMessageCount(Class<? extends SQLiteOpenHelper> clazz, String tableName) {
        SQLiteDatabase db = getDatabase(clazz);
        assert db != null;
        try {
            // Counts rows whose status is 0 by fetching them all and reading the cursor size.
            Cursor cursor = db.rawQuery("select * from " + tableName + " where status = ?", new String[]{"0"});
            int num = cursor.getCount();
            cursor.close();
            return num;
        } finally {
            db.close();
        }
    }

    public static <T> List<T> getMessageList(Class<? extends SQLiteOpenHelper> clazz, String tableName, int pageNum, int pageSize, Class<T> clz) {
        SQLiteDatabase db = getDatabase(clazz);
        assert db != null;
        List<T> list = new ArrayList<>();
        // pageNum starts at 1: pageNum 2 with pageSize 10 gives offset 10, so rows 11 to 20,
        // newest id first.
        int fromIndex = (pageNum - 1) * pageSize;
        String sql = "select * from " + tableName + " order by id desc limit ? , ?";
        String[] args = new String[]{fromIndex + "", pageSize + ""};
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, args);
            String[] columnNames = BaseDBHelper.getColumnNames(db, tableName);
            while (cursor.moveToNext()) {
                // clz needs an accessible no-argument constructor; otherwise the exception is
                // printed and the list built so far is returned.
                T message = clz.newInstance();
                assert columnNames != null;
                // 按列名反射填充实体字段
                for (String columnName : columnNames) {
                    try {
                        Field f = clz.getDeclaredField(columnName);
                        f.setAccessible(true);
                        // Every column is read as a string and stored in the field of the same
                        // name; a column with no matching field is skipped.
                        f.set(message, cursor.getString(cursor.getColumnIndex(columnName)));
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
                list.add(message);
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return list;
    }

}
