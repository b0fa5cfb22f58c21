/*
 * Stand-in for an ad that Huawei's ad service delivers: a test or run stocks it in
 * RewardAdLoader.STOCK. show() plays it as callbacks and marks it shown.
 */
package com.huawei.openalliance.ad.inter.data;

import android.app.Activity;

import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;

/**
 * Here show() fires all four callbacks at once, with no playback, unlike the SDK's ad.
 */
public class RewardAd implements IRewardAd {
	private final String sign;
	private final boolean valid;
	private final boolean expired;
	private boolean shown = false;

	public RewardAd(String sign, boolean valid, boolean expired) {
		this.sign = sign;
		this.valid = valid;
		this.expired = expired;
	}

	@Override
	public boolean hasShown() {
		return shown;
	}

	@Override
	public boolean isValid() {
		return valid;
	}

	@Override
	public boolean isExpired() {
		return expired;
	}

	@Override
	public String getAdSign() {
		return sign;
	}

	@Override
	public void show(Activity activity, IRewardAdStatusListener listener) {
		shown = true;
		listener.onAdShown();
		listener.onAdCompleted();
		listener.onRewarded();
		listener.onAdClosed();
	}
}
