package com.qooapp.opensdk;

import android.app.Activity;

import com.qooapp.opensdk.common.PaymentCallback;
import com.qooapp.opensdk.common.QooAppCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the QooApp store's sign-in and billing SDK. login answers the account that signIn
 * set (none at first); purchase answers unpaid unless a test's own call to setPaying lets it pay.
 * A paid purchase stays owned until it is consumed.
 */
public class QooAppOpenSDK {

	private static final QooAppOpenSDK mInstance = new QooAppOpenSDK();
	private static String mUserId;
	private static boolean mPaying;
	private final JSONArray mOwned = new JSONArray();

	public static QooAppOpenSDK getInstance() {
		return mInstance;
	}

	public static void signIn(String userId) {
		mUserId = userId;
	}

	public static void setPaying(boolean paying) {
		mPaying = paying;
	}

	public static void initialize(QooAppCallback callback, Activity activity) {
		if (activity == null) {
			callback.onError("no activity");
		} else {
			callback.onSuccess(answer(""));
		}
	}

	public static void logout(QooAppCallback callback, Activity activity) {
		mUserId = null;
		callback.onSuccess(answer(""));
	}

	public void login(QooAppCallback callback, Activity activity) {
		if (mUserId == null) {
			callback.onError("no account signed in");
		} else {
			callback.onSuccess(answer(new JSONObject(Collections.singletonMap("user_id", mUserId))));
		}
	}

	public void purchase(PaymentCallback callback, Activity activity, String qooProductId, String productId, String orderNo) {
		if (!mPaying) {
			callback.onError("unpaid");
			return;
		}
		Map<String, Object> purchase = new HashMap<>();
		purchase.put("purchase_id", UUID.randomUUID().toString());
		purchase.put("token", UUID.randomUUID().toString());
		purchase.put("product_id", qooProductId);
		JSONObject owned = new JSONObject(purchase);
		mOwned.put(owned);
		callback.onComplete(answer(new JSONArray().put(owned)));
	}

	public void restorePurchases(QooAppCallback callback) {
		callback.onSuccess(answer(mOwned));
	}

	public void consume(QooAppCallback callback, String purchaseId, String token) {
		for (int i = 0; i < mOwned.length(); i++) {
			JSONObject owned = mOwned.optJSONObject(i);
			if (purchaseId.equals(owned.optString("purchase_id")) && token.equals(owned.optString("token"))) {
				mOwned.remove(i);
				callback.onSuccess(answer(owned));
				return;
			}
		}
		callback.onError("no owned purchase " + purchaseId);
	}

	private static String answer(Object data) {
		Map<String, Object> response = new HashMap<>();
		response.put("code", 200);
		response.put("data", data.toString());
		return new JSONObject(response).toString();
	}
}
