/*
 * Checks the two ways DownloadLauncher.start reaches DownloadService. With an empty URL and no
 * connection it only starts the service, taking the address from AdInfo. With a URL and a
 * connection it also binds, and the given URL replaces the AdInfo one.
 */
package com.jalnotra;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jalnotra.obj.AdInfo;
import com.kyview.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadLauncherTest {

	@Test
	public void startsDownloadServiceWithAdUrlOrBindsWithConnection() {
		Application app = RuntimeEnvironment.getApplication();
		AdInfo info = new AdInfo();
		info.setAdUrl("http://localhost/app.apk");
		info.setAppName("天气");

		// With an empty URL and a null connection, the started Intent carries adUrl and appName,
		// and nothing is bound.
		new DownloadLauncher("", info, app, null).start();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
		assertEquals("http://localhost/app.apk", started.getStringExtra("adview_url"));
		assertEquals("天气", started.getStringExtra("appname"));
		assertEquals(0, shadowOf(app).getBoundServiceConnections().size());

		ServiceConnection connection = new ServiceConnection() {
			@Override public void onServiceConnected(ComponentName name, IBinder service) {}
			@Override public void onServiceDisconnected(ComponentName name) {}
		};
		// Here the explicit URL wins over info's adUrl, and the given connection is the one that
		// gets bound.
		new DownloadLauncher("http://localhost/other.apk", info, app, connection).start();
		assertEquals(connection, shadowOf(app).getBoundServiceConnections().get(0));
		assertEquals("http://localhost/other.apk", shadowOf(app).getNextStartedService().getStringExtra("adview_url"));
	}
}
