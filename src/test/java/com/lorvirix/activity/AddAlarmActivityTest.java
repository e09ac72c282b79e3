/*
 * Drives AddAlarmActivity through MainActivity's alarm list as a user would. Each test launches
 * the app, opens the add screen from the list's button, fills the time picker, weekday boxes,
 * label and vibration box, and taps finish. Results are checked twice: in AlarmUtil's stored rows
 * and in freshly rendered list rows. The last test also checks BootBroadcastReceiver's static id
 * list, whose membership follows each alarm's switch.
 */
package com.lorvirix.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.example.lorvirix.R;
import com.lorvirix.AppStart;
import com.lorvirix.Host;
import com.lorvirix.main.MainActivity;
import com.lorvirix.util.AlarmUtil;
import com.lorvirix.util.BootBroadcastReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AddAlarmActivityTest {

	private MainActivity main;
	private ListView list;

	@Before
	public void launch() {
		main = AppStart.launch();
		list = (ListView) main.findViewById(R.id.home_alarm_lv);
	}

	/**
	 * Returns the add screen after finish is tapped, so callers can check that it is finishing.
	 * The days are weekday checkbox view ids.
	 */
	private AddAlarmActivity add(int hour, int minute, String label, boolean vibration, int... days) {
		AddAlarmActivity add = Host.open(main.findViewById(R.id.add_alarm_btn), AddAlarmActivity.class);
		TimePicker picker = (TimePicker) add.findViewById(R.id.timePicker1);
		picker.setCurrentHour(hour);
		picker.setCurrentMinute(minute);
		for (int day : days) ((CheckBox) add.findViewById(day)).setChecked(true);
		((EditText) add.findViewById(R.id.label_et)).setText(label);
		((CheckBox) add.findViewById(R.id.vibration_cb)).setChecked(vibration);
		add.findViewById(R.id.finish_btn).performClick();
		return add;
	}

	private View row(int position, int id) {
		// Renders the row again from the current adapter on each call, so it shows the latest data
		// rather than a stale view.
		return AppStart.rows(list)[position].findViewById(id);
	}

	private List<Map<String, Object>> stored() {
		return new AlarmUtil().getAlarm(main);
	}

	@Test
	public void addedAlarmsAreStoredAndListed() {
		// Boxes week2 and week4 are stored as "24" in aagain and listed as "周一 周三 " with a
		// trailing space. Vibration off stores "0", and a new alarm is stored switched on as "1".
		assertTrue(add(7, 30, "上班", false, R.id.week2_cb, R.id.week4_cb).isFinishing());
		add(22, 5, "睡觉", true);

		assertEquals(2, list.getAdapter().getCount());
		assertEquals("07:30", ((TextView) row(0, R.id.text_time)).getText().toString());
		assertEquals("上班", ((TextView) row(0, R.id.text_label)).getText().toString());
		assertEquals("周一 周三 ", ((TextView) row(0, R.id.text_week)).getText().toString());
		assertTrue(((CheckBox) row(0, R.id.cb_status)).isChecked());
		assertEquals("22:05", ((TextView) row(1, R.id.text_time)).getText().toString());
		Map<String, Object> first = stored().get(0);
		assertEquals("07:30", first.get("atime"));
		assertEquals("24", first.get("aagain"));
		assertEquals("1", first.get("astatus"));
		assertEquals("0", first.get("avibration"));
		// With no weekday boxes checked, aagain is stored empty.
		assertEquals("", stored().get(1).get("aagain"));
		assertEquals("1", stored().get(1).get("avibration"));
	}

	@Test
	public void tappedAlarmOpensFilledAndSavesChanges() {
		add(7, 30, "上班", false, R.id.week2_cb, R.id.week4_cb);
		// Tapping a row opens the same screen in edit mode, filled from the stored alarm; its
		// delete button reads "删除".
		AddAlarmActivity edit = Host.open(row(0, R.id.bg_rly), AddAlarmActivity.class);
		TimePicker picker = (TimePicker) edit.findViewById(R.id.timePicker1);
		assertEquals(7, (int) picker.getCurrentHour());
		assertEquals(30, (int) picker.getCurrentMinute());
		assertTrue(((CheckBox) edit.findViewById(R.id.week2_cb)).isChecked());
		assertFalse(((CheckBox) edit.findViewById(R.id.week3_cb)).isChecked());
		assertTrue(((CheckBox) edit.findViewById(R.id.week4_cb)).isChecked());
		assertEquals("上班", ((EditText) edit.findViewById(R.id.label_et)).getText().toString());
		assertFalse(((CheckBox) edit.findViewById(R.id.vibration_cb)).isChecked());
		assertEquals("删除", ((TextView) edit.findViewById(R.id.delete_btn)).getText().toString());

		picker.setCurrentHour(8);
		edit.findViewById(R.id.finish_btn).performClick();
		// Saving an edit updates the stored row in place: there is still one alarm, the hour
		// changes from 7 to 8, and the days stay "24".
		assertEquals(1, stored().size());
		assertEquals("08:30", stored().get(0).get("atime"));
		assertEquals("24", stored().get(0).get("aagain"));
		assertEquals("08:30", ((TextView) row(0, R.id.text_time)).getText().toString());
	}

	@Test
	public void deleteRemovesAlarmAndCancelSavesNothing() {
		add(7, 30, "上班", false);
		Host.open(row(0, R.id.bg_rly), AddAlarmActivity.class).findViewById(R.id.delete_btn).performClick();
		assertEquals(0, stored().size());
		assertEquals(0, list.getAdapter().getCount());

		// A new alarm's screen labels the same button "取消", and tapping it finishes without
		// storing anything.
		AddAlarmActivity cancelled = Host.open(main.findViewById(R.id.add_alarm_btn), AddAlarmActivity.class);
		assertEquals("取消", ((TextView) cancelled.findViewById(R.id.delete_btn)).getText().toString());
		cancelled.findViewById(R.id.delete_btn).performClick();
		assertTrue(cancelled.isFinishing());
		assertEquals(0, stored().size());
	}

	@Test
	public void rowCheckboxSwitchesAlarmAndTodaysList() {
		add(7, 30, "上班", false);
		// This stored id is what BootBroadcastReceiver lists once an enabled alarm is added.
		String id = (String) stored().get(0).get("id");
		assertTrue(BootBroadcastReceiver.mListID.contains(id));

		// Each click on the row checkbox flips astatus between "1" and "0" and adds or removes the
		// id in the receiver's list. The row rendered afterwards shows the new state.
		row(0, R.id.cb_status).performClick();
		assertEquals("0", stored().get(0).get("astatus"));
		assertFalse(BootBroadcastReceiver.mListID.contains(id));
		assertFalse(((CheckBox) row(0, R.id.cb_status)).isChecked());

		row(0, R.id.cb_status).performClick();
		assertEquals("1", stored().get(0).get("astatus"));
		assertTrue(BootBroadcastReceiver.mListID.contains(id));
	}
}
