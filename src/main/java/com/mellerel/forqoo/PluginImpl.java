package com.mellerel.forqoo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qooapp.opensdk.QooAppOpenSDK;
import com.qooapp.opensdk.common.PaymentCallback;
import com.qooapp.opensdk.common.QooAppCallback;
import com.mellerel.bcore.platform.PlatformCallback;
import com.mellerel.bcore.platform.PlatformTmp;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.PlatformHttp;
import com.mellerel.bcore.platform.internal.callback.IOrderCallback;
import com.mellerel.framework.data.GameData;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.platform.MelleRelPlatformManager;
import com.mellerel.framework.util.DeviceUtil;
import com.youzu.bcore.base.BCoreLog;
import com.youzu.su.platform.utils.PluginTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapts QooAppOpenSDK calls to PlatformCallback results. Success is reported as 1, and failures
 * use negative codes.
 */
public class PluginImpl extends PlatformTmp {

	private Activity mActivity;

	private static PluginImpl mInstance;

	private PluginImpl() {
	}

	public static PluginImpl getInstance() {
		if (mInstance == null) {
			mInstance = new PluginImpl();
		}
		return mInstance;
	}

	@Override
	public void appOnCreate(Context base) {
		super.appOnCreate(base);
	}

	@Override
	public void init(Activity activity) {
		mActivity = activity;
		BCoreLog.d("海外QOO localInit on，version = " + Constants.VERSIONCODE);

		QooAppOpenSDK.initialize(new QooAppCallback() {

			@Override
			public void onSuccess(String response) {
				PlatformCallback.getInstance().initResult("", 1);
			}

			@Override
			public void onError(String error) {
				// Init failure passes the SDK's error text with -10014.
				PlatformCallback.getInstance().initResult(error, -10014);
			}
		}, mActivity);
	}
	
	@Override
	public void setActivity(Activity activity) {
		super.setActivity(activity);
		BCoreLog.d("海外QOO setActivity");

		mActivity = activity;
	}

	@Override
	public void login() {
		BCoreLog.d("海外QOO loginMode2");

		QooAppOpenSDK.getInstance().login(new QooAppCallback() {
			@Override
			public void onSuccess(String response) { // 登录成功
				BCoreLog.d("海外QOO登录成功, response = " + response);
				try {
					// Expects a response like {"code":200,"data":"{\"user_id\":\"42\"}"}. data is
					// read as a string and parsed again. An empty response, any other code, or a
					// parse error reports -10104. On success, no result is sent here; the final
					// login result comes from PluginTools.loginVerify.
					if (!TextUtils.isEmpty(response)) {
						JSONObject responseJson = new JSONObject(response);
						int code = responseJson.getInt("code");
						if (code == 200) {
							JSONObject jsonObject = new JSONObject(responseJson.getString("data"));
							String user_id = jsonObject.getString("user_id");
							PluginTools.loginVerify(user_id, PluginBase.loginParams(user_id));
						} else {
							PlatformCallback.getInstance().loginResult("海外QOO登录失败,code = " + code, -10104);
						}
					} else {
						PlatformCallback.getInstance().loginResult("返回参数为空,获取user_id失败", -10104);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					PlatformCallback.getInstance().loginResult("海外QOO登录失败,返回参数获取user_id解析异常", -10104);
				}
			}

			@Override
			public void onError(String error) { // 登录失败
				BCoreLog.d("海外QOO登录失败, error = " + error);
				PlatformCallback.getInstance().loginResult("海外QOO登录失败,error = " + error, -10104);
			}
		}, mActivity);
	}

	@Override
	public void pay(final float money, final String pid, final String pname, final String desc, String orderId, final String roleId,
			final String serverId, final String region, final int paymentType) {

		BCoreLog.d("海外QOO pay");

		// Consumes leftover purchases before starting a new one.
		gotoPayowned(); // 查询当前漏单

		// Purchase needs the current activity, so mActivity is refreshed here rather than kept
		// from init.
		mActivity = MelleRelPlatformManager.getInstance().getActivity();
		GameData gameData = PlatformData.getInstance().getGameData().convert();

		PlatformHttp.getOrderId(money, gameData.getAccountId(), SdkConfig.getInstance().getSdkIdByName(Constants.JAR_NAME),
				gameData.getServerId(), paymentType, DeviceUtil.getDeviceID(mActivity), pid, pname, gameData.getRoleId(),
				String.valueOf(System.currentTimeMillis() / 1000L), region, new IOrderCallback() {
					@Override
					public void onFinish(int code, String msg, String orderID) {
						BCoreLog.d("code = " + code + " ,orderId = " + orderID + " ,msg = " + msg);

						// Code 1 means the server created the order. The order id is reported
						// before the purchase starts.
						if (1 == code) {
							PlatformCallback.getInstance().orderIdResult(orderID);
							String relPid = getRelPid(pid, msg);
							BCoreLog.d("配置的 relpid:" + relPid);

							// The server order id is passed as both productId and orderNo.
							localPay(relPid, orderID, orderID);
						} else {
							PlatformCallback.getInstance().payResult(msg, code);
						}
					}
				});
	}

	/**
	 * Returns rel_pid from msg, for example {"rel_pid":"p1"} gives "p1". If msg is not JSON or
	 * lacks the key, returns the game's pid.
	 */
	public static String getRelPid(String pid, String msg) {
		try {
			return new JSONObject(msg).getString("rel_pid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pid;
	}

	public void localPay(String qooProductId, String productId, String orderNo) {
		QooAppOpenSDK.getInstance().purchase(new PaymentCallback() {
			@Override
			public void onCancel() {
				BCoreLog.d("海外QOO 支付取消");
				PlatformCallback.getInstance().payResult("海外QOO支付取消", -10206);
			}

			@Override
			public void onComplete(String data) {
				BCoreLog.d("海外QOO 支付完成 response:" + data);

				// Consumption is asynchronous, so success (1) is reported before the consume calls
				// finish.
				productInfo(data);
				PlatformCallback.getInstance().payResult("海外QOO完成", 1);
			}

			@Override
			public void onError(String error) {
				BCoreLog.d("海外QOO 支付失败 error:" + error);
				PlatformCallback.getInstance().payResult("海外QOO支付失败 error = " + error, -10204);
			}
		}, mActivity, qooProductId, productId, orderNo);
	}

	/**
	 * Restores owned purchases and consumes each one. Errors are only logged. Runs on pay, enter
	 * game, main page and every resume.
	 */
	private void gotoPayowned() {
		QooAppOpenSDK.getInstance().restorePurchases(new QooAppCallback() {
			@Override
			public void onSuccess(String response) {
				BCoreLog.d("海外QOO 查询购买记录成功，response = " + response);
				productInfo(response);
			}

			@Override
			public void onError(String error) {
				BCoreLog.d("海外QOO 查询购买记录失败，error = " + error);
			}
		});
	}

	/**
	 * Needs code 200 and data as a JSON array of {purchase_id, token}. A malformed entry throws
	 * and skips the remaining entries until the next restore.
	 */
	public void productInfo(String response) {
		try {
			if (TextUtils.isEmpty(response)) {
				return;
			}
			JSONObject responseJson = new JSONObject(response);
			int code = responseJson.getInt("code");

			if (code == 200) {

				JSONArray array = new JSONArray(responseJson.getString("data"));
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = new JSONObject(array.getString(i));
					String purchase_id = jsonObject.getString("purchase_id");
					String token = jsonObject.getString("token");
					consumeOrderData(purchase_id, token);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void consumeOrderData(String purchase_id, String token) {

		// Purchases without an id or token are logged and not consumed.
		if (TextUtils.isEmpty(purchase_id) || TextUtils.isEmpty(token)) {
			BCoreLog.d("海外QOO 订单消费失败，purchaseId = " + purchase_id + " ,token = " + token);
			return;
		}
		QooAppOpenSDK.getInstance().consume(new QooAppCallback() {
			@Override
			public void onSuccess(String response) {
				BCoreLog.d("海外QOO 订单消费成功，response = " + response);
			}

			@Override
			public void onError(String error) {
				BCoreLog.d("海外QOO 订单消费失败，error = " + error);
			}
		}, purchase_id, token);
	}

	@Override
	public void logout() {
		BCoreLog.d("海外QOO logout");

		QooAppOpenSDK.logout(new QooAppCallback() {
			@Override
			public void onSuccess(String response) {
				BCoreLog.d("海外QOO退出登录成功, response = " + response);

				// Success and failure both pass 109. Only the code differs: 1 or -10304.
				PlatformCallback.getInstance().logoutResult("", 1, 109);
			}

			@Override
			public void onError(String error) {
				BCoreLog.d("海外QOO退出登录失败, error = " + error);

				PlatformCallback.getInstance().logoutResult("", -10304, 109);
			}
		}, mActivity);
	}

	@Override
	public void exit() {
		BCoreLog.d("海外QOO exit");

		// Reports exit right away, without calling the SDK.
		PlatformCallback.getInstance().exitResult("", 105);
	}

	@Override
	public int getLogoutType() {
		return 114;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		BCoreLog.d("onActivityResult, requestCode: " + requestCode + " ,resultCode: " + resultCode);
	}

	@Override
	public void onEnterGame() {
		BCoreLog.d("海外QOO onEnterGame");
		gotoPayowned(); // 查询当前漏单
	}

	@Override
	public void openMainPage() {
		BCoreLog.d("海外QOO openHomePage");
		gotoPayowned(); // 查询当前漏单
	}

	@Override
	public void onResume() {
		BCoreLog.d("海外QOO onResumeGame");
		gotoPayowned(); // 查询当前漏单
	}

	@Override
	public void onDestroy() {
		BCoreLog.d("海外QOO onDestroy");
	}

	@Override
	public void otherFunction(String functionName, String msg) {
		BCoreLog.d("海外QOO PluginImpl functionName:" + functionName);
	}

	@Override
	public void onModuleCallback(String funcName, String appInfo) {
		BCoreLog.d("海外QOO PluginImpl onModuleCallback funcName：" + funcName + " ,result：" + appInfo);
	}
}
