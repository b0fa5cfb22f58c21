/*
 * Keeps one rewarded video ad loaded through the reward ad loader and shows it on request.
 * onCreate stores the activity and calls prepare, which allows at most one load per 30 seconds and
 * keeps the first usable ad from the result. canShow reports readiness and calls prepare again
 * when not ready; show plays the ad on the stored activity and marks it used. The status listener
 * clears the ad once it is shown, asks for a reload and forwards the reward to the AdListener as
 * onVideoCompleted.
 */
package com.ixvotec.ad;

import android.app.Activity;
import android.util.Log;

import com.huawei.openalliance.ad.inter.IRewardAdLoader;
import com.huawei.openalliance.ad.inter.RewardAdLoader;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RewardVideoAd extends BaseAd {
    private static RewardVideoAd instance;
    /**
     * Time of the last load that got past the activity check; starting at 0 lets the first call
     * through.
     */
    private long lastPrepareTime = 0;
    private Activity activity;
    private AdListener listener;
    //create RewardAdLoader instance
    private IRewardAdLoader adLoader;

    private IRewardAd rewardAd;
    /**
     * Set true only when a usable ad is picked and reset by show; together with rewardAd it
     * decides canShow.
     */
    private boolean adLoaded = false;
    public static RewardVideoAd getInstance(){
        if(instance == null){
            synchronized (RewardVideoAd.class){
                if(instance == null){
                    instance = new RewardVideoAd();
                }
            }
        }
        return instance;
    }
    public RewardVideoAd(){

    }
    @Override
	public void setListener(AdListener listener) {
		this.listener = listener;
	}
    @Override
    public void onCreate(Activity act) {
        super.onCreate(act);
        this.activity = act;
        Log.d("HuaweiVedioAd","HuaweiVedioAd onCreate");
        prepare();
    }
    @Override
	public void prepare() {
		// Calls within 30 s of the last recorded load return at once. Example: with a load at t=0,
		// an onAdShown at t=20 s skips the reload, and the next canShow at t=40 s passes the check
		// and loads again.
		if (System.currentTimeMillis() - lastPrepareTime <= 30000) {
            Log.d("HuaweiVedioAd","HuaweiVedioAd !prepare");
            return;
        }
        Log.d("HuaweiVedioAd","HuaweiVedioAd prepare");
        // Checked before the timestamp is stored, so a call with no activity does not use up the
        // 30 s window.
        if(activity == null) return;
		final String adId = "v6c3ssd2vp";
		// Stored before loading, so a failed load also blocks retries for 30 s.
		lastPrepareTime = System.currentTimeMillis();
		Log.d("HuaweiVedioAd","HuaweiVedioAd now ONLINE RewardAdID = " + adId);
		// A new loader and listener are built on every load, for the single slot id.
		adLoader = new RewardAdLoader(this.activity, new String[]{adId});
        // config loading listener
        adLoader.setListener(new RewardAdListener() {
            @Override
            public void onAdsLoaded(Map<String, List<IRewardAd>> ad) {
                Log.d("HuaweiVedioAd","RewardAdListener onAdsLoaded, ad.size:" + ad.size());
                // Cleared first, so a result with no usable ad leaves canShow false; adLoaded is
                // not reset here, but a null rewardAd is enough for that.
                rewardAd = null;
                //success
                Iterator<String> iterator = ad.keySet().iterator();
                // stop at the first usable ad across all slots
                outer:
                while(iterator.hasNext()) {
                    List<IRewardAd> rewardAds = ad.get(iterator.next());
                    if (rewardAds == null ||rewardAds.isEmpty()){
                        continue;
                    }
                    Iterator<IRewardAd> adIterator = rewardAds.iterator();
                    while(adIterator.hasNext()){
                        IRewardAd candidate = adIterator.next();
                        Log.d("HuaweiVedioAd",""+candidate.hasShown() +  candidate.isValid()+ candidate.isExpired() + candidate.getAdSign());
                        // An ad qualifies when it has not been shown, is valid, has not expired
                        // and has an ad sign equal to "2"; the labelled break leaves both loops on
                        // the first match.
                        if( !candidate.hasShown() && candidate.isValid() && !candidate.isExpired() && "2".equals(candidate.getAdSign())){
                            rewardAd = candidate;
                            adLoaded = true;
                            break outer;
                        }
                    }
                }

            }

            @Override
            public void onAdFailed(int reason) {
                // Failures are only logged; nothing retries until a later prepare call gets past
                // the 30 s check.
                Log.d("HuaweiVedioAd","RewardAdListener onAdFailed " + reason);
            }
        });
        adLoader.loadAds(4,false);
        Log.d("HuaweiVedioAd","HuaweiVedioAd now loadAds debug = " + false);

	}

    @Override
    public boolean canShow() {
        Log.d("HuaweiVedioAd","HuaweiVedioAd canShow");
        // Needs a picked ad, a stored activity and the loaded flag; if any is missing it calls
        // prepare, which does nothing when the last load was under 30 s ago.
        if (rewardAd != null && activity != null && adLoaded) {
            Log.d("HuaweiVedioAd","HuaweiVedioAd canShow true");
            return true;
        } else {
            Log.d("HuaweiVedioAd","HuaweiVedioAd canShow false");
            this.prepare();
            return false;
        }
    }

    @Override
    public boolean show(Activity act) {
        // Plays on the activity stored by onCreate, not the act argument; clearing adLoaded keeps
        // canShow false until the next ad is picked.
        if(rewardAd != null && activity != null){
            rewardAd.show(activity, statusListener);
            Log.d("HuaweiVedioAd","HuaweiVedioAd canShow true");
            adLoaded = false;
            return true;
        }
        return false;
    }

    // Implement IRewardAdStatusListener.
    IRewardAdStatusListener statusListener = new IRewardAdStatusListener() {
        @Override
        public void onAdShown() {
            //定义广告展示事件回调方法，app一般需要加载第二块广告时机
            Log.d("HuaweiVedioAd","IRewardAdStatusListener onAdShown ");
            // Dropping the shown ad before prepare keeps canShow false until a new ad is picked.
            rewardAd = null;
            prepare();

        }

        @Override
        public void onAdClosed() {
            //定义广告关闭事件回调方法
            Log.d("HuaweiVedioAd","IRewardAdStatusListener onAdClosed ");
        }

        @Override
        public void onAdClicked() {
            //定义广告点击事件回调方法
            Log.d("HuaweiVedioAd","IRewardAdStatusListener onAdClicked ");
        }

        @Override
        public void onAdCompleted() {
            //定义广告播放完成回调方法
            Log.d("HuaweiVedioAd","IRewardAdStatusListener onAdCompleted ");
        }

        @Override
        public void onRewarded() {
            //定义广告奖励回调方法
            Log.d("HuaweiVedioAd","IRewardAdStatusListener onRewarded ");
            // Only the reward callback reaches the listener, as onVideoCompleted; the other events
            // are only logged.
            if (listener != null) {
                listener.onVideoCompleted();
            }
        }

        @Override
        public void onAdError(int errCode, int what) {
            // 定义广告播放错误回调方法
            Log.d("HuaweiVedioAd","IRewardAdStatusListener onAdError " + errCode + what);
        }
    };
}
