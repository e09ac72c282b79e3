/*
 * Checks the alarm service's loop, the list of today's alarms held by the boot receiver, the
 * midnight reload, and service teardown. Each test starts the app, stores alarms through the app's
 * helper or plain SQL, and idles the main looper so the service's repeating runnable runs. It then
 * reads the outcome from started intents, the receiver's static lists, the alarm manager or the
 * wake lock.
 */
package com.lorvirix.service;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.lorvirix.AppStart;
import com.lorvirix.activity.DiaboloActivity;
import com.lorvirix.database.UserDatabase;
import com.lorvirix.main.MainActivity;
import com.lorvirix.util.AlarmUtil;
import com.lorvirix.util.BootBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static com.lorvirix.Host.app;
import static com.lorvirix.Host.clock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmServiceTest {

	@Test
	public void loopStartsRingingScreenOnceForDueAlarm() throws Exception {
		MainActivity main = AppStart.launch();
		String now = clock(0);
		new AlarmUtil().setAlarm(main, "上班", "ring", "A Place Nearby", clock(90), "", "1", "", "0");
		new AlarmUtil().setAlarm(main, "开会", "ring", "A Place Nearby", now, "", "1", "", "0");
		// mHour is static and can hold a value from earlier work in the same process, so it is set
		// to -1 before the loop runs.
		AlarmService.mHour = -1;

		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		// Only the second alarm, stored with the current time, starts the ring screen. Ids count
		// from 1 in insertion order, so that alarm has id 2.
		Intent ring = shadowOf(app()).getNextStartedActivity();
		assertEquals(DiaboloActivity.class.getName(), ring.getComponent().getClassName());
		assertEquals("2", ring.getSerializableExtra("id"));
		assertEquals("开会", ring.getSerializableExtra("alabel"));
		assertEquals(now, ring.getSerializableExtra("atime"));
		assertEquals("ring", ring.getSerializableExtra("aringadd"));
		assertEquals("0", ring.getSerializableExtra("avibration"));
		assertEquals("", ring.getSerializableExtra("aagain"));
		// Thirty seconds of loop passes still start the screen only once.
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void todaysListKeepsActiveAlarmsForTodayOrNoDay() {
		MainActivity main = AppStart.launch();
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		AlarmUtil alarms = new AlarmUtil();
		alarms.setAlarm(main, "关闭", "ring", "A Place Nearby", "06:00", "", "0", "", "0");
		// today % 7 + 1 is tomorrow's day of week: Saturday 7 gives 1, and Tuesday 3 gives 4.
		alarms.setAlarm(main, "别天", "ring", "A Place Nearby", "06:10", "" + (today % 7 + 1), "0", "", "0");
		alarms.setAlarm(main, "别天", "ring", "A Place Nearby", "06:20", "" + (today % 7 + 1), "1", "", "0");
		alarms.setAlarm(main, "今天", "ring", "A Place Nearby", "06:30", "1234567", "1", "", "0");
		alarms.setAlarm(main, "一次", "ring", "A Place Nearby", "06:40", "", "1", "", "0");

		// Alarms 1 and 2 are off, and alarm 3 is on for another day. Only 4 (every day) and 5 (no
		// day) are kept, with hour and minute stored as text.
		assertEquals(Arrays.asList("4", "5"), BootBroadcastReceiver.mListID);
		assertEquals(Arrays.asList("06", "06"), BootBroadcastReceiver.mListH);
		assertEquals(Arrays.asList("30", "40"), BootBroadcastReceiver.mListM);
		assertEquals(2, shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
	}

	@Test
	public void midnightReloadsTodaysAlarmsWhenNoneWereActive() {
		// A zone whose local time is 00:00 now.
		TimeZone.setDefault(new SimpleTimeZone((int) -(System.currentTimeMillis() % 86400000L), "00:00"));
		AppStart.launch();
		// The row goes in by SQL, bypassing the alarm helper, so the reload during the idle is
		// what puts id 1 into the list.
		new UserDatabase(app()).getWritableDatabase().execSQL(
				"INSERT INTO aalarm(atime,aagain,astatus) values(?,?,?)", new Object[]{"07:30", "", "1"});
		AlarmService.mHour = -1;
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals(Arrays.asList("1"), BootBroadcastReceiver.mListID);
	}

	@Test
	public void destroyReleasesWakeLockAndEndsLoop() {
		AlarmService service = Robolectric.buildService(AlarmService.class).get();
		service.onCreate();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		service.onDestroy();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		// The fields are read directly because the test shares the service's package.
		assertFalse(service.handlerlisten.hasCallbacks(service.updateThread));
	}
}
