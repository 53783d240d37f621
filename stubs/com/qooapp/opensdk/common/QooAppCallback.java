package com.qooapp.opensdk.common;

/**
 * Stand-in for the QooApp SDK's result callback.
 */
public interface QooAppCallback {

	void onSuccess(String response);

	void onError(String error);
}
