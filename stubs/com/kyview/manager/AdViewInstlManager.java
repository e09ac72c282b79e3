// Stand-in for the kyview ad SDK, which can't be had here: it fetches and shows no ad.
package com.kyview.manager;

import android.content.Context;
import android.util.Log;

import com.kyview.InitConfiguration;
import com.kyview.interfaces.AdViewInstlListener;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AdViewInstlManager {

	private static final String TAG = "AdViewInstlManager";
	private static AdViewInstlManager instance;
	private final Set<String> keys = new HashSet<String>();

	public static synchronized AdViewInstlManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdViewInstlManager();
		}
		return instance;
	}

	public void init(InitConfiguration config, String[] keySet) {
		keys.addAll(Arrays.asList(keySet));
	}

	// An ad "arrives" for a key given to init; any other key fails.
	public void requestAd(Context context, String key, AdViewInstlListener listener) {
		if (keys.contains(key)) {
			listener.onAdRecieved(key);
		} else {
			listener.onAdFailed(key);
		}
	}

	public void showAd(Context context, String key) {
		Log.i(TAG, "showAd " + key);
	}
}
