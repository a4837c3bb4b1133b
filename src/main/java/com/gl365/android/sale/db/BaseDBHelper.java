package com.gl365.android.sale.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class BaseDBHelper extends SQLiteOpenHelper {

	/**
	 * UserDBHelper appends the logged-in user id to this, giving one database file per user.
	 */
	static final String DB_NAME_PREFIX = "gl_member_";

	BaseDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * 获取表字段名
	 * 
	 * @param tableName
	 * @return
	 */
	public static String[] getColumnNames(SQLiteDatabase db, String tableName) {
		String[] columnNames = null;
		Cursor c = null;
		try {
			c = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
			if (null != c) {
				int columnIndex = c.getColumnIndex("name");
				// Returns null when the result has no "name" column.
				if (-1 == columnIndex) {
					return columnNames;
				}
				int index = 0;
				columnNames = new String[c.getCount()];
				for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
					columnNames[index] = c.getString(columnIndex);
					index++;
				}
			}
		} catch (Exception e) {
			// After an exception the trace is printed and whatever was built so far is returned,
			// or null if the array was not yet created.
			e.printStackTrace();
		} finally {
			if (null != c) {
				c.close();
			}
		}
		return columnNames;
	}
}
