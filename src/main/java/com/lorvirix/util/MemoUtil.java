/*
 * Create, read, update and delete operations on the memo table, where each row has an id and a
 * content value. Each method opens a writable database through UserDatabase and closes it in
 * finally. Exceptions are printed and swallowed, so a failed call looks the same to the caller as
 * a successful one. Unlike the alarm writes, nothing else in the app is refreshed after a memo
 * changes.
 */
package com.lorvirix.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorvirix.database.UserDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 备忘操作类
 */
public class MemoUtil {

    private static final String TAG = "MemoUtil";

    /**
     *  读取备忘
     */
    public List<Map<String, Object>> getMemo(Context mContext){
        SQLiteDatabase db = new UserDatabase(mContext).getWritableDatabase();
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        try{
            // All rows are returned in id order, and both id and content are read as strings.
            Cursor cur = db.query("memo", null, null, null, null, null, "id ASC");
            if (cur != null){
                while (cur.moveToNext()) {
                    int idColumnIndex = cur.getColumnIndex("id");
                    int contentColumnIndex = cur.getColumnIndex("content");
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("id", cur.getString(idColumnIndex));
                    map.put("content", cur.getString(contentColumnIndex));
                    list.add(map);
                }
                Log.v(TAG, "获取备忘详细："+list);
                cur.close();
            }
            // If reading fails partway, the catch falls through and returns the rows collected so
            // far.
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return list;
    }


    /**
     *  添加备忘
     */
    public void addMemo(Context mContext,String content){
        SQLiteDatabase db = new UserDatabase(mContext).getWritableDatabase();
        try{
            // The insert is committed only because setTransactionSuccessful runs before
            // endTransaction.
            db.beginTransaction();
            String sql ="INSERT INTO memo(content) values(?)";
            db.execSQL(sql, new Object[]{content});
            db.setTransactionSuccessful();
            db.endTransaction();
            Log.v(TAG, "添加备忘成功！");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     *  更改备忘
     */
    public void changeMemo(Context mContext, String id,String content){
        SQLiteDatabase db = new UserDatabase(mContext).getWritableDatabase();
        try{
            ContentValues values = new ContentValues();
            values.put("content", content);
            // Updates only content. An unknown id matches zero rows and raises no error.
            db.update("memo", values, "id = ?", new String[]{id});
            Log.v(TAG, "修改备忘成功！"+"备忘ID:" + id);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * 删除备忘
     */
    public void deleteMemo(Context mContext, String id){
        SQLiteDatabase db = new UserDatabase(mContext).getWritableDatabase();
        try{
            String sql = "DELETE FROM memo WHERE id=?";
            // Deleting a missing id silently affects no rows.
            db.execSQL(sql, new Object[]{id});
            Log.v(TAG, "删除闹钟成功！"+"闹钟ID:" + id);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }
}
