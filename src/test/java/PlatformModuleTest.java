import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.mellerel.bcore.platform.PlatformHandler;
import com.mellerel.bcore.platform.PlatformModule;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.forqoo.Constants;
import com.mellerel.forqoo.PluginBase;
import com.mellerel.forqoo.PluginImpl;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.platform.MelleRelPlatformManager;
import com.qooapp.opensdk.QooAppOpenSDK;
import com.qooapp.opensdk.common.PaymentCallback;
import com.youzu.bcore.base.BCoreUrls;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlatformModuleTest {

	/**
	 * A singleton, so the same instance is attached and inited again for each test.
	 */
	private final PlatformModule module = PlatformModule.getInstance();
	private final Map<String, Object> params = new HashMap<>();
	private Activity activity;

	/** Starts the module as the host does. Before the first init, a call gives null. */
	@Before
	public void start() throws Exception {
		// mUrlType stays 1 once a URL is set, so while BCoreUrls keeps its state the server is
		// started only once.
		if (BCoreUrls.getInstance().mUrlType == 0) {
			HostExample.startServer();
		}
		HostExample.results.clear();
		QooAppOpenSDK.signIn("42");
		QooAppOpenSDK.setPaying(false);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		module.attachBaseContext(activity.getApplication(), activity, HostExample.META);
		module.appOnCreate(activity);
		// The init flag stays set once init has run, so only the first start on this instance
		// makes this check.
		if (!module.isInit()) {
			assertNull(module.callFunction("getLogoutType", params));
		}
		module.init(activity, new HashMap<String, String>(), HostExample.listener);
	}

	/**
	 * Matches text as a substring of any "BCore" entry logged so far.
	 */
	private static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BCore")) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** A purchase paid on the store but never consumed. */
	private static void leftover() {
		QooAppOpenSDK.setPaying(true);
		QooAppOpenSDK.getInstance().purchase(new PaymentCallback() {
			public void onComplete(String data) {
			}

			public void onError(String error) {
			}

			public void onCancel() {
			}
		}, null, "qoo.gem60", "o1", "o1");
	}

	/**
	 * Sets only money and pid. Other keys go out as "" unless an earlier call in the same test set
	 * them, and paymentType goes out as 0.
	 */
	private JSONObject pay(int money) throws Exception {
		params.put("money", money);
		params.put("pid", "gem60");
		module.callFunction("pay", params);
		return HostExample.await("pay");
	}

	@Test
	public void startCreatesThePluginThatMetaNames() {
		// The SDK id 1001 is found only if Constants.JAR_NAME equals the class key in META.
		assertEquals("1001", SdkConfig.getInstance().getSdkIdByName(Constants.JAR_NAME));
		// getFuncClass ignores the name, so "login" stands for any function.
		assertSame(PluginImpl.getInstance(), PlatformHandler.getInstance().getFuncClass("login"));
	}

	@Test
	public void initReportsSuccessAndShowsTheServer() throws Exception {
		assertEquals(1, HostExample.await("init").getInt("code"));
		// The init flow must show a toast that contains the server URL.
		assertTrue(ShadowToast.getTextOfLatestToast().contains(BCoreUrls.getInstance().getFirstUrl()));
	}

	@Test
	public void callFunctionReturnsThePluginsResult() {
		// callFunction gives back whatever the plugin method returns, here 114 boxed as an
		// Integer.
		assertEquals(114, module.callFunction("getLogoutType", params));
	}

	@Test
	public void loginReportsTheVerifiedAccountElseFails() throws Exception {
		module.callFunction("login", params);
		JSONObject login = HostExample.await("login");
		assertEquals(1, login.getInt("code"));
		// msg is itself JSON text, carrying the account as uid.
		assertEquals("42", new JSONObject(login.getString("msg")).getString("uid"));

		// Cleared so that await finds the second login, not the first.
		HostExample.results.clear();
		QooAppOpenSDK.signIn(null);
		module.callFunction("login", params);
		assertEquals(-10104, HostExample.await("login").getInt("code"));
	}

	@Test
	public void enterGameKeepsTheRoleAndConsumesLeftovers() {
		leftover();
		params.put("roleId", "7");
		module.callFunction("enterGame", params);
		// Only roleId is set, so convert gives empty account and server ids.
		assertEquals("7", PlatformData.getInstance().getGameData().convert().getRoleId());
		assertTrue(logged("订单消费成功"));
	}

	@Test
	public void payReportsTheOrderThenTheStoresAnswer() throws Exception {
		// With paying off, the store refuses and pay must give -10204, while a non-empty order id
		// must still arrive as an inner notice.
		assertEquals(-10204, pay(6).getInt("code"));
		assertFalse(HostExample.await("orderId").getString("orderId").isEmpty());

		HostExample.results.clear();
		// With paying on, the purchase completes with code 1, and the log must hold the same text
		// as after a leftover is handled.
		QooAppOpenSDK.setPaying(true);
		assertEquals(1, pay(6).getInt("code"));
		assertTrue(logged("订单消费成功"));
	}

	@Test
	public void payThatTheServerRefusesGivesItsCode() throws Exception {
		JSONObject pay = pay(0);
		assertEquals(-1, pay.getInt("code"));
		assertTrue(pay.getString("msg").startsWith("invalid order"));
	}

	@Test
	public void relPidFallsBackToTheGamesPid() {
		// rel_pid from the server's msg wins; with no such key the game's own pid is kept.
		assertEquals("qoo.gem60", PluginImpl.getRelPid("gem60", "{\"rel_pid\":\"qoo.gem60\"}"));
		assertEquals("gem60", PluginImpl.getRelPid("gem60", "{}"));
	}

	@Test
	public void resumeConsumesLeftovers() {
		leftover();
		module.onResume();
		assertTrue(logged("订单消费成功"));
	}

	@Test
	public void logoutReportsItsType() throws Exception {
		module.callFunction("logout", params);
		JSONObject logout = HostExample.await("logout");
		assertEquals(1, logout.getInt("code"));
		assertEquals(109, logout.getInt("type"));
	}

	@Test
	public void exitIsReportedEvenWhilePaused() throws Exception {
		// Paused before exit, yet the exit result must still arrive. The final onResume leaves the
		// module resumed.
		module.onPause();
		module.callFunction("exit", params);
		assertEquals(105, HostExample.await("exit").getInt("type"));
		module.onResume();
	}

	@Test
	public void lifecycleReachesThePlugin() {
		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		module.resetActivity(other);
		assertSame(other, MelleRelPlatformManager.getInstance().getActivity());
		// A null Intent passes through, and the plugin must log the request code.
		module.onActivityResult(7, 0, null);
		assertTrue(logged("requestCode: 7"));
	}

	@Test
	public void resultsWaitForResumeInOrderAndSkipAFinishingActivity() throws Exception {
		// Two results are queued while paused. Then 500 ms of looper time, a real 300 ms sleep and
		// a final idle give any posted work its chance to run, and still the first must not have
		// arrived.
		module.onPause();
		module.moduleCallback("first", "{}");
		module.moduleCallback("second", "{}");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(HostExample.results.contains("first {}"));
		module.onResume();
		// Awaiting the second is enough; indexOf then checks that the first came before it.
		HostExample.await("second");
		assertTrue(HostExample.results.indexOf("first {}") < HostExample.results.indexOf("second {}"));

		activity.finish();
		// Once the activity is finishing, moduleCallbackNoDelay must return false.
		assertFalse(module.moduleCallbackNoDelay("exit", "{}"));
	}

	@Test
	public void otherModulesReachThePlugin() {
		module.onModuleCallback("user", "{}");
		assertTrue(logged("onModuleCallback funcName：user"));
		// A call from the module "stat" must reach the plugin, judged by its log of the function
		// name.
		module.onCheckInvoke("stat", "reportMonitor", params);
		assertTrue(logged("functionName:reportMonitor"));
	}

	@Test
	public void preferencesKeepWhatIsSaved() {
		assertTrue(PluginBase.saveSpString(activity, "platform", "token", "t1"));
		assertEquals("t1", PluginBase.getSpString(activity, "platform", "token"));
		// A key never saved gives "".
		assertEquals("", PluginBase.getSpString(activity, "platform", "missing"));
	}
}
