/*
 * Tests the ringing screen, DiaboloActivity. It is opened directly with the extras AlarmService
 * would send after an alarm is stored, and its ring is observed through the ShadowMediaPlayers
 * collected as players are created. The tests cover closing by sliding the seek bar, the snooze
 * button, and leaving the screen alone. They check the player state, the stored astatus and the
 * entries appended to BootBroadcastReceiver's static lists.
 */
package com.lorvirix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.lorvirix.R;
import com.lorvirix.AppStart;
import com.lorvirix.main.MainActivity;
import com.lorvirix.util.AlarmUtil;
import com.lorvirix.util.BootBroadcastReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.lorvirix.Host.clock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiaboloActivityTest {

	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
	private MainActivity main;

	@Before
	public void launch() {
		// Robolectric's MediaPlayer shadow needs media info for a data source before it can
		// prepare it; here the built-in ring resource gets a 60000 ms duration.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.example.lorvirix/" + R.raw.ring),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Shadows are added in creation order, so players.get(0) is the first player the screen
		// creates.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		main = AppStart.launch();
	}

	/** Stores an alarm and opens its ringing screen as AlarmService does. */
	private DiaboloActivity ring(String again, String vibration) {
		// The extras below repeat the stored values. The intent's id "1" is what the snooze entry
		// later carries.
		new AlarmUtil().setAlarm(main, "上班", "ring", "A Place Nearby", "07:30", again, "1", "", vibration);
		Intent intent = new Intent(main, DiaboloActivity.class);
		intent.putExtra("id", "1");
		intent.putExtra("alabel", "上班");
		intent.putExtra("avibration", vibration);
		intent.putExtra("atime", "07:30");
		intent.putExtra("aringadd", "ring");
		intent.putExtra("aagain", again);
		return Robolectric.buildActivity(DiaboloActivity.class, intent).setup().get();
	}

	private void slide(DiaboloActivity screen, int progress) {
		SeekBar bar = (SeekBar) screen.findViewById(R.id.close_alarm_sb);
		bar.setProgress(progress);
		// setProgress alone fires no touch events, so the listener's onStopTrackingTouch is called
		// by hand, as releasing the thumb would.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	private String status() {
		return (String) new AlarmUtil().getAlarm(main).get(0).get("astatus");
	}

	@Test
	public void slidingFarEnoughClosesAndSwitchesOneOffAlarmOff() {
		DiaboloActivity screen = ring("", "0");
		assertEquals("07:30", ((TextView) screen.findViewById(R.id.time_tv)).getText().toString());
		assertEquals("上班", ((TextView) screen.findViewById(R.id.textView1)).getText().toString());
		ShadowMediaPlayer ring = players.get(0);
		assertEquals(State.STARTED, ring.getState());
		// The back key is consumed, so pressing back does not dismiss a ringing alarm.
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

		// Releasing at 10 snaps the bar back to 0 and keeps ringing. Releasing at 16 ends the
		// player, finishes the screen and switches the one-off alarm off.
		slide(screen, 10);
		assertEquals(0, ((SeekBar) screen.findViewById(R.id.close_alarm_sb)).getProgress());
		assertEquals(State.STARTED, ring.getState());
		assertFalse(screen.isFinishing());

		slide(screen, 16);
		assertEquals(State.END, ring.getState());
		assertTrue(screen.isFinishing());
		assertEquals("0", status());
	}

	@Test
	public void closedRepeatingAlarmStaysOn() {
		// With repeat days "246", releasing at 15 leaves the alarm stored as on.
		slide(ring("246", "0"), 15);
		assertEquals("1", status());
	}

	@Test
	public void snoozeStopsRingAndVibrationAndAddsAlarmFiveMinutesOn() throws Exception {
		Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
		DiaboloActivity screen = ring("246", "1");
		assertTrue(shadowOf(vibrator).isVibrating());

		// The expected time is taken before the click. Host.clock avoids the last seconds of a
		// minute, so both readings fall in the same minute.
		String later = clock(5);
		screen.findViewById(R.id.add_five_btn).performClick();
		assertFalse(shadowOf(vibrator).isVibrating());
		assertEquals(State.END, players.get(0).getState());
		assertTrue(screen.isFinishing());
		// Snooze appends the intent's id, with the time five minutes on, to the receiver's
		// parallel lists, so the last index is read from each list.
		int last = BootBroadcastReceiver.mListID.size() - 1;
		assertEquals("1", BootBroadcastReceiver.mListID.get(last));
		assertEquals(later, BootBroadcastReceiver.mListH.get(last) + ":" + BootBroadcastReceiver.mListM.get(last));

		DiaboloActivity leftAlone = ring("246", "0");
		int before = BootBroadcastReceiver.mListID.size();
		// Three minutes of main-looper time with no touch finish the screen and append one more
		// entry.
		ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);
		assertTrue(leftAlone.isFinishing());
		assertEquals(before + 1, BootBroadcastReceiver.mListID.size());
	}
}
