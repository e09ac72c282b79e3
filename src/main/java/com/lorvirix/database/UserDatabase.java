/*
 * Creates the app's SQLite schema: an alarm table, a config table seeded with one default row, and
 * a memo table. Any version change drops all three tables and rebuilds them through onCreate, so
 * stored alarms, settings and memos do not survive an upgrade.
 */
package com.lorvirix.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserDatabase extends SQLiteOpenHelper{
	public static final int DATABASE_VERSION =2;// 数据库版本
	public static final String DATABASE_NAME = "lorvirix";// 数据库名称
	public UserDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public void onCreate(SQLiteDatabase db) {
		String tableName1 = "aalarm",tableName2 ="aconfig",iniConfig="",tableName3="memo";
		tableName1 ="CREATE TABLE "+tableName1+" (id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT," +
				"alabel TEXT,aringadd TEXT,aringname TEXT,atime TEXT,aagain TEXT," +
				"astatus INTEGER,aaddtime TEXT,avibration INTEGER)";//创建表
		tableName2= "CREATE TABLE "+tableName2+" (id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT," +
				"aittime INTEGER,isnotice INTEGER,ismute INTEGER)";//创建表
		// Seeds row id 1 with aittime 5, isnotice 1 and ismute 0; it must run after the aconfig
		// table has been created.
		iniConfig="INSERT INTO "+"aconfig"+"(id, aittime,isnotice,ismute) values(1,5,1,0)";
		tableName3 ="CREATE TABLE "+tableName3+" (id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT,content TEXT)";//创建表
		// All four statements share one try, so an exception on any of them skips the statements
		// after it and is only printed.
		try {
			db.execSQL(tableName1);
			db.execSQL(tableName2);
			db.execSQL(iniConfig);
			db.execSQL(tableName3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try{
			String sql="drop table aalarm";
			db.execSQL(sql);
			sql="drop table aconfig";
			db.execSQL(sql);
			sql="drop table memo";
			db.execSQL(sql);
			onCreate(db);
		}catch(Exception e){
			e.printStackTrace();
		}		
	}
}
