/*
 * Drives the stopwatch screen of the main activity through start, two laps, stop, resume and
 * reset. It checks the button labels, the time text and the lap list rows along the way. Time only
 * passes through tick, so elapsed values are compared by order and difference, never by exact
 * amount.
 */
package com.lorvirix.main;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lorvirix.R;
import com.lorvirix.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StopwatchTest {

	/** Lets wall time pass, then lets the 70 ms tick run. */
	private static void tick() throws InterruptedException {
		// The real sleep makes sure some wall-clock time passes between ticks, whichever clock the
		// stopwatch reads.
		Thread.sleep(40);
		ShadowLooper.idleMainLooper(70, TimeUnit.MILLISECONDS);
	}

	/** "mm:ss:SSS" back to milliseconds. */
	private static long millis(CharSequence shown) {
		String[] parts = shown.toString().split(":");
		// Example: "01:02:003" gives (1 * 60 + 2) * 1000 + 3 = 62003.
		return (Long.parseLong(parts[0]) * 60 + Long.parseLong(parts[1])) * 1000 + Long.parseLong(parts[2]);
	}

	@Test
	public void countsLapsPausesResumesAndResets() throws Exception {
		MainActivity main = AppStart.launch();
		main.findViewById(R.id.home_text4).performClick();
		Button left = (Button) main.findViewById(R.id.btn1);
		Button right = (Button) main.findViewById(R.id.btn2);
		TextView time = (TextView) main.findViewById(R.id.time_tv1);
		ListView laps = (ListView) main.findViewById(R.id.stopwatch_lv);

		left.performClick();
		assertEquals("停止", left.getText().toString());
		assertEquals("计次", right.getText().toString());
		tick();
		right.performClick();
		tick();
		tick();
		right.performClick();
		left.performClick();
		assertEquals("开始", left.getText().toString());
		// The handler and runnable are read by reflection. No pending runnable means stopping
		// cancelled the repeating update.
		Handler ticks = ReflectionHelpers.getField(main, "handlerlisten");
		assertFalse(ticks.hasCallbacks(ReflectionHelpers.getField(main, "updateThread")));

		View[] rows = AppStart.rows(laps);
		assertEquals(2, rows.length);
		// Rows keep the order the laps were taken in, so the second lap sits at index 1.
		assertEquals("计次2", AppStart.text(rows[1], R.id.num_tv).toString());
		long first = millis(AppStart.text(rows[0], R.id.all_time_tv));
		long second = millis(AppStart.text(rows[1], R.id.all_time_tv));
		assertTrue(first > 0 && second > first);
		// The first lap's split equals its total, and the second split is the difference of the
		// two totals.
		assertEquals(first, millis(AppStart.text(rows[0], R.id.lap_time_tv)));
		assertEquals(second - first, millis(AppStart.text(rows[1], R.id.lap_time_tv)));

		// Once the watch is stopped, a further tick must leave the text unchanged. Resuming must
		// continue from that value rather than restart.
		CharSequence stopped = time.getText().toString();
		tick();
		assertEquals(stopped, time.getText().toString());
		left.performClick();
		tick();
		assertTrue(millis(time.getText()) > millis(stopped));

		left.performClick();
		// With the watch stopped again, the right button resets the time and empties the lap list.
		right.performClick();
		assertEquals("00:00:000", time.getText().toString());
		assertEquals(0, laps.getAdapter().getCount());
	}
}
