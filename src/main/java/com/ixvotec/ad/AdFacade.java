/*
 * Static entry point that routes ad requests through a lazily created Dispatcher singleton. The
 * Dispatcher maps an ad type to a concrete ad and attaches a listener when one is given;
 * isSomeoneReady repeats that lookup without a listener and asks the ad whether it can show.
 */
package com.ixvotec.ad;

import android.app.Activity;

public class AdFacade {

	public static AdInstance getAdInstance(Activity act, int adType,AdListener listener){

		return Dispatcher.getInstance().getAdInstance(act,adType,listener);
	}
	public static boolean isSomeoneReady(Activity act, int adType){

		return Dispatcher.getInstance().isSomeoneReady(act, adType);
	}
	public static class Dispatcher
	{
		private static Dispatcher instance ;
		private Dispatcher(){

		}
		public static Dispatcher getInstance(){
			if(instance == null){
				synchronized (Dispatcher.class){
					if(instance == null){
						instance = new Dispatcher();
					}
				}
			}
			return instance;
		}
		public AdInstance getAdInstance(Activity act, int adType,AdListener listener){
			AdInstance adInstance = null;

 			// Only TYPE_AD_VIDEO maps to an ad, the shared RewardVideoAd; any other type,
 			// TYPE_AD_IMAGE included, returns null.
 			if(adType == BaseAd.TYPE_AD_VIDEO){
				adInstance = RewardVideoAd.getInstance();
			}
			if(adInstance != null && listener != null){
				try{
					adInstance.setListener(listener);
				}catch (Exception e){
					e.printStackTrace();
				}

			}

			return adInstance;
		}
		public boolean isSomeoneReady(Activity act, int adType){
			try{
				// Passing a null listener keeps whatever listener is already set; any exception is
				// treated as not ready.
				AdInstance adInstance = getAdInstance(act,adType,null);
				if(adInstance != null && adInstance.canShow()){
					return true;
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			return false;

		}
	}



}
