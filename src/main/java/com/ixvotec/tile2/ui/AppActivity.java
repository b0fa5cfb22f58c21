/*
 * Hosts the Cocos2d-x game view and passes each Android lifecycle callback on to the payment
 * agent, the delegate from TencentActivityHolder, Umeng analytics and a list of ad instances. Ads
 * and analytics are set up in onCreate unless GameApp.isQuickLoad is set; otherwise initActive
 * does it later, and the initialized flag holds back every ad lifecycle call until then. Intents
 * from creation or onNewIntent are checked for notification extras and the piano2 scheme. Those
 * results, network changes, back presses and share timing checks are forwarded to native code
 * through NativeUtil, mostly on the GL thread. A static weak reference exposes the live activity
 * while it is neither finishing nor being destroyed.
 */
package com.ixvotec.tile2.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.ixvotec.LoginedInfoManager;
import com.ixvotec.OrionManager;
import com.ixvotec.account.AccountManager;
import com.ixvotec.account.LoginInfoProvider;
import com.ixvotec.account.LoginManager;
import com.ixvotec.ad.AdFacade;
import com.ixvotec.ad.AdInstance;
import com.ixvotec.ad.BaseAd;
import com.ixvotec.game.update.UpdateReporter;
import com.ixvotec.pay.PayAgentHolder;
import com.ixvotec.policy.cnprivacy.PrivacyDialogHelper;
import com.ixvotec.share.ShareContent;
import com.ixvotec.share.ShareManager;
import com.ixvotec.sharebase.ShareLog;
import com.ixvotec.sharebase.TencentActivityHolder;
import com.ixvotec.sharebase.tencent.TencentActivityDelegate;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.tile2.ui.view.LoadingDialog;
import com.ixvotec.tile2.ui.view.WeekGameGuideDialog;
import com.ixvotec.util.ActivityResultHandler;
import com.ixvotec.util.AppUtil;
import com.ixvotec.util.ConnectionChangedReceiver;
import com.ixvotec.util.DebugLog;
import com.ixvotec.util.DesUtil;
import com.ixvotec.util.DeviceUtil;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.PendingTaskQueue;
import com.ixvotec.util.PrefsUtil;
import com.ixvotec.util.device.GpuInfo;
import com.ixvotec.util.time.GameTimeStore;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity implements OrionManager.TencentExpireListener,ShareManager.OnShareListener {

	/**
	 * onStop posts this with a 30 second delay and onResume removes it, so the native report runs
	 * only if the activity stays stopped that long. The call itself is moved onto the GL thread.
	 */
	private Runnable reportRunnable = new Runnable() {
		@Override
		public void run() {
			AppUtil.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					NativeUtil.reportTask();
				}
			});
		}
	};
	/**
	 * Created while the activity is constructed, so it runs on the UI thread's looper. It carries
	 * the delayed report and the pending-task flush.
	 */
	private Handler mainHandler = new Handler();
	/**
	 * Set as the first step of onDestroy, so getActivityRef stops returning this instance before
	 * super.onDestroy runs.
	 */
	private boolean destroying = false;
	private boolean isPaused = false;
	/**
	 * True between onResume and onPause. onKeyUp forwards the back key only while it is set.
	 */
	public boolean mResume = false;
	private LoadingDialog loadingDialog;
	private boolean enabled = true;
	private AudioManager am;
	/**
	 * Guards every ad lifecycle loop and the back-key handling. It becomes true only after
	 * initUmengAndAds has run, either in onCreate or in initActive.
	 */
	private boolean initialized = false;

	/**
	 * Background looper that only applies the stored language setting. It is quit in onDestroy.
	 */
	private HandlerThread umThread;
	private Handler umHandler;

	private ActivityResultHandler activityResultHandler = null;

	private Cocos2dxGLSurfaceView glSurfaceView;

	/**
	 * Registered on the non-duplicate path of initActivityServices and unregistered in onDestroy.
	 * The flag reaches native code unchanged, on the GL thread.
	 */
	ConnectionChangedReceiver.NetworkChangeListener networkListener = new ConnectionChangedReceiver.NetworkChangeListener() {

		@Override
		public void NetworkChangeNotify(final int flag) {
			AppUtil.runOnGLThread(new Runnable() {

				@Override
				public void run() {
					NativeUtil.notifyNetWorkChange(flag);
				}
			});
		}
	};

	/**
	 * Request codes compared in onActivityResult. Only BREAK_RECORD_SEND_EMAIL_REQUEST and
	 * REQUEST_SPLASH are checked in this class.
	 */
	public final static int BREAK_RECORD_SEND_EMAIL_REQUEST = 2001;
	public final static int FEEDBACK_SEND_EMAIL_REQUEST = 2000;
	public final static int REQUEST_SPLASH=101;
	public final static int RESULT_SPLASH=201;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OrionManager.getInst().setTencentExpireListener(this);
		//华为渠道在Android6.0以下先打开闪屏页
		if ("huawei".equals("huawei")&&(!"huawei".equals("huawei")||Build.VERSION.SDK_INT < Build.VERSION_CODES.M))
		{
			Intent intent = new Intent().setClass(this, SplashActivity.class);
			startActivityForResult(intent,REQUEST_SPLASH, null);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

		}
		else
		{
			// From M on, payment setup runs at once, or inside the privacy dialog callback when
			// the dialog must be shown. The callback sets up payment whether or not the user
			// agreed.
			if (AppUtil.isShowCnGdpr()) //展示GDPR弹框
			{
				PrivacyDialogHelper.showGDPRDialog(this,new PrivacyDialogHelper.GdprCallback() {
					@Override
					public void onGDPRAgreed(boolean isAgreed) {
						Log.d("gdpr","用户是否同意隐私协议:"+isAgreed);
						AppUtil.closeGdpr();
						//初始化huawei等特殊渠道支付
						PayAgentHolder.createInstance().onCreate(AppActivity.this);
					}
				});
			}
			else
			{
				//初始化huawei等特殊渠道支付
				PayAgentHolder.createInstance().onCreate(this);
			}
		}

		// This runs in both branches above, including while the splash is starting. If it finishes
		// a duplicate instance, the rest of onCreate still continues.
		initActivityServices();
		// The thread is started before getLooper(), which returns null for a thread that is not
		// yet alive.
		umThread = new HandlerThread("um_thread");
		umThread.start();
		umHandler = new Handler(umThread.getLooper());
		// With quick load, ads and Umeng wait for initActive. initialized stays false, so the
		// lifecycle methods skip the ad loops meanwhile.
		if(!GameApp.isQuickLoad){
			initUmengAndAds();
			initialized = true;
		}
	}

	private void initActivityServices(){
		// Notification extras are handled before the duplicate check, so even an instance that
		// then finishes processes them.
		handleNotificationIntent(getIntent());
		TencentActivityDelegate tencentDelegate = TencentActivityHolder.getInstance().getTencentActivity();
		// If the holder's delegate belongs to another activity, this instance finishes without
		// registering any listener, the weak reference or audio focus.
		if (tencentDelegate != null && tencentDelegate.IsDifferentActivity(this))
		{
			ShareLog
					.d("AppActivity",
							"Warning!Reduplicate game activity was detected.Activity will finish immediately.");
			finish();
		} else {
			if (tencentDelegate != null) {
				tencentDelegate.onCreate(this);
			}
			LoginedInfoManager.getInstance().setWechatLoginedInfoProvider(LoginInfoProvider
					.getInstance());
			LoginedInfoManager.getInstance().setQQLoginedInfoProvider(
					LoginInfoProvider.getInstance());
			LoginedInfoManager.getInstance().setLoginedPlatformtypeProvider(
					new LoginedInfoManager.LoginedPlatformtypeProvider() {
						@Override
						public int getPlatformType() {
							return NativeUtil
									.getLoginPlatform();
						}
					});

			// Set only on the non-duplicate path, so a finishing duplicate never replaces the
			// reference held for the live activity.
			activityRef = new WeakReference<AppActivity>(this);
			ConnectionChangedReceiver.registerNetworkListener(networkListener);

			ensureDisplaySizeStored();
			AppUtil.initHandleAndGLSurfaceView(Cocos2dxGLSurfaceView
					.getInstance());
			ShareManager.getInstance().setOnShareListener(this);

			// Asks for lasting music focus with no listener. onDestroy abandons it with the same
			// null listener.
			am = (AudioManager) getSystemService(Activity.AUDIO_SERVICE);
			am.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN);

			handleSchemeIntent(getIntent());
		}
	}

	private void initUmengAndAds(){
		umHandler.post(new Runnable() {
			@Override
			public void run() {
				// Falls back to zh and CN when no language or country is stored. The work is
				// posted to umThread, so it runs off the UI thread.
				String lang = PrefsUtil.getString("key_language_selected", "zh");
				String country = PrefsUtil.getString("key_country_selected", "CN");
				DeviceUtil.setLanguage(GameApp.mContext, lang, country);
			}
		});
		UMConfigure.setLogEnabled(true);
		UMConfigure.setEncryptEnabled(true);

		UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE,null);
		//加载广告对象，如果没有加载成功，则跳过
		loadAdInstances();
		for ( AdInstance instance : adList)
		{
			if ( instance != null )
			{
				instance.onCreate(this);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The enter time is saved on every start and pairs with the exit time written in
		// stopServices.
		recordEnterTime();
		if(initialized){
			startAds();
		}
		PayAgentHolder.createInstance().onStart(this);
	}

	private void recordEnterTime(){
		GameTimeStore.setLastEnterGameTime(System.currentTimeMillis());
	}

	private void startAds()
	{
		for ( AdInstance instance : adList)
		{
			if ( instance != null )
			{
				instance.onStart(this);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumeServices();
		if(initialized){
			resumeAds();
		}
	}

	private void resumeServices(){
		TencentActivityDelegate tencentDelegate = TencentActivityHolder.getInstance().getTencentActivity();
		if (tencentDelegate != null) {
			tencentDelegate.onResume();
		}
		UMGameAgent.onResume(this);
		AccountManager.getInstance().activityOnPause();
		// Stamping this time makes onKeyUp ignore back presses for 800 ms after each resume.
		ShareManager.getInstance().setCallOnActivityResultTime(System.currentTimeMillis());
		PayAgentHolder.createInstance().onResume(this);
		// Cancels a report still pending from onStop, so returning within 30 seconds skips that
		// report.
		mainHandler.removeCallbacks(reportRunnable);

		DebugLog.log("AppActivity onResume", this);
		ShareManager.getInstance().setOnShareListener(this);
		hideSystemUi();

		// The SDK refresh is queued, and the queue is drained on a later pass of the main looper
		// rather than inside onResume.
		PendingTaskQueue.addTask(new PendingTaskQueue.Task() {
			@Override
			public void execute() {
				NativeUtil.refreshSDKMessage();
			}
		});
		mResume = true;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				PendingTaskQueue.execute();
			}
		});

		checkWechatResponse();
	}

	private void resumeAds(){
		for ( AdInstance instance : adList)
		{
			if ( instance != null )
			{
				instance.onResume(this);
			}
		}
	}

	@Override
	protected void onPause() {
		DebugLog.log("AppActivity onPause", this);
		super.onPause();
		pauseServices();
		if(initialized){
			pauseAds();
		}
		// Cleared whether or not ads ran; pauseAds also clears it when it does run.
		mResume = false;
	}

	private void pauseServices(){
		TencentActivityDelegate tencentDelegate = TencentActivityHolder.getInstance().getTencentActivity();

		if (tencentDelegate != null) {
			tencentDelegate.onPause();
		}

		PayAgentHolder.createInstance().onPause(this);

		UMGameAgent.onPause(this);
	}

	private void pauseAds(){
		for ( AdInstance instance : adList)
		{
			if ( instance != null )
			{
				instance.onPaused(this);
			}
		}
		mResume = false;
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		stopServices();
		if(initialized){
			stopAds();
		}
	}

	private void stopServices(){
		TencentActivityDelegate tencentDelegate = TencentActivityHolder.getInstance().getTencentActivity();
		if (tencentDelegate != null) {
			tencentDelegate.onStop();
		}
		PayAgentHolder.createInstance().onStop(this);

		mainHandler.postDelayed(reportRunnable, 30 * 1000);
		DebugLog.log("AppActivity onStop", this);
		GameTimeStore.setLastExitGameTime(System.currentTimeMillis());

		// Asks ReportService to schedule all notifications each time the activity stops.
		scheduleNotifications();
	}

	private void stopAds(){
		for ( AdInstance instance : adList)
		{
			if ( instance != null )
			{
				instance.onStop(this);
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		TencentActivityDelegate tencentDelegate = TencentActivityHolder.getInstance().getTencentActivity();
		if (tencentDelegate != null) {
			tencentDelegate.onRestart();
		}
		PayAgentHolder.createInstance().onRestart(this);

	}

	@Override
	protected void onDestroy() {
		destroying = true;
		super.onDestroy();

		TencentActivityDelegate tencentDelegate = TencentActivityHolder.getInstance().getTencentActivity();
		if (tencentDelegate != null) {
			tencentDelegate.onDestroy(this);
		}

		PayAgentHolder.createInstance().onDestroy(this);

		ConnectionChangedReceiver.unregisterNetworkListener(networkListener);
		ShareManager.getInstance().setOnShareListener(null);
		ShareManager.getInstance().destory();
		activityResultHandler = null;
		if (am != null) {
			am.abandonAudioFocus(null);
		}
		// quitSafely lets messages already due, such as a posted language task, finish before the
		// looper stops.
		umThread.quitSafely();
		if(initialized){
			destroyAds();
		}
		// Drops any tasks still queued, so none of them run after this activity is gone.
		PendingTaskQueue.clear();
	}

	private void destroyAds()
	{
		for ( AdInstance instance : adList)
		{
			if ( instance != null )
			{
				instance.onDestroy(this);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Gives intents delivered to the existing instance the same notification and scheme
		// handling as onCreate. setIntent is not called, so getIntent() still returns the launch
		// intent.
		handleNotificationIntent(intent);
		TencentActivityDelegate tencentDelegate = TencentActivityHolder.getInstance().getTencentActivity();
		if (tencentDelegate != null) {
			tencentDelegate.onNewIntent(intent);
		}
		PayAgentHolder.createInstance().onNewIntent(intent);

		handleSchemeIntent(intent);
	}

	/**
	 * Deferred setup for the quick-load path. It runs app-level delayed init, then Umeng and ads,
	 * then replays the ad start and resume calls skipped while initialized was false, and finally
	 * tells native code that loading has ended.
	 */
	public void initActive(){
		GameApp.getInstance().delayInit();
		initUmengAndAds();

		startAds();
		resumeAds();

		// Set only after the replay above, so the lifecycle methods start calling the ads from the
		// next callback on.
		initialized = true;
		AppUtil.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				NativeUtil.androidLoadedEnd();
			}
		});
	}


	/**
	 * Handles only data URIs with the piano2 scheme. The uuid parameter is URL-decoded and then
	 * passed through DesUtil.desDecode, and only a non-empty result reaches native code. A missing
	 * uuid gives null from getQueryParameter and Uri.decode, so nothing is sent.
	 */
	private void handleSchemeIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		Uri data = intent.getData();
		if (data != null && "piano2".equals(data.getScheme())) {
			Log.d("CMCM", "receive piano2 scheme!");
			String str = data.getQueryParameter("uuid");
			String uuid = Uri.decode(str);
			if (!TextUtils.isEmpty(uuid)) {
				String desUUID = DesUtil.desDecode(uuid);
				if (TextUtils.isEmpty(desUUID))
					return;
				NativeUtil.receiveFriendInviteUserIdOnGLThread(desUUID);
			}
		}
	}

	/**
	 * 加载广告对象，如果没有加载成功，则跳过
	 */
	private void loadAdInstances()
	{
		AdInstance ad;
		// The image type is always tried. The video type is added for the listed channels, and with
		// the literal "huawei" the list matches, so both are loaded. Null results are not added.
		ad = AdFacade.getAdInstance(this, BaseAd.TYPE_AD_IMAGE,null);
		if ( ad != null )
		{
			adList.add(ad);
		}

		if ("huawei".equals("baidu_91")
				|| "huawei".equals("baidu_zhushou")
				|| "huawei".equals("baidu_tieba")
				|| "huawei".equals("baidu_duoku")
				|| "huawei".equals("aliplay")
				|| "huawei".equals("wandoujia")
				|| "huawei".equals("youku")
				|| "huawei".equals("oppo")
				|| "huawei".equals("vivo")
				|| "huawei".equals("huawei")
				|| "huawei".equals("xiaomi")
				|| "huawei".equals("sisanjj")
				|| "huawei".equals("yyb")
				|| "huawei".equals("txphone")
				|| "huawei".equals("qqb")
				|| "huawei".equals("douyin")
				|| "huawei".equals("taptap")
				)
		{
			ad = AdFacade.getAdInstance(this, BaseAd.TYPE_AD_VIDEO,null);
			if ( ad != null )
			{
				adList.add(ad);
			}
		}
	}

	/**
	 * Filled by loadAdInstances. The ad lifecycle loops and onKeyUp walk it in insertion order:
	 * image ad first, then video when present.
	 */
	private List<AdInstance> adList = new ArrayList<AdInstance>() ;


	/**
	 * Saves the default display's pixel size as width x height, such as 1080x1920, only when
	 * nothing was stored before, so the first recorded size is kept.
	 */
	private void ensureDisplaySizeStored() {
		// 获取设备信息
		String displaySizeStr = PrefsUtil.getString("key_screen_display_size", null);
		if (TextUtils.isEmpty(displaySizeStr)) {
			DisplayMetrics dm = new DisplayMetrics();
			AppActivity.this.getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			StringBuilder sb = new StringBuilder();
			sb.append(dm.widthPixels).append("x")
					.append(dm.heightPixels);
			PrefsUtil.setString("key_screen_display_size", sb.toString());
		}
	}

	/**
	 * Runs on each resume. If a share was waiting and more than 5000 ms passed since START_TIME,
	 * native code is notified; returning after 6 s notifies, returning after 3 s does not. Either
	 * way the waiting state and the stored flag are reset, so this fires at most once per wait.
	 */
	private void checkWechatResponse(){
		if (ShareManager.WAITING_WECHAT_RESPONSE && ShareManager.START_TIME >0){
			long currTime = System.currentTimeMillis();
			long delt = currTime - ShareManager.START_TIME;
			if(delt > 5000) //>5秒
			{
				NativeUtil.notifyAttentionWechatPulicOnGLThread();
			}
			ShareManager.WAITING_WECHAT_RESPONSE = false;
			ShareManager.START_TIME = -1;
			PrefsUtil.setBoolean("key_open_wechat_public", false);
		}
	}

	public boolean isDestorying() {
		return destroying;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// A back press within 800 ms of the last result or resume stamp, such as a delt of 500,
		// makes safe false and falls through to super. Otherwise each ad may consume the press in
		// list order before native code receives it.
		long delt = System.currentTimeMillis() - ShareManager.getInstance()
				.getCallOnActivityResultTime();

		boolean safe = delt > 800;
		if (keyCode == KeyEvent.KEYCODE_BACK && safe && mResume && initialized) {
			for (int i = 0; i < adList.size(); i++) {
				AdInstance ad = adList.get(i);
				if (ad != null && ad.onBackPressed()) {
					return true;
				}
			}
			NativeUtil.onBackKeyClicked();
			// Any back press that passes the checks is consumed here, whatever native code does
			// with it.
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A splash returning RESULT_SPLASH only sets up payment and skips every other handler and
		// super. Any other pair, including a splash with a different result, goes through the
		// delegate, share, login and custom-handler chain.
		if(requestCode ==REQUEST_SPLASH&&resultCode ==RESULT_SPLASH )
		{
			//初始化huawei等特殊渠道支付
			PayAgentHolder.createInstance().onCreate(this);
		}
		else
		{
			TencentActivityDelegate tencentDelegate = TencentActivityHolder.getInstance().getTencentActivity();
			if (tencentDelegate != null) {
				tencentDelegate.onActivityResult(requestCode, resultCode, data);
			}
			ShareManager.getInstance().setCallOnActivityResultTime(System.currentTimeMillis());
			ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
			LoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
			if (activityResultHandler != null)
				activityResultHandler.onActivityResult(requestCode, resultCode, data);
			if (BREAK_RECORD_SEND_EMAIL_REQUEST == requestCode) {
				NativeUtil.sendEmailCallbackOnGLThread(1);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		glSurfaceView = new Cocos2dxGLSurfaceView(this);
		hideSystemUi();
		// Asks for a 5-6-5 RGB surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
		// buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			hideSystemUi();
		}
	}

	/**
	 * Applies only above API 18. IMMERSIVE_STICKY lets bars that are swiped in hide again. It is
	 * reapplied at view creation, on resume and whenever focus returns.
	 */
	private void hideSystemUi() {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			View decorView = getWindow().getDecorView();
			decorView.setSystemUiVisibility(8);
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	@Override
	public void onShare(ShareContent requestParams) {
		ShareManager.getInstance().sharePlatform(this, requestParams);

	}

	private static WeakReference<AppActivity> activityRef;

	/**
	 * Returns null unless the referenced activity still exists, is not finishing and has not
	 * entered onDestroy, so callers must null-check the result.
	 */
	public static Activity getActivityRef() {
		if (activityRef == null || activityRef.get() == null
				|| activityRef.get().isFinishing()
				|| activityRef.get().isDestorying())
			return null;
		return activityRef.get();
	}

	/**
	 * For notification intents, notify_data is parsed as JSON and given the version, cloud id,
	 * image style and text id. If it is missing or not a JSON object, the exception is swallowed
	 * and the original value is passed on.
	 */
	private void handleNotificationIntent(Intent intent) {
		if (intent != null) {
			if (intent.getBooleanExtra("notification", false)) {
				final String version = intent.getStringExtra("notification_version");
				final int cloudId = intent.getIntExtra("notify_cloud_id", 0);
				final int action = intent.getIntExtra("notify_action", 0);
				final int imgMode = intent.getIntExtra("notify_img_style", 0);
				String data = intent.getStringExtra("notify_data");
				final int textId = intent.getIntExtra("notify_text_id", 0);
				try {
					JSONObject json = new JSONObject(data);
					json.put("notification_version", version);
					json.put("notify_cloud_id", cloudId);
					json.put("notify_img_style", imgMode);
					json.put("notify_text_id", textId);
					data = json.toString();
				}catch (Exception e){}
				// Action defaults to 0, and 0 dispatches nothing. Any other value goes to native
				// code on the GL thread together with the data.
				if(action != 0) {

					final String notifyData = data;
					Cocos2dxHelper.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							NativeUtil.doNotificationAction(action, notifyData);
						}
					});
				}
			} else {
				// Intents that are not from a notification may carry an update flag, which is
				// reported and also set on the native side.
				boolean hasUpdate = intent.getBooleanExtra(
						"notification_update", false);
				if (hasUpdate) {
					UpdateReporter
						.updateReport(
								this,
								2,
								2,
								51);
					NativeUtil.setNotifyUpdateFlag();
				}
			}
		}
	}

	@Override
	public void ReportGL(GL10 gl10) {
		GpuInfo.getInstanse().setGpuGlVersion(gl10.glGetString(GL10.GL_VERSION));
		GpuInfo.getInstanse().setGpuGlVendor(gl10.glGetString(GL10.GL_VENDOR));
		GpuInfo.getInstanse().setGpuGlRenderer(gl10.glGetString(GL10.GL_RENDERER));
	}

	/**
	 * Creates a new dialog on each call and replaces the reference, so dismissDialog and
	 * closeLoading act only on the most recent one.
	 */
	public void showDialog() {
		loadingDialog = new LoadingDialog(AppActivity.this);
		loadingDialog.show();
	}

	public void showWeekGameGuideDialog()
	{
		WeekGameGuideDialog guidDialog = new WeekGameGuideDialog(AppActivity.this);
		guidDialog.show();
	}

	public void dismissDialog() {
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}

	public void closeLoading(){
		if (loadingDialog != null)
			loadingDialog.closeLoading();
	}

	@Override
	public void onTencentExipre() {
		// Expiry is reported to native code on the GL thread rather than on the caller's thread.
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				NativeUtil.sendShowExpireDialog();
			}
		});

	}

	private void scheduleNotifications() {
		Intent intent = new Intent(getApplicationContext(), ReportService.class);
		intent.putExtra("command_start_report", "command_schedule_all_notifications");
		DeviceUtil.startService(this, intent);
	}
}
