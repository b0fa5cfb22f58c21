package com.ixvotec.ad;

public final class R {
	public final static class drawable{

		public final static int ad_corners_button = 2130837567;
	}
	public static final class string {

		/** app name

		 */
		public final static int app_name = 2131165330;
	}

}
