// Stand-in for the Facebook Audience Network ad SDK: there is no ad network here, so every load
// ends in the listener's onError with no fill, no ad is ever loaded and nothing is shown.
package com.facebook.ads;

import android.content.Context;

/**
 * A full-screen ad for one placement.
 */
public class InterstitialAd implements Ad {
	private static final int NO_FILL = 1;
	private final String placementId;
	private InterstitialAdListener listener;

	public InterstitialAd(Context context, String placementId) {
		this.placementId = placementId;
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	/**
	 * This calls onError synchronously, unlike the SDK's asynchronous load.
	 */
	public void loadAd() {
		if (listener != null)
			listener.onError(this, new AdError(NO_FILL, "No fill for placement " + placementId));
	}

	public boolean isAdLoaded() {
		return false;
	}

	public void show() {
	}

	public void destroy() {
		listener = null;
	}
}
