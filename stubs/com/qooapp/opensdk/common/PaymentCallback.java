package com.qooapp.opensdk.common;

/**
 * Stand-in for the QooApp SDK's purchase callback.
 */
public interface PaymentCallback {

	void onComplete(String data);

	void onError(String error);

	void onCancel();
}
