/*
 * Opens a per-user SQLite database at version 3 that holds two message tables. Their columns are
 * generated at class load from the declared fields of GlSaleMessageEntity and ShareBenefitEntity.
 * onCreate runs both generated statements. onUpgrade replays one step per version, so older files
 * are brought forward in order. getTableName maps a message type string to its table.
 */
package com.gl365.android.sale.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.gl365.android.sale.annotation.NotNeed;
import com.gl365.android.sale.cache.MemberSession;
import com.gl365.android.sale.entity.GlSaleMessageEntity;
import com.gl365.android.sale.entity.ShareBenefitEntity;

import java.lang.reflect.Field;

public class UserDBHelper extends BaseDBHelper {

	
	public static final String GLSALE_TABLE_NAME = "message_table_glsale";

	public static final String SHAREBENEFIT_TABLE_NAME = "message_table_sharebenefit";
	
	/**
	 * Built once when the class loads, from the fields the entity classes declare at that time.
	 */
	private static final String CREATE_GLSALE_TABLE = createGlSaleTable(GLSALE_TABLE_NAME);
	private static final String CREATE_GLSALE_SHARE_TABLE = createGlSaleShareTable(SHAREBENEFIT_TABLE_NAME);
	
	/**
	 * Raising this needs a matching case in onUpgrade, since any other step falls to the empty
	 * default.
	 */
	private static final int VERSION = 3;
	
	public UserDBHelper(Context context) {
		// getDBName runs before the helper exists, so the login state at construction time decides
		// which file is opened.
		super(context, getDBName(), null, VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_GLSALE_TABLE);
		db.execSQL(CREATE_GLSALE_SHARE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each i upgrades the schema from i to i+1: a version 1 file runs case 1 then case 2, and
		// a version 2 file runs only case 2.
		for(int i = oldVersion;i < newVersion;i ++){
			switch (i) {
			case 1:
				update_from_1_to_2(db);
				break;
			case 2:
				update_from_2_to_3(db);
				break;
			default:
				break;
			}
		}
	}
	
	private void update_from_1_to_2(SQLiteDatabase db){
		// Moving to version 2 creates the share table with the same generated statement that
		// onCreate runs.
		db.execSQL(CREATE_GLSALE_SHARE_TABLE);
	}
	
	private void update_from_2_to_3(SQLiteDatabase db){
		// Nine text columns are added with one statement each, since SQLite's ALTER TABLE adds a
		// single column at a time; existing rows get null in each new column.
		String sql1 = "alter table message_table_glsale add column activityType text;";
		String sql2 = "alter table message_table_glsale add column notifyType text;";
		String sql3 = "alter table message_table_glsale add column notifyId text;";
		String sql4 = "alter table message_table_glsale add column settleMonth text;";
		String sql5 = "alter table message_table_glsale add column city text;";
		String sql6 = "alter table message_table_glsale add column totalCount text;";
		String sql7 = "alter table message_table_glsale add column settleCount text;";
		String sql8 = "alter table message_table_glsale add column settleAmount text;";
		String sql9 = "alter table message_table_glsale add column dataType text;";
		db.execSQL(sql1);
		db.execSQL(sql2);
		db.execSQL(sql3);
		db.execSQL(sql4);
		db.execSQL(sql5);
		db.execSQL(sql6);
		db.execSQL(sql7);
		db.execSQL(sql8);
		db.execSQL(sql9);
	}
	
	private static String getDBName(){
		String temp = null;
		// When nobody is logged in the name stays null, and SQLiteOpenHelper then opens an
		// in-memory database that is not kept on disk.
		if(MemberSession.getSession().isLogin()){
			// For example, user id 1001 gives "gl_member_1001".
			temp = DB_NAME_PREFIX+MemberSession.getSession().getMemberEntity().getUser_id();
		}
		Log.i(UserDBHelper.class.getName(),"JPush-->DBName:"+temp);
		return temp;
	}
	
	private static String createGlSaleTable(String tableName){
		StringBuilder sb = new StringBuilder();
		sb.append("create table ").append(tableName).append(" (");
		sb.append("[id] INTEGER PRIMARY KEY AUTOINCREMENT,");
		Class<GlSaleMessageEntity> clazz = GlSaleMessageEntity.class;
		Field[] fields = clazz.getDeclaredFields();
		for(Field f : fields){
			f.setAccessible(true);
			// Fields marked @NotNeed are skipped, and only fields declared on the class itself are
			// read, not inherited ones.
			NotNeed nn = f.getAnnotation(NotNeed.class);
			if(nn == null){
				// Each kept field becomes a bracket-quoted NVARCHAR column named after the field.
				sb.append("[").append(f.getName()).append("]").append(" NVARCHAR,");
			}
		}
		// Drops the last comma; with no kept fields that is the comma after the id column, which
		// leaves a table holding only id.
		sb.deleteCharAt(sb.lastIndexOf(","));
		sb.append(");");
		return sb.toString();
	}
	
	/**
	 * Builds the statement the same way as createGlSaleTable, over ShareBenefitEntity's declared
	 * fields.
	 */
	private static String createGlSaleShareTable(String tableName){
		StringBuilder sb = new StringBuilder();
		sb.append("create table ").append(tableName).append(" (");
		sb.append("[id] INTEGER PRIMARY KEY AUTOINCREMENT,");
		Class<ShareBenefitEntity> clazz = ShareBenefitEntity.class;
		Field[] fields = clazz.getDeclaredFields();
		for(Field f : fields){
			f.setAccessible(true);
			NotNeed nn = f.getAnnotation(NotNeed.class);
			if(nn == null){
				sb.append("[").append(f.getName()).append("]").append(" NVARCHAR,");
			}
		}
		sb.deleteCharAt(sb.lastIndexOf(","));
		sb.append(");");
		return sb.toString();
	}
	
	/**
	 * "gl_sale" and "gl_payment" map to the two tables; any other value, including null, gives
	 * null.
	 */
	public static String getTableName(String type){
		if("gl_sale".equals(type)){
			return GLSALE_TABLE_NAME;
		}else if("gl_payment".equals(type)){
			return SHAREBENEFIT_TABLE_NAME;
		}else {
			return null;
		}
	}
}
