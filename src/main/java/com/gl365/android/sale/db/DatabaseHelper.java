/*
 * Reads areas from the local SQLite file named DB_NAME in the directory given to the constructor.
 * The constructor passes version 1 and the five create-table statements to DatabaseService, then
 * opens dbPath plus DB_NAME. The queries use the inherited database field. Each query maps the
 * areaId, parentAreaId, areaName and areaLevel columns onto AreaEntry and closes its cursor in
 * finally. On SQLException it logs the trace and returns what it has: null for single lookups, or
 * a possibly partial list for the rest.
 */
package com.gl365.android.sale.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.gl365.android.sale.entity.AreaEntry;
import com.gl365.android.sale.util.TextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseHelper extends DatabaseService {

	/**
	 * 数据库表：类别(包括商品类别和地区类别)
	 */
	private static final String CATEGORY_TABLE_NAME = "Category";
	/**
	 * 数据库表：地区
	 */
	private static final String AREA_TABLE_NAME = "Area";
	/**
	 * 数据库表：品牌
	 */
	private static final String BRAND_TABLE_NAME = "Brand";
	/**
	 * 数据库表：行业
	 */
	private static final String INDUSTRY_TABLE_NAME = "Industry";
	
	/**
	 * Per its create statement, this table is keyed by the text columns areaNo and pAreaNo rather
	 * than by integer ids.
	 */
	private static final String MOVIE_AREA_TABLE_NAME = "MovieArea";

	/**
	 * 数据库的名字
	 */
	public static final String DB_NAME = "GivePleasureMember.db";

	public DatabaseHelper(Context ctx,String dbPath) {
		// Every statement uses "create table if not exists", so running them against an existing
		// file leaves its tables and rows in place.
		super(ctx, DB_NAME, 1, Arrays.asList(CreateCategoryTableStatement, CreateAreaTableStatement, CreateBrandTableStatement, CreateIndustryTableStatement,CreateMovieAreaTableStatement));
		// dbPath must end with a separator; MemberSession passes the files directory with a
		// trailing "/".
		this.open(dbPath+DB_NAME);
	}
	
	/**
	 * Module : 地区模块<p>
	 * Comments : 根据地区名查找城市级地区<p>
	 * @param areaName 地区名
	 * @return
	 */
	public AreaEntry findAreaByAreaName(String areaName) {
		AreaEntry areaEntry = null;
		Cursor c = null;
		try {
			// Turns the name into a prefix pattern: "Su" becomes "Su%" and matches any level-2
			// name starting with "Su". A null name becomes "null%", and any % or _ inside the name
			// act as wildcards.
			areaName = areaName + "%";
			c = database.query(AREA_TABLE_NAME, new String[] {"areaId","parentAreaId","areaName","areaLevel"}, "areaName like ? and areaLevel=2", new String[] {areaName}, null, null, null, null);
			int numRows = c.getCount();
			if(numRows > 0){
				c.moveToFirst();
				// The loop stops after the first row, so with several matches only the first row
				// returned is used; the query has no ORDER BY, so which row comes first is not
				// fixed.
				for (int i = 0; i < numRows; ++i) {
					areaEntry = new AreaEntry();
					areaEntry.setAreaId(c.getInt(0));
					areaEntry.setParentAreaId(c.getInt(1));
					areaEntry.setAreaName(c.getString(2));
					areaEntry.setAreaLevel(c.getInt(3));
					break;
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally{
			if (null != c && !c.isClosed()) {
				c.close();
				c = null;
			}
		}
		// Null when nothing matches or the query fails.
		return areaEntry;
	}
	
	public List<AreaEntry> queryAreaByOrder(Integer level) {
		List<AreaEntry> areaList = new ArrayList<AreaEntry>();
		Cursor c = null;
		try {
			StringBuilder whereStatement = new StringBuilder();
			// The level is appended as text; a null level gives "areaLevel = null", which matches
			// no row in SQL, so the list comes back empty.
			whereStatement.append("areaLevel = ");
			whereStatement.append(level);
			c = database.query(AREA_TABLE_NAME, new String[] { "areaId",
					"parentAreaId", "areaName", "areaLevel","nameSort" },
					whereStatement.toString(), null, null, null, "nameSort",
					null);
			int numRows = c.getCount();
			// On an empty result moveToFirst fails, but numRows is 0, so the loop never reads the
			// cursor.
			c.moveToFirst();
			for (int i = 0; i < numRows; ++i) {
				AreaEntry areaEntry = new AreaEntry();
				areaEntry.setAreaId(c.getInt(0));
				areaEntry.setParentAreaId(c.getInt(1));
				areaEntry.setAreaName(c.getString(2));
				areaEntry.setAreaLevel(c.getInt(3));
				areaEntry.setNameSort(c.getString(4));
				// Only this query fills nameSort and a pinyin form of the name, which TextUtil
				// computes for every row.
				areaEntry.setPinyin(TextUtil.getPingYin(c.getString(2)));
				areaList.add(areaEntry);
				c.moveToNext();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (null != c && !c.isClosed()) {
				c.close();
				c = null;
			}
		}

		return areaList;
	}

	/**
	 * 根据areaId查找地区
	 * 
	 * @param areaId
	 * @return
	 */
	public AreaEntry findArea(Integer areaId) {
		AreaEntry area = null;
		Cursor c = null;
		try {
			// The id is quoted as text, and SQLite applies the column's integer affinity to it, so
			// '12' still matches areaId 12; a null id becomes 'null' and matches nothing.
			String whereValue = "\'" + areaId + "\'";
			c = database.query(AREA_TABLE_NAME, new String[] { "areaId",
					"parentAreaId", "areaName", "areaLevel" }, "areaId = "
					+ whereValue, null, null, null, null, null);
			int numRows = c.getCount();
			// With no row, area stays null.
			if (numRows > 0) {
				c.moveToFirst();
				area = new AreaEntry();
				area.setAreaId(c.getInt(0));
				area.setParentAreaId(c.getInt(1));
				area.setAreaName(c.getString(2));
				area.setAreaLevel(c.getInt(3));
			}

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (null != c && !c.isClosed()) {
				c.close();
				c = null;
			}
		}
		return area;
	}

	/**
	 * 查询地区
	 * 
	 * @return
	 */
	public List<AreaEntry> queryArea(Integer level, Integer parentAreaId) {
		List<AreaEntry> areaList = new ArrayList<AreaEntry>();
		Cursor c = null;
		try {
			StringBuilder whereStatement = new StringBuilder();
			whereStatement.append("areaLevel = ");
			whereStatement.append(level);
			// The parent filter is added only when a parent is given: level 3 with parent 100
			// gives "areaLevel = 3 and parentAreaId=100", and with null the query returns every
			// area of that level.
			if (null != parentAreaId) {
				whereStatement.append(" and parentAreaId=");
				whereStatement.append(parentAreaId);
			}
			// There is no ORDER BY, so the list keeps whatever order SQLite returns.
			c = database.query(AREA_TABLE_NAME, new String[] { "areaId",
					"parentAreaId", "areaName", "areaLevel" },
					whereStatement.toString(), null, null, null, null, null);
			int numRows = c.getCount();
			c.moveToFirst();
			for (int i = 0; i < numRows; ++i) {
				AreaEntry areaEntry = new AreaEntry();
				areaEntry.setAreaId(c.getInt(0));
				areaEntry.setParentAreaId(c.getInt(1));
				areaEntry.setAreaName(c.getString(2));
				areaEntry.setAreaLevel(c.getInt(3));
				areaList.add(areaEntry);
				c.moveToNext();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (null != c && !c.isClosed()) {
				c.close();
				c = null;
			}
		}

		return areaList;
	}
	
	public List<AreaEntry> queryAreaAll() {
		List<AreaEntry> areaList = new ArrayList<AreaEntry>();
		Cursor c = null;
		try {
			// A null selection and order read every row of the Area table in no fixed order,
			// without nameSort or pinyin.
			c = database.query(AREA_TABLE_NAME, new String[] { "areaId",
					"parentAreaId", "areaName", "areaLevel" },
					null, null, null, null, null, null);
			int numRows = c.getCount();
			c.moveToFirst();
			for (int i = 0; i < numRows; ++i) {
				AreaEntry areaEntry = new AreaEntry();
				areaEntry.setAreaId(c.getInt(0));
				areaEntry.setParentAreaId(c.getInt(1));
				areaEntry.setAreaName(c.getString(2));
				areaEntry.setAreaLevel(c.getInt(3));
				areaList.add(areaEntry);
				c.moveToNext();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (null != c && !c.isClosed()) {
				c.close();
				c = null;
			}
		}

		return areaList;
	}


	/*********************** 建表语句 *****************************/

	/**
	 * 类别表建表语句
	 */
	private static final String CreateCategoryTableStatement = "create table "
			+ "if not exists "
			+ CATEGORY_TABLE_NAME
			+ "  "
			+ "("
			+ "categoryId"
			+ " "
			+ "integer"
			+ " "
			+ "primary key"
			+ ", "
			+ "parentCategoryId"
			+ " "
			+ "integer not null"
			+ ", "
			+ "categoryName"
			+ " "
			+ "vchar(30)" + ");";
	/**
	 * 地区表建表语句
	 */
	private static final String CreateAreaTableStatement = "create table "
			+ "if not exists " + AREA_TABLE_NAME + "  " + "(" + "areaId"
			+ " " + "integer" + " " + "primary key" + ", " + "parentAreaId"
			+ " " + "integer not null" + ", " + "areaName" + " " + "vchar(30)"
			+ ", " + "areaLevel" + " " + "varchar" + ", " + "nameSort" + " " + "varchar" + " );";
	/**
	 * 品牌表建表语句
	 */
	private static final String CreateBrandTableStatement = "create table "
			+ "if not exists " + BRAND_TABLE_NAME + "  " + "(" + "brandId"
			+ " " + "integer" + " " + "primary key" + ", " + "brandName" + " "
			+ "vchar(30)" + ");";
	/**
	 * 行业表建表语句
	 */
	private static final String CreateIndustryTableStatement = "create table "
			+ "if not exists " + INDUSTRY_TABLE_NAME + "  " + "(" + "industryId"
			+ " " + "integer" + " " + "primary key" + ", " + "parentIndustryId"
			+ " " + "integer not null" + ", " + "industryName" + " "
			+ "vchar(30)" + ", " + "industryLevel" + " " + "varchar" + ", " + "flag" + " " + "varchar" + " );";
	/**
	 * 影城地区信息表建表语句
	 */
	private static final String CreateMovieAreaTableStatement = "create table "
			+ "if not exists " + MOVIE_AREA_TABLE_NAME + "  " + "(" + "areaNo"
			+ " " + "vchar(10)" + " " + "primary key" + ", " + "pAreaNo"
			+ " " + "vchar(10) not null" + ", " + "areaName" + " "
			+ "vchar(30)" + ", " + "areaLevel" + " " + "varchar" + ", " + "isSellTicket" + " " + "integer" + ", " + "pingYin" + " "+ "vchar(30)" +" );";
}
