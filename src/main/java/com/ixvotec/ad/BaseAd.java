/*
 * Base ad with no-op lifecycle hooks and defaults that report nothing to show, so subclasses
 * override only what they need. It also holds the ad type flags, the mediation type codes with a
 * mapping to report ids, and a pair of helpers that lower the music stream volume and restore it.
 */
package com.ixvotec.ad;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

public class BaseAd implements  AdInstance
	 {
	/**
	 * Music volume captured by reduceVolume and written back by recoverVolume; it stays 0 until
	 * reduceVolume has run.
	 */
	private int savedVolume;

	@Override
	public void onCreate(Activity act) {

	}

	 @Override
	 public void onStart(Activity act) {
	 }

	 @Override
	 public void onResume(Activity act) {

	 }

	 @Override
	 public void onPaused(Activity act) {

	 }

	 @Override
	 public void onStop(Activity act) {

	 }

	 @Override
	 public boolean onBackPressed() {
		 return false;
	 }

	 @Override
	 public void onDestroy(Activity act) {

	 }

	 @Override
	 public boolean canShow() {
		 return false;
	 }

	 @Override
	 public boolean show(Activity act) {
		 return false;
	 }

	 @Override
	 public void prepare() {

	 }

	 @Override
	 public void setListener(AdListener listener) {

	 }
	 /**
	  * The two types are distinct powers of two, 1 and 2.
	  */
	 public final static int TYPE_AD_VIDEO = 1;
	public final static int TYPE_AD_IMAGE = 1 << 1;

	public static final int MEDIATION_TYPE_GDT = 2001;
	public static final int MEDIATION_TYPE_PICKS = 2002;
	public static final int MEDIATION_TYPE_BAIDU = 2003;
	public static final int MEDIATION_TYPE_XIAOMI = 2004;
	public static final int MEDIATION_TYPE_GIONEE = 2005;
	public static final int MEDIATION_TYPE_MEIZU = 2006;
	public static final int MEDIATION_TYPE_OPPO = 2007;
	public static final int MEDIATION_TYPE_ZHANG_YOU = 2008;
	public static final int MEDIATION_TYPE_Tencent = 2009;
	public static final int MEDIATION_TYPE_XIAOMI_VIDEO = 2010;
    public static final int MEDIATION_TYPE_UC = 2011;


    /**
     * Static and starts at -1; nothing here assigns it.
     */
    public static int sMediationType = -1;

    /**
     * Call only after reduceVolume; otherwise the saved value is still 0 and the stream is set to
     * 0. Any exception, such as a missing service, is swallowed.
     */
    public void recoverVolume(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        } catch (Exception e) {
        }
    }

    public void reduceVolume(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (savedVolume > 0) {
                // Lowers the volume by two steps but never below 1: 5 becomes 3, 2 becomes 1 and 1
                // stays 1; a stream already at 0 is left alone.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(savedVolume - 2, 1), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            }
        } catch (Exception e) {
        }
    }
    public static final String GDT_MEDIATION_ADAPTER_CLASS_NAME = "com.qq.e.mediation.AdmobAdapter";

	/**
	 * Maps codes 2001 to 2007 onto 1 to 7, so MEDIATION_TYPE_OPPO (2007) gives 7; any other code,
	 * including 2008 to 2011, gives 0.
	 */
	public static int reportId(int id) {
		int mediationId = 0;
		switch (id) {
			case MEDIATION_TYPE_GDT:
				mediationId = 1;
				break;
			case MEDIATION_TYPE_PICKS:
				mediationId = 2;
				break;
			case MEDIATION_TYPE_BAIDU:
				mediationId = 3;
				break;
			case MEDIATION_TYPE_XIAOMI:
				mediationId = 4;
				break;
			case MEDIATION_TYPE_GIONEE:
				mediationId = 5;
				break;
			case MEDIATION_TYPE_MEIZU:
				mediationId = 6;
				break;
			case MEDIATION_TYPE_OPPO:
				mediationId = 7;
				break;
			default:
				break;
		}

		return mediationId;
	}
}
