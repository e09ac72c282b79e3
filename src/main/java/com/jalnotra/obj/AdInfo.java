/*
 * Holds one ad's eight text values as plain properties: each setter stores its argument as given
 * and each getter returns it, with no checks, so unset fields read as null. DownloadLauncherTest
 * shows adUrl sent as the "adview_url" extra and appName as "appname".
 */
package com.jalnotra.obj;

/**
 * 一条广告的下载信息，DownloadLauncher 把它们放进启动下载服务的 Intent
 */
public class AdInfo {

	/**
	 * Used as the download address when DownloadLauncher is given an empty URL, as
	 * DownloadLauncherTest shows; a non-empty URL passed to the launcher takes its place.
	 */
	private String adUrl;
	private String appIcon;
	private String appName;
	private String browserFallbackUrl;
	private String deepLink;
	private String downloadStartReport;
	private String downloadedReport;
	private String installReport;

	public String getAdUrl() {
		return adUrl;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public String getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getBrowserFallbackUrl() {
		return browserFallbackUrl;
	}

	public void setBrowserFallbackUrl(String browserFallbackUrl) {
		this.browserFallbackUrl = browserFallbackUrl;
	}

	public String getDeepLink() {
		return deepLink;
	}

	public void setDeepLink(String deepLink) {
		this.deepLink = deepLink;
	}

	public String getDownloadStartReport() {
		return downloadStartReport;
	}

	public void setDownloadStartReport(String downloadStartReport) {
		this.downloadStartReport = downloadStartReport;
	}

	public String getDownloadedReport() {
		return downloadedReport;
	}

	public void setDownloadedReport(String downloadedReport) {
		this.downloadedReport = downloadedReport;
	}

	public String getInstallReport() {
		return installReport;
	}

	public void setInstallReport(String installReport) {
		this.installReport = installReport;
	}
}
