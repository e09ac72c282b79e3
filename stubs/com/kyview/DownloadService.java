// Stand-in for the kyview ad SDK's download service, which can't be had here: a service that does nothing.
package com.kyview;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DownloadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
