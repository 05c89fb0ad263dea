// Stand-in for the Facebook Audience Network ad SDK: there is no ad network here.
package com.facebook.ads;

import android.content.Context;

/**
 * The SDK's start-up; the stand-in has nothing to set up.
 */
public class AudienceNetworkAds {
	public static void initialize(Context context) {
	}
}
