/*
 * Reads and writes the app settings held in the aconfig table. getConfig collects aittime,
 * isnotice and ismute into one map, and changeConfig overwrites any of them. Each call opens and
 * closes its own database, and exceptions are printed rather than thrown.
 */
package com.lorvirix.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorvirix.database.UserDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置操作类
 */
public class ConfigUtil {

    private static final String TAG = "ConfigUntil(设置信息)";

    /**
     *  读取所有设置
     */
    public Map<String, Object> getConfig(Context mContext){
        Map<String, Object> map = new HashMap<String, Object>();
        SQLiteDatabase db = new UserDatabase(mContext).getWritableDatabase();
        try{
            Cursor cur = db.query("aconfig", null, null, null, null, null, "id ASC");
            if (cur != null){
                // Every row is written into the same three keys, so the last row by id wins. An
                // empty table returns an empty map.
                while (cur.moveToNext()) {
                    int aittimeColumnIndex = cur.getColumnIndex("aittime");
                    int isnoticeColumnIndex = cur.getColumnIndex("isnotice");
                    int ismuteColumnIndex = cur.getColumnIndex("ismute");
                    map.put("aittime", cur.getString(aittimeColumnIndex));
                    map.put("isnotice", cur.getString(isnoticeColumnIndex));
                    map.put("ismute", cur.getString(ismuteColumnIndex));
                }
                Log.v(TAG, "获取设置详细信息："+map);
                cur.close();
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return map;
    }

    /**
     *  更改设置
     */
    public void changeConfig(Context mContext,String aittime,String isnotice,String ismute){
        SQLiteDatabase db = new UserDatabase(mContext).getWritableDatabase();
        try{
            ContentValues values = new ContentValues();
            // An empty string means "leave this column unchanged"; for example, changeConfig(ctx,
            // "", "1", "") sets only isnotice. A null argument throws NullPointerException, which
            // the catch prints.
            if(!aittime.equals("")){
                values.put("aittime", aittime);
            }
            if(!isnotice.equals("")){
                values.put("isnotice", isnotice);
            }
            if(!ismute.equals("")){
                values.put("ismute", ismute);
            }
            // A null where clause updates every row of aconfig. If all three arguments are empty,
            // values is empty and SQLiteDatabase.update rejects it with IllegalArgumentException,
            // which is caught.
            db.update("aconfig", values, null, null);
            Log.v(TAG, "设置成功："+"aittime："+aittime+";isnotice:"+isnotice+";ismute:"+ismute);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }
}
