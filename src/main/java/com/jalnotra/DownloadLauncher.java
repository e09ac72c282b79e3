/*
 * Puts an ad's download details into an intent for the download service, then binds to or starts
 * that service. The constructor stores the URL, ad info, context and optional connection that
 * start reads.
 */
package com.jalnotra;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.text.TextUtils;

import com.jalnotra.interfaces.DownloadAction;
import com.jalnotra.obj.AdInfo;
import com.kyview.DownloadService;

final class DownloadLauncher implements DownloadAction {

	private String adUrl;
	private AdInfo adInfo;
	private Context context;
	private ServiceConnection connection;

	DownloadLauncher(String url, AdInfo info, Context con, ServiceConnection conn) {
		adUrl = url;
		adInfo = info;
		context = con;
		connection = conn;
	}
	
	// Starts the download service, binding to it when a connection was supplied
	@Override
	public void start() {
		Intent intent = new Intent();
		// If the explicit URL is null or empty, the ad info's own URL is used instead; adInfo must
		// be non-null, since every other extra also comes from it.
		intent.putExtra("adview_url", !TextUtils.isEmpty(adUrl) ? adUrl : adInfo.getAdUrl());
		intent.putExtra("appicon", adInfo.getAppIcon());
		intent.putExtra("appname", adInfo.getAppName());
		intent.putExtra("browser_fallback_url", adInfo.getBrowserFallbackUrl());
		intent.putExtra("deep_link", adInfo.getDeepLink());
		intent.putExtra("downloadstart_report", adInfo.getDownloadStartReport());
		intent.putExtra("downloaded_report", adInfo.getDownloadedReport());
		intent.putExtra("install_report", adInfo.getInstallReport());
		intent.setClass(context, DownloadService.class);
		if(connection!=null) {
			// BIND_AUTO_CREATE creates the service if it is not already running.
			context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		}else {
			context.startService(intent);
		}
	}

}
