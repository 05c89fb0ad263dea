// Stand-in for the Facebook Audience Network ad SDK: there is no ad network here.
package com.facebook.ads;

/**
 * Callbacks of a full-screen ad.
 */
public interface InterstitialAdListener {
	void onAdLoaded(Ad ad);
	void onAdClicked(Ad ad);
	void onError(Ad ad, AdError error);
	void onInterstitialDismissed(Ad ad);
	void onInterstitialDisplayed(Ad ad);
	void onLoggingImpression(Ad ad);
}
