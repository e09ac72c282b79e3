/*
 * Sets up the interstitial ad SDK in test mode with closable banners and interstitials, then
 * requests an interstitial and shows it as soon as it arrives. The configuration goes to init
 * before requestAd, and init, requestAd and showAd all use the manager instance obtained from the
 * same activity.
 */
package com.app;

import android.app.Activity;

import com.kyview.InitConfiguration;
import com.kyview.interfaces.AdViewInstlListener;
import com.kyview.manager.AdViewInstlManager;

public class AD {

    /**
     * The activity is captured by the listener, so the ad is shown on the activity that requested
     * it.
     */
    public static void show(final Activity activity) {
        //初始化SDK配置
        //测试状态
        InitConfiguration config = new InitConfiguration.Builder(activity)
                .setUpdateMode(InitConfiguration.UpdateMode.EVERYTIME)
                .setBannerCloseble(InitConfiguration.BannerSwitcher.CANCLOSED)
                .setInstlCloseble(InitConfiguration.InstlSwitcher.CANCLOSED)
                .setRunMode(InitConfiguration.RunMode.TEST)
                .build();
        //初始化插屏广告

        AdViewInstlManager.getInstance(activity).init(config,new String[]{"YOUR_ADVIEW_APP_ID"});
        //请求插屏数据，收到后立即展示
        AdViewInstlManager.getInstance(activity).requestAd(activity,
                "YOUR_ADVIEW_APP_ID", new AdViewInstlListener() {
                    @Override
                    public void onAdRecieved(String s) {
                        // Showing only from this callback means display never comes before the
                        // data; the other callbacks are empty, so failures, clicks and dismissals
                        // get no handling.
                        AdViewInstlManager.getInstance(activity).showAd(activity,"YOUR_ADVIEW_APP_ID");
                    }

                    @Override
                    public void onAdFailed(String s) {

                    }

                    @Override
                    public void onAdDisplay(String s) {

                    }

                    @Override
                    public void onAdDismiss(String s) {

                    }

                    @Override
                    public void onAdClick(String s) {

                    }
                });
    }
}
