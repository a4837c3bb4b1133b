/*
 * Keeps the logged-in member, a login flag and a shared area database helper in one lazily created
 * instance. Setting the member also writes every declared MemberEntity field to shared preferences
 * under the field's own name. When the in-memory copy is null, reading it rebuilds an entity from
 * those keys. The login flag lives only in memory, so after a process restart isLogin is false
 * even though getMemberEntity can still restore stored values. login must run before UserDBHelper
 * is built if the database name is to carry the user id.
 */
package com.gl365.android.sale.cache;

import android.util.Log;

import com.gl365.android.sale.GLApplication;
import com.gl365.android.sale.db.DatabaseHelper;
import com.gl365.android.sale.entity.MemberEntity;
import com.gl365.android.sale.util.SPUtil;

import java.lang.reflect.Field;

/**
 * 保存当前登陆用户信息
 * 
 */
public class MemberSession {

	private static MemberSession session;

	/**
	 * 登陆用户信息
	 */
	private MemberEntity entity;
	/**
	 * 用户是否登陆
	 */
	private boolean isLogin;
	/**
	 * 用户本地数据库
	 */
	private DatabaseHelper databaseHelper;
	
	private MemberSession(){}

	public static MemberSession getSession() {
		if (session == null) {
			session = new MemberSession();
		}
		return session;
	}

	/**
	 * 设置并保存当前登陆用户信息
	 * 
	 * @param memberEntity
	 */
	public void setMemberEntity(MemberEntity memberEntity) {
		this.entity = memberEntity;
		this.setLocalMemberEntity(memberEntity);
	}

	/**
	 * 获取当前登录用户信息
	 * 
	 * @return MemberEntity 当前登录用户信息
	 */
	public MemberEntity getMemberEntity() {
		// A null copy, as after a restart or loginout, is rebuilt from preferences, so this never
		// returns null; after loginout the rebuilt entity holds the empty strings written there.
		if (entity == null) {
			entity = this.getLocalMemberEntity();
		}
		return entity;

	}

	/**
	 * 判断用户是否登陆
	 * 
	 * @return
	 */
	public boolean isLogin() {
		return isLogin;
	}

	/**
	 * 登录系统后设置当前用户信息
	 * 
	 * @param entity
	 */
	public void login(MemberEntity entity) {
		// entity must not be null: it is dereferenced here before the flag or the stored fields
		// change.
		Log.i(this.getClass().getName(),"JPush-->"+entity.getUser_id());
		this.isLogin = true;
		this.setMemberEntity(entity);
	}

	public void loginout() {
		isLogin = false;
		// Passing null writes "" under every field key.
		this.setMemberEntity(null);
	}
	
	/**
	 * 反射机制保存当前登陆用户信息
	 * @param entity
	 */
	private void setLocalMemberEntity(MemberEntity entity){
		Class<MemberEntity> clazz = MemberEntity.class;
		Field[] fields = clazz.getDeclaredFields();
		for(Field f : fields){
			f.setAccessible(true);
			try {
				// Each field is saved under its name, and a null entity saves "" for all of them;
				// a failure on one field is logged and the other fields are still saved.
				SPUtil.put(GLApplication.getInstance(), f.getName(), (entity != null) ? f.get(entity) : "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 反射机制从本地读取用户信息
	 */
	private MemberEntity getLocalMemberEntity() {
		MemberEntity _entity = new MemberEntity();
		Class<MemberEntity> clazz = MemberEntity.class;
		Field[] fields = clazz.getDeclaredFields();
		for (Field f : fields) {
			f.setAccessible(true);
			String temp = (String) SPUtil.get(GLApplication.getInstance(), f.getName(), "");

			try {
				// A field whose type cannot take the stored String throws here, is logged and
				// keeps its default value.
				f.set(_entity, temp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return _entity;
	}
	
	public DatabaseHelper getDatabaseHelper(){
		if (databaseHelper == null) {
			// The files directory path ends with "/" so DatabaseHelper can append its file name to
			// it.
			databaseHelper = new DatabaseHelper(GLApplication.getInstance(),GLApplication.getInstance().getFilesDir().getAbsolutePath()+"/");
		}
		return databaseHelper;
	}
	
	public void setDatabaseHelper(DatabaseHelper databaseHelper) {
		this.databaseHelper = databaseHelper;
	}
}
