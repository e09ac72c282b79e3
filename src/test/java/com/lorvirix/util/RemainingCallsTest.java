/*
 * Covers several utility calls: partial settings updates, the database upgrade from version 1, the
 * target of the service notification, and the interstitial ad shown at launch. Each test works on
 * the test application and reads results from the config map, the notification manager or the log.
 */
package com.lorvirix.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lorvirix.AppStart;
import com.lorvirix.main.MainActivity;
import com.lorvirix.service.AlarmService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import static com.lorvirix.Host.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemainingCallsTest {

	@Test
	public void changeConfigChangesOnlyGivenSettings() {
		ConfigUtil config = new ConfigUtil();
		config.changeConfig(app(), "10", "", "1");
		// An all-empty call must change nothing, so the values set by the first call survive.
		config.changeConfig(app(), "", "", "");
		Map<String, Object> settings = config.getConfig(app());
		assertEquals("10", settings.get("aittime"));
		assertEquals("1", settings.get("isnotice"));
		assertEquals("1", settings.get("ismute"));
	}

	@Test
	public void upgradeFromVersionOneRebuildsTables() {
		SQLiteDatabase old = app().openOrCreateDatabase("lorvirix", 0, null);
		old.execSQL("CREATE TABLE aalarm (id INTEGER PRIMARY KEY, atime TEXT)");
		old.execSQL("CREATE TABLE aconfig (id INTEGER PRIMARY KEY)");
		old.execSQL("CREATE TABLE memo (id INTEGER PRIMARY KEY, content TEXT)");
		// Marking the file as version 1 means the open inside getConfig finds an older schema than
		// the app's.
		old.setVersion(1);
		old.close();
		// A value read back from the rebuilt config table shows the tables were recreated.
		assertEquals("5", new ConfigUtil().getConfig(app()).get("aittime"));
	}

	@Test
	public void noticeOpensMainActivity() {
		// The service is built but not created, so setTongzhi on its own must post notification id
		// 1.
		Robolectric.buildService(AlarmService.class).get().setTongzhi();
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		Notification notice = shadowOf(manager).getNotification(1);
		assertEquals(MainActivity.class.getName(),
				shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void openingScreenShowsInterstitialAd() {
		AppStart.launch();
		boolean shown = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdViewInstlManager"))
			shown |= item.msg.equals("showAd YOUR_ADVIEW_APP_ID");
		assertTrue(shown);
	}
}
