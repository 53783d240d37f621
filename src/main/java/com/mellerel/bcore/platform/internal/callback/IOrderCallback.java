package com.mellerel.bcore.platform.internal.callback;

/**
 * The SDK server's answer to an order request: code 1 with the new order id, else the server's
 * code (or a negative one for a failed request) and its message.
 */
public interface IOrderCallback {

	void onFinish(int code, String msg, String orderID);
}
