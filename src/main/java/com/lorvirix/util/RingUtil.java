/*
 * Lists every audio entry in the external MediaStore, sorted by title in descending order. Each
 * entry becomes a map whose "name" is the title and artist joined by a hyphen, and whose "data" is
 * the value of the DATA column.
 */
package com.lorvirix.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Audio.Media;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 铃声操作类
 */
public class RingUtil {

	/**
	 *  读取本地所有音乐
	 */
	public List<Map<String, Object>> getLocalMusicListAll(Context context) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Cursor mAudioCursor = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null, null, null, "title"
				+ " DESC");
		int count = 0;
		// The query can return null, in which case count stays 0 and an empty list comes back.
		if (mAudioCursor == null) {
			count = 0;
		} else {
			count = mAudioCursor.getCount();
		}
		for (int i = 0; i < count; i++) {
			// The loop is driven by getCount, so exactly count moveToNext calls walk the cursor
			// from before the first row to the last row.
			mAudioCursor.moveToNext();
			int indexTitle = mAudioCursor.getColumnIndex(Media.TITLE);
			int indexARTIST = mAudioCursor.getColumnIndex(Media.ARTIST);
			int indexDATA = mAudioCursor.getColumnIndex(Media.DATA);
			String strTitle = mAudioCursor.getString(indexTitle);
			String strArtist = mAudioCursor.getString(indexARTIST);
			String strData = mAudioCursor.getString(indexDATA);
			Map<String, Object> map = new HashMap<String, Object>();
			// String concatenation turns a null artist into the text "null", for example
			// "Morning-null".
			map.put("name", strTitle+"-"+strArtist);
			map.put("data", strData);
			list.add(map);
		}
		if (mAudioCursor != null) mAudioCursor.close();
		return list;
	}


}
