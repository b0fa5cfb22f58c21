/*
 * Called back once an ad's video has played to its end.
 */
package com.ixvotec.ad;

public interface AdListener {
	void onVideoCompleted();
}
