package com.youzu.bcore.base;

/**
 * Stand-in for the BCore host's server addresses. The host (the example or a test) sets the SDK
 * server's URL; mUrlType is 1 once it is set, else 0.
 */
public class BCoreUrls {

	private static final BCoreUrls mInstance = new BCoreUrls();

	public int mUrlType;
	private String mFirstUrl = "";

	public static BCoreUrls getInstance() {
		return mInstance;
	}

	public void setFirstUrl(String url) {
		mFirstUrl = url;
		mUrlType = 1;
	}

	public String getFirstUrl() {
		return mFirstUrl;
	}
}
