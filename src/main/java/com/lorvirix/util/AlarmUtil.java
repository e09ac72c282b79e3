/*
 * Stores alarms as rows of the aalarm table and keeps the rest of the app in step with that table.
 * Each method opens its own writable database through UserDatabase, runs one insert, query, update
 * or delete, and closes the database in finally, so callers only pass a Context and never hold a
 * connection. Each of the four write methods, once its statement has run without an exception,
 * calls changeAlarmAll so that MainActivity and AlarmService pick up the change. Exceptions are
 * printed and swallowed, so callers get no signal that a call failed.
 */
package com.lorvirix.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorvirix.database.UserDatabase;
import com.lorvirix.main.MainActivity;
import com.lorvirix.service.AlarmService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 闹钟操作类
 */
public class AlarmUtil {

    private static final String TAG = "AlarmUntil(闹钟操作)";

    /**
     *  添加闹钟
     */
    public void setAlarm(Context mContext,String alabel,String aringadd,String aringname,String atime,String aagain,String astatus,String aaddtime,String avibration){
        SQLiteDatabase db = new UserDatabase(mContext).getWritableDatabase();
        try{
            // The insert runs in a transaction. setTransactionSuccessful must come before
            // endTransaction, or ending the transaction rolls the row back.
            db.beginTransaction();
            String sql ="INSERT INTO aalarm(alabel, aringadd,aringname,atime,aagain,astatus,aaddtime,avibration) values(?,?,?,?,?,?,?,?)";
            db.execSQL(sql, new Object[]{alabel, aringadd,aringname,atime,aagain,astatus,aaddtime,avibration});
            db.setTransactionSuccessful();
            // The transaction is ended here, before changeAlarmAll, so the new row is committed
            // before the other parts of the app are refreshed.
            db.endTransaction();
            Log.v(TAG, "添加闹钟成功！");
            changeAlarmAll();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This is reached with a transaction still open only if execSQL threw, so this
            // endTransaction rolls the insert back before the database is closed.
            if (db.inTransaction()) db.endTransaction();
            db.close();
        }
    }

    /**
     *  读取所有闹钟
     */
    public List<Map<String, Object>> getAlarm(Context mContext){
        SQLiteDatabase db = new UserDatabase(mContext).getWritableDatabase();
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        try{
            // Selects every column of every row, ordered by id ascending, so list order matches
            // insertion order.
            Cursor cur = db.query("aalarm", null, null, null, null, null, "id ASC");
            if (cur != null){
                while (cur.moveToNext()) {
                    int idColumnIndex = cur.getColumnIndex("id");
                    int alabelColumnIndex = cur.getColumnIndex("alabel");
                    int aringaddColumnIndex = cur.getColumnIndex("aringadd");
                    int aringnameColumnIndex = cur.getColumnIndex("aringname");
                    int atimeColumnIndex = cur.getColumnIndex("atime");
                    int aagainColumnIndex = cur.getColumnIndex("aagain");
                    int astatusColumnIndex = cur.getColumnIndex("astatus");
                    int aaddtimeColumnIndex = cur.getColumnIndex("aaddtime");
                    int avibratorColumnIndex = cur.getColumnIndex("avibration");
                    Map<String, Object> map = new HashMap<String, Object>();
                    // Every value is read with getString, so even id arrives as text (for example
                    // "3"), and callers must compare ids as strings.
                    map.put("id", cur.getString(idColumnIndex));
                    map.put("alabel", cur.getString(alabelColumnIndex));
                    map.put("aringadd", cur.getString(aringaddColumnIndex));
                    map.put("aringname", cur.getString(aringnameColumnIndex));
                    map.put("atime", cur.getString(atimeColumnIndex));
                    map.put("aagain", cur.getString(aagainColumnIndex));
                    map.put("astatus", cur.getString(astatusColumnIndex));
                    map.put("aaddtime", cur.getString(aaddtimeColumnIndex));
                    map.put("avibration", cur.getString(avibratorColumnIndex));
                    list.add(map);
                }
                Log.v(TAG, "获取闹钟详细："+list);
                cur.close();
            }
            // On an exception, the rows read so far are returned instead of throwing.
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return list;
    }

    /**
     *  更改闹钟
     */
    public void changeAlarm(Context mContext, String id,String alabel,String aringadd,String aringname,String atime,String aagain,String aaddtime,String avibration){
        SQLiteDatabase db = new UserDatabase(mContext).getWritableDatabase();
        try{
            ContentValues values = new ContentValues();
            values.put("alabel", alabel);
            values.put("aringname", aringname);
            values.put("aringadd", aringadd);
            values.put("atime", atime);
            values.put("aagain", aagain);
            values.put("avibration", avibration);
            // An id that matches no row updates zero rows without error, and the refresh below
            // still runs. astatus is not touched here; only changeAlarmStatus writes it.
            db.update("aalarm", values, "id = ?", new String[]{id});
            Log.v(TAG, "修改闹钟成功！"+"闹钟ID:" + id);
            changeAlarmAll();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     *  更改闹钟状态
     */
    public void changeAlarmStatus(Context mContext, String id,String status){
        SQLiteDatabase db = new UserDatabase(mContext).getWritableDatabase();
        try{
            ContentValues values = new ContentValues();
            values.put("astatus", status);
            // Writes only the status column and leaves the rest of the alarm as it is.
            db.update("aalarm", values, "id = ?", new String[]{id});
            Log.v(TAG, "修改闹钟状态成功！"+"闹钟ID:" + id);
            changeAlarmAll();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * 删除闹钟
     */
    public void deleteAlarm(Context mContext, String id){
        SQLiteDatabase db = new UserDatabase(mContext).getWritableDatabase();
        try{
            String sql = "DELETE FROM aalarm WHERE id=?";
            // Deleting an id that does not exist is a silent no-op, but the refresh still follows.
            db.execSQL(sql, new Object[]{id});
            Log.v(TAG, "删除闹钟成功！"+"闹钟ID:" + id);
            changeAlarmAll();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * 刷新整个应用的闹钟信息
     */
    private void changeAlarmAll() {
        // Called only from the write methods, after their statement succeeds and while their
        // database handle is still open. MainActivity is refreshed first, then AlarmService.
        MainActivity.intiAlarm();
        AlarmService.initAlarmData();
    }
}
