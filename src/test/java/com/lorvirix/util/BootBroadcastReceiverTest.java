/*
 * Checks that the boot receiver starts the alarm service when boot completes. On its own
 * "lorvirix" action, it starts the service only for a matching alarm minute.
 */
package com.lorvirix.util;

import android.content.Intent;

import com.lorvirix.service.AlarmService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static com.lorvirix.Host.app;
import static com.lorvirix.Host.clock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BootBroadcastReceiverTest {

	private Intent wakeUpWithAlarmAt(String time) {
		// The time is split at fixed positions, so it must have the form "HH:mm".
		BootBroadcastReceiver.mListH = Arrays.asList(time.substring(0, 2));
		BootBroadcastReceiver.mListM = Arrays.asList(time.substring(3));
		BootBroadcastReceiver.mListID = Arrays.asList("1");
		// mHour is static and not visible from here, so it is set by reflection before each
		// wake-up.
		ReflectionHelpers.setStaticField(BootBroadcastReceiver.class, "mHour", -1);
		new BootBroadcastReceiver().onReceive(app(), new Intent("lorvirix"));
		return shadowOf(app()).getNextStartedService();
	}

	@Test
	public void bootAndWakeUpAtAlarmMinuteStartService() throws Exception {
		new BootBroadcastReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(AlarmService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

		// Only the alarm at clock(0) starts the service; with clock(30) nothing is started.
		assertNull(wakeUpWithAlarmAt(clock(30)));
		assertEquals(AlarmService.class.getName(), wakeUpWithAlarmAt(clock(0)).getComponent().getClassName());
	}
}
