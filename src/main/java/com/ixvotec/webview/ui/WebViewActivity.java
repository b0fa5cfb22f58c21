/*
 * Runs a web page inside its own activity, with accelerometer readings kept for callers. The
 * static starter first writes the game's language text and diamond, coin and life counts to
 * IpcPrefs, then launches the activity with the url and type as extras. onCreate reads those
 * extras, picks the window mode, builds the WebViewLayout and publishes a weak static reference.
 * onPause and onResume pass the matching WebView calls through and switch the sensor listener off
 * and on. onDestroy reverses the setup and broadcasts this process's pid.
 */
package com.ixvotec.webview.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.ixvotec.tile2.GameApp;
import com.ixvotec.tile2.NullProvider;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.PrefsUtil;
import com.ixvotec.util.level.LevelUtil;
import com.ixvotec.util.DeviceUtil;
import com.ixvotec.webview.broadcast.GameBroadcast;
import com.ixvotec.webview.ipc.prefs.IpcPrefs;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxHelper;

public class WebViewActivity extends Activity implements SensorEventListener {

    private WebViewLayout layout;
    private String url;
    private int type;
    private SensorManager sensorManager;
    private Sensor accelerometerSensor;
    /**
     * Latest accelerometer reading. It stays null until the first callback after onResume and is
     * reset to null in onPause, so callers of the getter must handle null.
     */
    private SensorEvent accelerometerEvent;

    public static final String WEBVIEW_URL = "webview_url";
    public static final String WEBVIEW_TYPE = "webview_type";

    /**
     * Weak, so the static field does not keep a finished activity alive. It is set in onCreate and
     * nulled in onDestroy, so callers must check both the field and its get() result.
     */
    public static WeakReference<WebViewActivity> sWebViewActivity = null;

    /**
     * With a null context nothing is written to IpcPrefs and nothing is launched. The prefs are
     * written before the intent is sent, so they are already stored when the activity is created.
     */
    public static void StartWebViewActivity(Context context, String url, int type) {
        if (context != null) {
            // Hand the current game values over to the web process
            IpcPrefs.getInstanse(GameApp.mContext).setStringValue("sharepic_loading", NativeUtil.getLanguageTextByKey("sharepic_loading"));
            IpcPrefs.getInstanse(GameApp.mContext).setIntValue("diamond_count", NativeUtil.getDiamond(false));
            IpcPrefs.getInstanse(GameApp.mContext).setIntValue("coin_count", NativeUtil.getCurCoin(false));
            IpcPrefs.getInstanse(GameApp.mContext).setIntValue("life_count", NativeUtil.getCurHP(false));
            LevelUtil.getLevel();
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra(WebViewActivity.WEBVIEW_URL, url);
            intent.putExtra(WebViewActivity.WEBVIEW_TYPE, type);
            DeviceUtil.startActivity(context, intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        readIntentExtras(getIntent());

        // Only type 3 keeps the status bar. Every other type, including -1 when the extra is
        // missing, goes full screen.
        if (type == 3) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        Cocos2dxHelper.initByService(this);
        sWebViewActivity = new WeakReference<WebViewActivity>(this);
        PrefsUtil.setBoolean("key_h5_login", true);
        layout = new WebViewLayout(this, url, type);
        setContentView(layout);
        NullProvider.acquire(this);

        sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    private void readIntentExtras(Intent intent) {
        url = intent.getStringExtra(WEBVIEW_URL);
        // Falls back to -1 when the intent has no type extra.
        type = intent.getIntExtra(WEBVIEW_TYPE, -1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Called by reflection, and every exception is swallowed. That includes the one raised
            // when getWebView returns null.
            Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(layout.getWebView(),(Object[])null);
        } catch (Exception e) { }

        // Clearing the event after unregistering makes the getter return null rather than a stale
        // reading while paused.
        sensorManager.unregisterListener(this);
        accelerometerEvent = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            Class.forName("android.webkit.WebView").getMethod("onResume", (Class[]) null).invoke(layout.getWebView(),(Object[])null);
        } catch (Exception e) { }

        sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sWebViewActivity = null;
        NullProvider.release(this);
        PrefsUtil.setBoolean("key_h5_login", false);
        if (layout != null) {
            layout.clearWebView();
        }

        // Sent last, after the web view is cleared, with the pid of the process this activity runs
        // in.
        GameBroadcast.sendKillWebProcess(GameApp.mContext, android.os.Process.myPid());
    }

    private boolean clickLogin = false;

    @Override
    public void onBackPressed() {
        // While clickLogin is true, every back press is ignored. Otherwise the layout is asked
        // first, and a true result means it handled the key.
        if (clickLogin || (layout != null && layout.onReturnKeyPressed())) {
            // ignore
        } else {
            super.onBackPressed();
        }
    }

    public WebViewLayout getLayout() {
        return layout;
    }

    /**
     * The flag stays as set until it is changed here again. Nothing in this class resets it.
     */
    public void setClickLogin(boolean clickLogin) {
        this.clickLogin = clickLogin;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        accelerometerEvent = event;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public SensorEvent getAccelerometorSensorEvent() {
        return accelerometerEvent;
    }
}
