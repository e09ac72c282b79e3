/*
 * Declares a single no-argument start() callback for implementers to run.
 */
package com.jalnotra.interfaces;

public interface DownloadAction {

	void start();
}
