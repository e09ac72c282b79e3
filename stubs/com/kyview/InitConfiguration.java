// Stand-in for the kyview ad SDK, which can't be had here: only what com.app.AD calls.
package com.kyview;

import android.content.Context;

public class InitConfiguration {

	public enum UpdateMode { EVERYTIME }

	public enum BannerSwitcher { CANCLOSED }

	public enum InstlSwitcher { CANCLOSED }

	public enum RunMode { TEST }

	private InitConfiguration() {
	}

	public static class Builder {

		public Builder(Context context) {
		}

		public Builder setUpdateMode(UpdateMode mode) {
			return this;
		}

		public Builder setBannerCloseble(BannerSwitcher switcher) {
			return this;
		}

		public Builder setInstlCloseble(InstlSwitcher switcher) {
			return this;
		}

		public Builder setRunMode(RunMode mode) {
			return this;
		}

		public InitConfiguration build() {
			return new InitConfiguration();
		}
	}
}
