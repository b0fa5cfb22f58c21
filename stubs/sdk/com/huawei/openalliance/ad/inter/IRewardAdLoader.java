/*
 * Stand-in for Huawei's reward ad loader interface (Huawei ads are not in this repo).
 */
package com.huawei.openalliance.ad.inter;

import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;

public interface IRewardAdLoader {
	void setListener(RewardAdListener listener);

	void loadAds(int deviceType, boolean test);
}
