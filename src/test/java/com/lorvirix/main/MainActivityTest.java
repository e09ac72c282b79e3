/*
 * Checks what launching MainActivity sets up: the launcher intent resolves to it, AlarmService is
 * started, the three-page pager follows tab taps, and a first-start notice appears only on the
 * first launch.
 */
package com.lorvirix.main;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.example.lorvirix.R;
import com.lorvirix.AppStart;
import com.lorvirix.Host;
import com.lorvirix.service.AlarmService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherOpensPagerWhoseTabsSwitchPages() {
		Application app = Host.app();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		// Creating MainActivity is what starts AlarmService.
		assertEquals(AlarmService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		ViewPager pager = (ViewPager) main.findViewById(R.id.vPager);
		assertEquals(3, pager.getAdapter().getCount());
		TextView alarmTab = (TextView) main.findViewById(R.id.home_text1);
		TextView stopwatchTab = (TextView) main.findViewById(R.id.home_text4);
		// The selected tab's text is 0xFF04A308; an unselected tab's text turns black, 0xFF000000.
		assertEquals(0xFF04A308, alarmTab.getCurrentTextColor());
		assertNotNull(pager.findViewById(R.id.home_alarm_lv));

		// Tab home_text3 selects page 1, which holds the memo list; home_text4 selects page 2,
		// which holds the stopwatch list.
		main.findViewById(R.id.home_text3).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertNotNull(pager.findViewById(R.id.mone_lv));
		stopwatchTab.performClick();
		assertEquals(2, pager.getCurrentItem());
		assertNotNull(pager.findViewById(R.id.stopwatch_lv));
		assertEquals(0xFF04A308, stopwatchTab.getCurrentTextColor());
		assertEquals(0xFF000000, alarmTab.getCurrentTextColor());
	}

	@Test
	public void firstStartNoticeShowsOnFirstLaunchOnly() {
		AppStart.launch();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// A second launch in the same app shows no new dialog, and the "count" SharedPreferences
		// now holds a launch count of 2.
		AppStart.launch();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals(2, Host.app().getSharedPreferences("count", 0).getInt("count", 0));
	}
}
