package com.lorvirix;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.lorvirix.util.DateUntil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: what Android does between a tap and the next screen. */
public final class Host {

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Taps the view, then creates the activity that the tap asked for. */
	public static <T extends Activity> T open(View view, Class<T> type) {
		view.performClick();
		return Robolectric.buildActivity(type, shadowOf(app()).getNextStartedActivity()).setup().get();
	}

	/** The wall clock's "HH:mm" plus the given minutes, not taken in a minute's last seconds. */
	public static String clock(int addMinutes) throws InterruptedException {
		while (Calendar.getInstance().get(Calendar.SECOND) > 55) Thread.sleep(500);
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MINUTE, addMinutes);
		DateUntil d = new DateUntil();
		return d.intToStr2(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + d.intToStr2(calendar.get(Calendar.MINUTE));
	}
}
