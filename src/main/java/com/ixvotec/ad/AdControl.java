/*
 * Decides how a floating gift icon is shown over an activity and builds the ad URLs that icon
 * needs. ShowGiftIcon keeps a weak reference to the activity, measures the screen once and scales
 * the icon. It then takes one of three branches, chosen by the cloud icon type and channel checks:
 * a config-driven icon via IconPresenter, a GIF icon with built image and landing URLs, or a
 * background GiftIconTask that fetches both URLs over HTTP. Slot ids come from switches on a
 * lowercased channel literal. The activityShown flag is set by ShowGiftIcon, cleared by
 * hideGiftIcon and read by the worker thread, so a fetch does not show an icon after it has been
 * hidden.
 */
package com.ixvotec.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.ixvotec.OrionManager;
import com.ixvotec.base.util.ClickListener;
import com.ixvotec.base.util.IconPresenter;
import com.ixvotec.cloud.CloudConfig;
import com.ixvotec.internalpush.InternalPushIcon;
import com.ixvotec.util.NativeUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AdControl {
	private final String LOG_TAG = "AdControlUtil";
	private final String apiUrl = "http://2b.tandehao.com/adMaterialApi/getAdMaterial";
	/**
	 * Weak so the singleton does not keep an activity alive; the worker checks it before posting
	 * its icon to the UI thread.
	 */
	private WeakReference<Activity> activityRef;
	/**
	 * -1 means not measured yet; the first ShowGiftIcon call fills it from the display metrics and
	 * later calls reuse that value without measuring again.
	 */
	private int screenWidth = -1;
	/**
	 * Only one fetch task is kept at a time; ShowGiftIcon stops and replaces any existing task
	 * before starting a new one.
	 */
	private GiftIconTask giftIconTask = null;

	private boolean debugEnabled=false;
	/**
	 * Worker thread that requests ad material for the position id. If both image and redirect URLs
	 * come back non-empty while the icon is still meant to be visible, it posts showGifIcon to the
	 * UI thread. It passes the margins and sizes given to its constructor, not the screen-scaled
	 * size the other branches use.
	 */
	class GiftIconTask extends Thread {
		private int marginLeft;
		private int marginBottom;
		private int iconWidth;
		private int iconHeight;
		/**
		 * Set by the worker when it connects and cleared by stopTask or the finally block;
		 * stopTask reads it from another thread.
		 */
		HttpURLConnection connection;

		public GiftIconTask(int marginLeft, int marginBottom, int iconWidth,
				int iconHeight) {
			this.marginLeft = marginLeft;
			this.marginBottom = marginBottom;
			this.iconWidth = iconWidth;
			this.iconHeight = iconHeight;
		}

		/**
		 * Lets the owner abort a request by disconnecting the open connection; does nothing when
		 * no connection is held.
		 */
		public void stopTask() {
			if (connection != null) {
				connection.disconnect();
				connection = null;
				AdControl.this.log("stopTask = ");
			}
		}

		public void run() {
			super.run();
			try {
				// The position id is URL-encoded as UTF-8; an empty id leaves the query value
				// empty.
				URL url = new URL(apiUrl + "?adPositionId="
						+ URLEncoder.encode(getAdPositionId(), "UTF-8"));
				AdControl.this.log("bxm, url = " + url.getPath());
                connection = (HttpURLConnection) url
						.openConnection();
				connection.setReadTimeout(20000);
				connection.setDoInput(true);
				connection.setRequestMethod("GET");
				connection.setUseCaches(true);
				connection.setReadTimeout(5000);
				connection.setConnectTimeout(5000);
				connection.connect();
				// Any status other than 200 returns at once; the finally block still disconnects.
				if (connection.getResponseCode() != 200) {
					return;
				}
				InputStream in = connection.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						in));
				StringBuilder sb = new StringBuilder();
				String line;
				// readLine drops line breaks, which does not matter here because the whole body is
				// parsed as JSON.
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}

				try {
					JSONObject jsonObj = new JSONObject(sb.toString());
					// returnValue is expected to be a string that itself holds JSON, so it is
					// parsed a second time to reach imgUrl and redirectUrl; getString throws
					// JSONException if either key is missing.
					if (jsonObj.has("returnValue")) {
						String returnValue = jsonObj
								.getString("returnValue");
						JSONObject subObj = new JSONObject(
								returnValue);
						final String imgUrl = subObj.getString("imgUrl");
						final String redirectUrl = subObj
								.getString("redirectUrl");
						AdControl.this.log("bxm, imgUrl=" + imgUrl + " redirectUrl="
								+ redirectUrl);
						if (!TextUtils.isEmpty(imgUrl)
								&& !TextUtils.isEmpty(redirectUrl)) {
							// Checked here because hideGiftIcon may have cleared the flag while
							// the request was running, and the activity may have been collected in
							// the meantime.
							if (activityShown) {
								if (AdControl.this.activityRef.get() != null) {
									AdControl.this.activityRef.get()
											.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													InternalPushIcon
															.showGifIcon(
																	AdControl.this.activityRef
																			.get(),
																	marginLeft,
																	marginBottom,
																	iconWidth,
																	iconHeight,
																	imgUrl,
																	redirectUrl);
												}
											});
								}
							}
						}
					}

				} catch (JSONException e) {

					e.printStackTrace();
					Looper.prepare();
					Looper.loop();
				}
			} catch (IOException e) {

				e.printStackTrace();
				Looper.prepare();
				Looper.loop();
			} finally {
				// Runs on every exit, including the early return for a non-200 status, so the
				// connection is released and the field is cleared.
				if (connection != null) {
					connection.disconnect();
					connection = null;
				}
			}

		}

	}

	// ///////////////////////
	private static AdControl instance;

	/**
	 * Lazily creates the shared instance under a double-checked lock.
	 */
	public static AdControl getInstance() {
		if (instance == null) {
			synchronized (AdControl.class) {
				if (instance == null) {
					instance = new AdControl();
				}
			}
		}
		return instance;
	}

	public AdControl() {
	}

	/********** 广告平台id start **********/

// 华为商店
		private final String Icon_AppId_HwStore = "200238";
		private final String Activity_AppId_HwStore = "200238";
		private final String Intersitial_AppId_HwStore = "";

// 小米商店
		private final String Icon_AppId_XiaomiMarket = "200235";
		private final String Activity_AppId_XiaomiMarket = "200235";
		private final String Intersitial_AppId_XiaomiMarket = "200239";

// oppo商店
		private final String Icon_AppId_OppoMarket = "200236";
		private final String Activity_AppId_OppoMarket = "200236";
		private final String Intersitial_AppId_OppoMarket = "";

// vivo商店
		private final String Icon_AppId_VivoMarket = "200237";
		private final String Activity_AppId_VivoMarket = "200237";
		private final String Intersitial_AppId_VivoMarket = "";
        
// 应用宝商店
		private final String Icon_AppId_YybMarket = "196280";
		private final String Activity_AppId_YybMarket = "196280";
		private final String Intersitial_AppId_YybMarket = "196261";
   
//豌豆荚、阿里
		private final String Icon_AppId_WandouMarket = "201526";
		private final String Activity_AppId_WandouMarket = "201526";
		private final String Intersitial_AppId_WandouMarket = "201552";

//百度
		private final String Icon_AppId_BaiduTiebaMarket = "201535";
		private final String Activity_AppId_BaiduTiebaMarket = "201535";
		private final String Intersitial_AppId_BaiduTiebaMarket = "";

//sisanjj
		private final String Icon_AppId_xielMarket = "201525";
		private final String Activity_AppId_xielMarket = "201525";
		private final String Intersitial_AppId_xielMarket = "201536";

    /********** 广告平台id end **********/
    
	/**
	 * 根据渠道获得icon广告位id 
	 */
	private String getIconAppId() {
		String appid = "";
		// The channel is a fixed literal, so the switch always resolves to the same case; a
		// channel with no case leaves the id empty, and the URL builders then return an empty
		// string.
		String chnid = "huawei".toLowerCase();
		switch (chnid) {
			case "huawei":
				appid = Icon_AppId_HwStore;
				break;
			case "xiaomi":
				appid = Icon_AppId_XiaomiMarket;
				break;
			case "oppo":
				appid = Icon_AppId_OppoMarket;
				break;
			case "vivo":
				appid = Icon_AppId_VivoMarket;
				break;
			case "wandoujia":
			case "aliplay":
				appid = Icon_AppId_WandouMarket;
				break;
			case "baidu_91":
			case "baidu_zhushou":
			case "baidu_duoku":
			case "baidu_tieba":
				appid = Icon_AppId_BaiduTiebaMarket;
				break;
			case "sisanjj":
				appid = Icon_AppId_xielMarket;
				break;
			case "yyb":
			case "qqb":
			case "txphone":
				appid = Icon_AppId_YybMarket;
				break;
		}
	    return appid;
	}
		/**
		 * 根据渠道获得活动页广告位id 
		 */
		private String getActivityAppId() {
			// Uses the same channel mapping as getIconAppId, but returns the activity-page slot
			// id.
			String appid = "";
			String chnid= "huawei".toLowerCase();
			switch (chnid) {
				case "huawei":
					appid = Activity_AppId_HwStore;
					break;
				case "xiaomi":
					appid = Activity_AppId_XiaomiMarket;
					break;
				case "oppo":
					appid = Activity_AppId_OppoMarket;
					break;
				case "vivo":
					appid = Activity_AppId_VivoMarket;
					break;
				case "wandoujia":
				case "aliplay":
					appid = Activity_AppId_WandouMarket;
					break;
				case "baidu_91":
				case "baidu_zhushou":
				case "baidu_duoku":
				case "baidu_tieba":
					appid = Activity_AppId_BaiduTiebaMarket;
					break;
				case "sisanjj":
					appid = Activity_AppId_xielMarket;
					break;
				case "yyb":
				case "qqb":
				case "txphone":
					appid = Activity_AppId_YybMarket;
					break;
			}
		    return appid;
		}
			/**
			 * 根据渠道获得插屏广告url
			 */
			public String getIntersitialUrl() {
				String appid = "";
				String chnid= "huawei".toLowerCase();
				switch (chnid) {
					case "huawei":
						appid = Intersitial_AppId_HwStore;
						break;
					case "xiaomi":
						appid = Intersitial_AppId_XiaomiMarket;
						break;
					case "oppo":
						appid = Intersitial_AppId_OppoMarket;
						break;
					case "vivo":
						appid = Intersitial_AppId_VivoMarket;
						break;
					case "wandoujia":
					case "aliplay":
						appid = Intersitial_AppId_WandouMarket;
						break;
					case "baidu_91":
					case "baidu_zhushou":
					case "baidu_duoku":
					case "baidu_tieba":
						appid = Intersitial_AppId_BaiduTiebaMarket;
						break;
					case "sisanjj":
						appid = Intersitial_AppId_xielMarket;
						break;
					case "yyb":
					case "qqb":
					case "txphone":
						appid = Intersitial_AppId_YybMarket;
						break;
				}
				String url = "";
				
			    // Only a non-empty slot id yields a URL. With the channel literal as written, the
			    // matched interstitial id is empty, so this returns an empty string. A channel
			    // whose id is set, for example 200239, gets a URL ending in &adslotId=200239.
			    if (!TextUtils.isEmpty(appid)){
			        url = "http://engine.tuicoco.com/index/activity?" +
			                "appKey=YOUR_APP_KEY" +
			                "&adslotId=" + appid;
			    }
			    log("getIntersitialUrl = " + url);
			    return url;
			}
		/**
		 * 礼包图标是否处于显示状态
		 */
		private boolean activityShown = false;

	/**
	 * Builds the icon image URL from the channel's icon slot id; it is empty when the channel has
	 * no slot.
	 */
	private String buildIconUrl(){
			String appid = getIconAppId();
	        String url = "";

	        if (!TextUtils.isEmpty(appid)){
	            url = "http://engine.tuicoco.com/index/image?" +
	                    "appKey=YOUR_APP_KEY" +
	                    "&adslotId=" + appid;
	        }

	        // 追加设备唯一标志
	        if (!TextUtils.isEmpty(url)){
	            // Appended only after a base URL exists, so a channel with no slot still yields an
	            // empty string rather than a bare device-id fragment.
	            String deviceid = NativeUtil.getAndroidId();
	            url += "&deviceId=" + deviceid;
	        }
	        log("getIconUrl = " + url);
	        return url;
	    }

	    /**
	     * 获取活动页url
	     */
	    private String buildActivityUrl(){
			// Same shape as buildIconUrl, but for the landing page, and without the device id.
			String appid = getActivityAppId();
	        String url = "";

	        if (!TextUtils.isEmpty(appid)){
	            url = "http://engine.tuicoco.com/index/activity?" +
	                    "appKey=YOUR_APP_KEY" +
	                    "&adslotId=" + appid;
	        }
	        log("getIconToUrl = " + url);
	        return url;
	    }

	    /**
	     * Returns an empty position id; ShowGiftIcon starts the fetch task only for a non-empty
	     * one.
	     */
	    private String getAdPositionId(){
			String adPosId = "";
	        log("getIconToUrl = " + adPosId);
	        return adPosId;
	    }

	/*
	 * 图标大小按屏幕宽度相对1080的比例缩放，基准大小为150
	 */
	    public void ShowGiftIcon(final Activity act,
                                 final int marginLeft,
                                 final int marginBottom,
                                 final int iconWidth, final int iconHeight) {
        Log.e("getIconUrl", "ShowGiftIcon ");
        // Set before any branch runs, so a task started below is allowed to post its icon;
        // hideGiftIcon clears it.
        activityShown = true;
        // Replaced on each call, so the fetch task posts to the most recently passed activity.
        activityRef = new WeakReference<Activity>(act);
        if(screenWidth == -1) {
            WindowManager wm = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metric = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metric);
            screenWidth = metric.widthPixels;
        }
   

		// Worked example: a 720 px wide screen gives 150 * 720 / 1080 = 100 px, and a 1080 px
		// screen gives 150. The icon x is then screenWidth - iconSize / 2, so 1080 - 75 = 1005.
		int iconSize = (int) (150 * (screenWidth / 1080.0f)); 
			
		// Entered only when the lowercased channel literal matches the string it is compared to
		// and the icon type is 2. The icon's x is screenWidth minus half the icon size, and its
		// picture URL and click handling come from the Orion config.
		if("huawei".toLowerCase().equals("yyb") && getIconType() == 2 ){
			act.runOnUiThread(new Runnable() {
				//悬浮icon
				@Override
				public void run() {
					OrionManager.getInst().getOrionConfig().onIconShow();
					String picUrl = OrionManager.getInst().getOrionConfig().getIconUrl();
					IconPresenter.show(act, screenWidth - iconSize / 2, marginBottom,
						iconSize, iconSize, picUrl, new ClickListener() {
							@Override
							public void OnClick() {

								OrionManager.getInst().getOrionConfig().onIconClick(act);
							}
						});
				}
			});
		} else if (getIconType() == 1 && isGifIconEnabled()
                && !TextUtils.isEmpty(buildIconUrl())
                && !TextUtils.isEmpty(buildActivityUrl())) {
            // This branch needs icon type 1 and non-empty icon and landing URLs; the runnable
            // builds both URLs again, so each builder runs and logs twice.
            log("showGifIcon");
            act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					InternalPushIcon.showGifIcon(act, screenWidth - iconSize / 2, marginBottom, iconSize, iconSize,
							buildIconUrl(), buildActivityUrl());
				}
			});
		} else if (getIconType() == 0 && isBianXianMaoModel()
                && !TextUtils.isEmpty(getAdPositionId())) {
            // Any running fetch is disconnected and dropped first, so the new request replaces the
            // old one; the null check below then always starts a fresh task.
            if (giftIconTask != null) {
        		giftIconTask.stopTask();
        		giftIconTask = null;
        	}

        	if (giftIconTask == null) {
        		giftIconTask = new GiftIconTask(marginLeft, marginBottom, iconWidth,
        				iconHeight);
        		giftIconTask.start();
        	}
		}
	}

	public void hideGiftIcon(final Activity act) {
		// Cleared before hiding, so a fetch that checks the flag after this point will not post a
		// new icon; the hide itself runs on the UI thread.
		activityShown = false;
		act.runOnUiThread(new Runnable() {
			public void run() {
				 InternalPushIcon.hideGifIcon(act);
			}
		});
		
	}
	private boolean isGifIconEnabled(){
        return true;
	}
	private boolean isBianXianMaoModel(){
	    boolean isBxmModel=false;
        log("isBianXianMaoModel = " + isBxmModel);
        return isBxmModel;
	}
	/**
	 * 判断是否使用sdk
	 */
	public boolean isCloudOpen() {
		// Reads the switch from the cloud section_ad_priority with a default of 0; only a value of
		// exactly 1 counts as open, so a missing key means closed.
		int val =  CloudConfig.getInstance().getIntValue(2, "section_ad_priority",  "switch_taptap_sdk", 0);
		log("isCloudOpen = " + (val == 1));
		return val == 1;
	}

	/**
	 * 获取图标类型
	 */
	public int getIconType() {
		int val = CloudConfig.getInstance().getIntValue(2, "section_ad_priority",  "switch_interad_sdk", 0);
		log("getIconType = " + val);
		return 1;
	}
		
	private void log(String msg) {
		// Messages reach logcat only while debugEnabled is true; it starts false and nothing here
		// sets it.
		if (debugEnabled)
			Log.d(LOG_TAG, msg);
	}








}
