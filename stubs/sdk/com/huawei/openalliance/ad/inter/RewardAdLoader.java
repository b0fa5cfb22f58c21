/*
 * Stand-in for Huawei's reward ad service. STOCK holds the ads a test or run has stocked per slot
 * id; loadAds answers on the main looper with those of its slots, or onAdFailed when there are none.
 */
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardAdLoader implements IRewardAdLoader {
	public static final int NO_AD = 204;
	public static final Map<String, List<IRewardAd>> STOCK = new HashMap<>();
	public static int loadCount = 0;
	private final String[] slotIds;
	private RewardAdListener listener;

	public RewardAdLoader(Context context, String[] slotIds) {
		this.slotIds = slotIds;
	}

	@Override
	public void setListener(RewardAdListener listener) {
		this.listener = listener;
	}

	@Override
	public void loadAds(int deviceType, boolean test) {
		loadCount++;
		final Map<String, List<IRewardAd>> ads = new HashMap<>();
		for (String id : slotIds) {
			if (STOCK.get(id) != null && !STOCK.get(id).isEmpty()) {
				ads.put(id, STOCK.get(id));
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (ads.isEmpty()) {
					listener.onAdFailed(NO_AD);
				} else {
					listener.onAdsLoaded(ads);
				}
			}
		});
	}
}
