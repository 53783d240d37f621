/*
 * The form body is built on the calling thread, and each call then starts a fresh thread for the
 * network work. finish hands the outcome back through the main looper, so onFinish runs on the
 * main thread, never on the request thread.
 */
package com.mellerel.bcore.platform.internal;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.mellerel.bcore.platform.internal.callback.IOrderCallback;
import com.youzu.bcore.base.BCoreLog;
import com.youzu.bcore.base.BCoreUrls;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Requests to the SDK server.
 */
public class PlatformHttp {

	/**
	 * Posts the order as a form to the first URL + "/order" on a background thread, and hands the
	 * answer's code, msg and order_id to the callback on the main thread. A failed request gives -1
	 * and the error's text.
	 */
	public static void getOrderId(float money, String accountId, String sdkId, String serverId, int paymentType,
			String deviceId, String pid, String pname, String roleId, String time, String region,
			final IOrderCallback callback) {
		// Uri.Builder percent-encodes each value, and getEncodedQuery gives
		// "money=6.0&account_id=…" with no leading '?'. money goes in as String.valueOf(float), so
		// 6 is sent as "6.0".
		final String form = new Uri.Builder()
				.appendQueryParameter("money", String.valueOf(money))
				.appendQueryParameter("account_id", accountId)
				.appendQueryParameter("sdk_id", sdkId)
				.appendQueryParameter("server_id", serverId)
				.appendQueryParameter("payment_type", String.valueOf(paymentType))
				.appendQueryParameter("device_id", deviceId)
				.appendQueryParameter("pid", pid)
				.appendQueryParameter("pname", pname)
				.appendQueryParameter("role_id", roleId)
				.appendQueryParameter("time", time)
				.appendQueryParameter("region", region)
				.build().getEncodedQuery();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The URL is read when the thread runs, so it must be set in BCoreUrls by
					// then. An empty first URL leaves just "/order", which new URL rejects with
					// MalformedURLException and which is reported as -1. setDoOutput makes the
					// request a POST.
					HttpURLConnection connection = (HttpURLConnection) new URL(BCoreUrls.getInstance().getFirstUrl() + "/order").openConnection();
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					connection.getOutputStream().write(form.getBytes("UTF-8"));
					// The \A delimiter matches only at the start of the input, so next() returns
					// the whole body. An empty body makes next() throw NoSuchElementException, a
					// non-2xx status makes getInputStream throw, and a missing code makes getInt
					// throw; each ends in the catch with -1. A missing msg or order_id becomes "".
					JSONObject answer = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
					finish(callback, answer.getInt("code"), answer.optString("msg"), answer.optString("order_id"));
				} catch (Exception e) {
					BCoreLog.w("order request failed: " + e);
					finish(callback, -1, e.toString(), "");
				}
			}
		}).start();
	}

	private static void finish(final IOrderCallback callback, final int code, final String msg, final String orderId) {
		// A new main-looper Handler per call. Posting queues onFinish behind the main thread's
		// current work.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onFinish(code, msg, orderId);
			}
		});
	}
}
