/*
 * Opens a SQLite file by path, runs the schema statements on it and keeps the handle in database
 * for subclasses and getDatabase.
 */
package com.gl365.android.sale.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * 打开（或创建）指定路径的SQLite文件，并执行建表语句
 */
public class DatabaseService {

	private final List<String> createStatements;
	/**
	 * 当前打开的数据库
	 */
	protected SQLiteDatabase database;

	public DatabaseService(Context context, String name, int version, List<String> createStatements) {
		this.createStatements = createStatements;
	}

	/**
	 * The statements run in list order on every open, whether or not the file already exists, so
	 * each one has to succeed against tables that are already there.
	 */
	public void open(String path) {
		database = SQLiteDatabase.openOrCreateDatabase(path, null);
		for (String statement : createStatements) {
			database.execSQL(statement);
		}
	}

	/**
	 * Returns null until open has been called.
	 */
	public SQLiteDatabase getDatabase() {
		return database;
	}
}
