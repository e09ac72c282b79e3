/*
 * Tests RingActivity, the ring picker opened from AddAlarmActivity. A ContentProvider registered
 * under the MediaStore authority answers the audio query with two tracks, so the picker lists the
 * built-in ring plus those two. Tapping a row previews it through a MediaPlayer whose shadow is
 * captured. Finish stops the preview and returns the choice, which AddAlarmActivity shows and
 * saves with the alarm; cancel stops the preview and keeps the earlier choice.
 */
package com.lorvirix.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lorvirix.R;
import com.lorvirix.AppStart;
import com.lorvirix.Host;
import com.lorvirix.util.AlarmUtil;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// Named in order: the first test sees the picker's defaults before any choice is made.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class RingActivityTest {

	/** Local music as MediaStore answers it. */
	public static class Tracks extends ContentProvider {
		/**
		 * Holds the latest cursor handed out. It is static so a test can check that the picker
		 * closed it after reading.
		 */
		static MatrixCursor last;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.Media.TITLE,
					MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA});
			cursor.addRow(new Object[]{"晨曲", "小林", "/sdcard/Music/a.mp3"});
			cursor.addRow(new Object[]{"Birds", "Lee", "/sdcard/Music/b.mp3"});
			return last = cursor;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
	private AddAlarmActivity add;

	@Before
	public void openNewAlarm() {
		// Registering under authority "media" makes MediaStore audio queries reach Tracks instead
		// of the device's media store.
		Robolectric.buildContentProvider(Tracks.class).create("media");
		// Both track paths get media info so the preview players can be prepared.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/Music/a.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/Music/b.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// Every test starts on the new-alarm screen of a freshly launched app.
		add = Host.open(AppStart.launch().findViewById(R.id.add_alarm_btn), AddAlarmActivity.class);
	}

	private View[] rows(RingActivity picker) {
		return AppStart.rows((ListView) picker.findViewById(R.id.ring_lv));
	}

	private boolean checked(View row) {
		return ((CheckBox) row.findViewById(R.id.ring_cb)).isChecked();
	}

	private String ringShown() {
		return ((TextView) add.findViewById(R.id.ring_tv)).getText().toString();
	}

	@Test
	public void a_chosenRingIsPreviewedThenConfirmedAndSaved() {
		// Confirming without choosing anything keeps the default ring name.
		RingActivity picker = Host.open(add.findViewById(R.id.ring_lly), RingActivity.class);
		picker.findViewById(R.id.finish_btn).performClick();
		assertEquals("A Place Nearby", ringShown());

		picker = Host.open(add.findViewById(R.id.ring_lly), RingActivity.class);
		View[] rows = rows(picker);
		// One built-in row plus the two tracks. Each track is named title-artist, so row 2 reads
		// "Birds-Lee".
		assertEquals(3, rows.length);
		assertTrue(Tracks.last.isClosed());
		assertEquals("A Place Nearby", AppStart.text(rows[0], R.id.ring_name_tv).toString());
		assertEquals("Birds-Lee", AppStart.text(rows[2], R.id.ring_name_tv).toString());
		assertTrue(checked(rows[0]));

		// Tapping row 2 starts a preview of its path and moves the check from row 0 to row 2 on
		// the next render.
		rows[2].findViewById(R.id.bg_rly).performClick();
		ShadowMediaPlayer preview = players.get(players.size() - 1);
		assertEquals(ShadowMediaPlayer.State.STARTED, preview.getState());
		assertEquals(DataSource.toDataSource("/sdcard/Music/b.mp3"), preview.getDataSource());
		assertTrue(checked(rows(picker)[2]));
		assertFalse(checked(rows(picker)[0]));

		picker.findViewById(R.id.finish_btn).performClick();
		// END means the preview player was released when the choice was confirmed.
		assertEquals(ShadowMediaPlayer.State.END, preview.getState());
		assertTrue(picker.isFinishing());
		assertEquals("Birds-Lee", ringShown());
		add.findViewById(R.id.finish_btn).performClick();
		// The saved alarm stores the displayed name and the track's file path as separate fields.
		Map<String, Object> alarm = new AlarmUtil().getAlarm(add).get(0);
		assertEquals("Birds-Lee", alarm.get("aringname"));
		assertEquals("/sdcard/Music/b.mp3", alarm.get("aringadd"));

		// Reopening the saved alarm and its picker checks row 2 again, so the selection is
		// restored from what was stored.
		AddAlarmActivity edit = Host.open(AppStart.rows((ListView) AppStart.launch()
				.findViewById(R.id.home_alarm_lv))[0].findViewById(R.id.bg_rly), AddAlarmActivity.class);
		rows = rows(Host.open(edit.findViewById(R.id.ring_lly), RingActivity.class));
		assertTrue(checked(rows[2]));
		assertFalse(checked(rows[0]));
	}

	@Test
	public void b_cancelStopsPreviewAndKeepsRing() {
		String before = ringShown();
		RingActivity picker = Host.open(add.findViewById(R.id.ring_lly), RingActivity.class);
		// Row 1 is the first track, "晨曲".
		rows(picker)[1].findViewById(R.id.bg_rly).performClick();
		ShadowMediaPlayer preview = players.get(players.size() - 1);
		assertEquals(ShadowMediaPlayer.State.STARTED, preview.getState());

		picker.findViewById(R.id.delete_btn).performClick();
		assertEquals(ShadowMediaPlayer.State.END, preview.getState());
		assertTrue(picker.isFinishing());
		// Cancelling leaves the ring shown on the add screen as it was before the picker opened.
		assertEquals(before, ringShown());
	}
}
