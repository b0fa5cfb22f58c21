/*
 * Stand-in for Huawei's reward ad play listener (Huawei ads are not in this repo).
 */
package com.huawei.openalliance.ad.inter.listeners;

public interface IRewardAdStatusListener {
	void onAdShown();

	void onAdClosed();

	void onAdClicked();

	void onAdCompleted();

	void onRewarded();

	void onAdError(int errCode, int what);
}
