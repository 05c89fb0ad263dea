// Stand-in for the Facebook Audience Network ad SDK: there is no ad network here.
package com.facebook.ads;

/**
 * Why an ad failed to load.
 */
public class AdError {
	private final int errorCode;
	private final String errorMessage;

	public AdError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
