package com.lorvirix;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lorvirix.R;
import com.lorvirix.main.MainActivity;
import com.lorvirix.service.AlarmService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: Robolectric hosts it. It launches the manifest's launcher activity as Android
 * would, creates and starts the AlarmService that MainActivity asks for, and prints the main screen.
 * Run by the README's start command; not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/** Launches the manifest's launcher activity and the service it asks for, as Android does. */
	public static MainActivity launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		Intent service = shadowOf(app).getNextStartedService();
		if (service != null) {
			// As on Android, onStartCommand runs before the loop that onCreate posts.
			AlarmService alarmService = Robolectric.buildService(AlarmService.class, service).get();
			alarmService.onCreate();
			alarmService.onStartCommand(service, 0, 1);
		}
		return main;
	}

	@Test
	public void start() {
		MainActivity main = launch();
		System.out.println("== " + main.getComponentName().getClassName() + " ==");
		StringBuilder tabs = new StringBuilder("标签:");
		for (int id : new int[]{R.id.home_text1, R.id.home_text3, R.id.home_text4, R.id.home_text5})
			tabs.append(' ').append(((TextView) main.findViewById(id)).getText());
		System.out.println(tabs);
		ListView alarms = (ListView) main.findViewById(R.id.home_alarm_lv);
		System.out.println("闹钟: " + alarms.getAdapter().getCount());
		for (View row : rows(alarms))
			System.out.println("  " + text(row, R.id.text_time) + " " + text(row, R.id.text_label) + " "
					+ text(row, R.id.text_week) + (((CheckBox) row.findViewById(R.id.cb_status)).isChecked() ? "[开]" : "[关]"));
		ListView memos = (ListView) main.findViewById(R.id.mone_lv);
		System.out.println("备忘: " + memos.getAdapter().getCount());
		for (View row : rows(memos)) System.out.println("  " + text(row, R.id.memo_content_tv));
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		if (notice != null && notice.isShowing())
			System.out.println("提示: " + shadowOf(notice).getTitle() + " / " + shadowOf(notice).getMessage());
	}

	public static View[] rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		View[] rows = new View[adapter.getCount()];
		for (int i = 0; i < rows.length; i++) rows[i] = adapter.getView(i, null, list);
		return rows;
	}

	public static CharSequence text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText();
	}
}
