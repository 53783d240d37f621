import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.mellerel.bcore.platform.PlatformModule;
import com.qooapp.opensdk.QooAppOpenSDK;
import com.youzu.bcore.base.BCoreUrls;
import com.youzu.bcore.base.OnModuleListener;
import com.youzu.su.platform.server.SdkServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Not a test: plays the BCore host and the game for the platform module, and prints what the
 * module's listener gets. Start it with mvn -B test -Dtest=HostExample.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

	/**
	 * A single key: the plugin class to load by reflection, mapped to its SDK id.
	 * SdkConfig.getPluginName takes the first key.
	 */
	static final String META = "{\"com.mellerel.forqoo.PluginImpl\":\"1001\"}";

	/** What the listener got, in order, as "funcName appParams". */
	static final List<String> results = new ArrayList<>();

	static final OnModuleListener listener = new OnModuleListener() {
		@Override
		public void onModule(String moduleName, String funcName, String appParams) {
			System.out.println("onModule " + moduleName + " " + funcName + " " + appParams);
			// Plain results and inner notices land in the same list, so only the function name
			// tells them apart in await.
			results.add(funcName + " " + appParams);
		}

		@Override
		public void onModuleInner(String moduleName, String funcName, String appParams) {
			System.out.println("onModuleInner " + moduleName + " " + funcName + " " + appParams);
			results.add(funcName + " " + appParams);
		}
	};

	/** Idles the loopers until the listener has got funcName, and gives its result. */
	static JSONObject await(String funcName) throws Exception {
		// Up to 300 rounds, each advancing 50 ms of looper time and sleeping 10 ms for real. That
		// is at least 3 s of real time before the AssertionError, and the real sleep lets the
		// request thread finish. The first match wins, so a caller awaiting the same function
		// twice must clear results in between.
		for (int i = 0; i < 300; i++) {
			for (String result : results) {
				if (result.startsWith(funcName + " ")) {
					// Example: the entry "pay {\"code\":1}" with funcName "pay" leaves {"code":1}
					// after the name and its space are cut off.
					return new JSONObject(result.substring(funcName.length() + 1));
				}
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		throw new AssertionError("no result for " + funcName + ", got " + results);
	}

	/** Points BCoreUrls at a new SDK server stand-in, which knows the product gem60. */
	static void startServer() throws Exception {
		Map<String, String> products = new HashMap<>();
		products.put("gem60", "qoo.gem60");
		BCoreUrls.getInstance().setFirstUrl(SdkServer.start(products));
	}

	@Test
	public void run() throws Exception {
		startServer();
		QooAppOpenSDK.signIn("42");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PlatformModule module = PlatformModule.getInstance();
		module.attachBaseContext(activity.getApplication(), activity, META);
		module.appOnCreate(activity);
		module.init(activity, new HashMap<String, String>(), listener);
		await("init");

		Map<String, Object> params = new HashMap<>();
		module.callFunction("login", params);
		await("login");
		params.put("accountId", "42");
		params.put("roleId", "7");
		params.put("serverId", "1");
		module.callFunction("enterGame", params);
		// params is reused, so pay also carries the roleId and serverId set for enterGame, which
		// PlatformHandler.pay reads.
		params.put("money", 6);
		params.put("pid", "gem60");
		params.put("pname", "60 gems");
		params.put("desc", "60 gems");
		params.put("region", "TW");
		params.put("paymentType", 1);
		module.callFunction("pay", params);
		await("pay");
		module.callFunction("openMainPage", params);
		System.out.println("getLogoutType " + module.callFunction("getLogoutType", params));
		// logout is called while paused and awaited only after onResume, matching the test that
		// expects results to wait for resume.
		module.onPause();
		module.callFunction("logout", params);
		module.onResume();
		await("logout");
		module.callFunction("exit", params);
		await("exit");
	}
}
