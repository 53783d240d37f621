package com.mellerel.bcore.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.Toast;

import com.youzu.bcore.base.BCoreLog;
import com.youzu.bcore.base.BCoreModule;
import com.youzu.bcore.base.BCoreUrls;
import com.youzu.bcore.base.OnModuleListener;
import com.youzu.bcore.utils.ClassUtils;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Singleton "platform" module. Lifecycle events and calls go to PlatformHandler, and results go
 * back to the module listener.
 */
public class PlatformModule extends BCoreModule {

	private Handler mHandler;
	private volatile boolean resumed = true;

	private PlatformModule() {
	}

	/**
	 * Holder idiom: the instance is created on the first getInstance call, and class
	 * initialization guarantees that only one instance exists across threads.
	 */
	private static class InstanceHolder {
		private static final PlatformModule mInstance = new PlatformModule();
	}

	public static final PlatformModule getInstance() {
		return InstanceHolder.mInstance;
	}

	@Override
	public void attachBaseContext(Application app, Context base, String meta) {
		BCoreLog.d("attachBaseContext");
		PlatformHandler.getInstance().attachBaseContext(base, meta);
	}
	
	@Override
	public void appOnCreate(Context base) {
		BCoreLog.d("applicationOnCreate");
		PlatformHandler.getInstance().appOnCreate(base.getApplicationContext());
	}

	@Override
	public void resetActivity(Activity activity) {
		super.resetActivity(activity);

		PlatformHandler.getInstance().resetActivity(activity);
	}

	@Override
	public void init(Activity activity, Map<String, String> params,
			OnModuleListener listener) {
		super.init(activity, params, listener);
		BCoreLog.d("init");
		if (BCoreUrls.getInstance().mUrlType != 0) { // 控制了网络了
			Toast.makeText(activity, "当前网络受到控制,首先链接为：" + BCoreUrls.getInstance().getFirstUrl() , Toast.LENGTH_SHORT).show();
		} 
		// mHandler is assigned only here, so init must run before moduleCallback posts to it.
		HandlerThread handlerThread = new HandlerThread("platformcallback");
		handlerThread.start();
		mHandler = new Handler(handlerThread.getLooper());
		PlatformHandler.getInstance().closeLogo(params);
		PlatformHandler.getInstance().init(activity);
	}

	@Override
	public String getModuleName() {
		return "platform";
	}

	@Override
	public String getModuleVersion() {
		return "4.7.2";
	}

	@Override
	public Object callFunction(String name, Map<String, Object> params) {
		BCoreLog.d("callFunction");
		if (!isInit()) {
			BCoreLog.w("platform module uninit, please init");
			return null;
		}
		
		Object object = null;
		// getDeclaredMethods sees only methods declared on the handler's own class, and only the
		// name is compared. Any overload with that name sends the call to the handler. Otherwise
		// getFuncClass supplies the target.
		Method[] methods = PlatformHandler.getInstance().getClass().getDeclaredMethods();
		for(Method method : methods){
			if(method.getName().equals(name)){
				object = PlatformHandler.getInstance(); 
				break;
			}
		}
		
		if (object == null) {
			object = PlatformHandler.getInstance().getFuncClass(name);
		}
		return ClassUtils.invoke(object, "platform", name, params);
	}

	@Override
	public void onModuleCallback(String funcName, String appParams) {
		super.onModuleCallback(funcName, appParams);
		PlatformHandler.getInstance().onModuleCallback(funcName, appParams);
	}

	@Override
	public void onStart() {
		BCoreLog.d("onStart");
		PlatformHandler.getInstance().onStart();
	}

	@Override
	public void onResume() {
		BCoreLog.d("onResume");
		
		// The moduleCallback polling thread waits until resumed is true again.
		resumed = true;
		PlatformHandler.getInstance().onResume();
	}

	@Override
	public void onPause() {
		BCoreLog.d("onPause");

		resumed = false;
		PlatformHandler.getInstance().onPause();
	}

	@Override
	public void onStop() {
		BCoreLog.d("onStop");

		PlatformHandler.getInstance().onStop();
	}

	@Override
	public void onRestart() {
		BCoreLog.d("onRestart");

		PlatformHandler.getInstance().onRestart();
	}

	@Override
	public void onNewIntent(Intent intent) {
		BCoreLog.d("onNewIntent");

		PlatformHandler.getInstance().onNewIntent(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		BCoreLog.d("onActivityResult");

		PlatformHandler.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		BCoreLog.d("onSaveInstanceState");

		PlatformHandler.getInstance().onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		BCoreLog.d("onConfigurationChanged");

		PlatformHandler.getInstance().onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		BCoreLog.d("onRequestPermissionsResult");

		PlatformHandler.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onDestroy() {
		BCoreLog.d("onDestroy");

		PlatformHandler.getInstance().onDestroy();
	}

	/**
	 * Delivers a result on the UI thread after 150 ms, and only once the activity is resumed.
	 * Returns true as soon as the task is posted, even if it is later dropped.
	 */
	public boolean moduleCallback(final String funcName, final String appParams) {
		BCoreLog.d("moduleCallback: " + funcName + ", " + appParams);
		if (mModuleListener == null) {
			BCoreLog.w("modulelistener is null, callback failed");
			return false;
		}

        // wait until the activity is resumed before delivering the callback
        mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
                // Polls every 150 ms while paused. If the activity is gone or finishing, it stops
                // with no delivery. This runs on the single handler thread, so later callbacks
                // queue behind it and keep their order.
                while(!resumed){
                    Activity activity = PlatformModule.getInstance().getActivity();
                    if(activity==null||activity.isFinishing()){
                        return;
                    }
                    try {
                        Thread.sleep(150);
                    } catch (InterruptedException e) {
                    }
                }
                // The activity may have finished while waiting, so it is checked again.
                Activity activity = PlatformModule.getInstance().getActivity();
                if(activity!=null&&!activity.isFinishing()){
                	activity.runOnUiThread(new Runnable() {
					    @Override
					    public void run() {
					    	BCoreLog.v("callback: " + funcName + ", " + appParams);
                            mModuleListener.onModule(getModuleName(), funcName,
                                    appParams);
					    }
                    });
                }

			}
		}, 150);
        
		return true;
	}

	/**
	 * Delivers without waiting for resume. Returns false when there is no listener or no live
	 * activity.
	 */
	public boolean moduleCallbackNoDelay(final String funcName, final String appParams) {
		BCoreLog.d("moduleCallback: " + funcName + ", " + appParams);
		if (mModuleListener == null) {
			BCoreLog.w("modulelistener is null, callback failed");
			return false;
		}
		Activity activity = PlatformModule.getInstance().getActivity();
		if(activity!=null&&!activity.isFinishing()){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					BCoreLog.v("callback: " + funcName + ", " + appParams);
					mModuleListener.onModule(getModuleName(), funcName,
							appParams);
				}
			});

			return true;
		}else{
			return false;
		}

	}

	/**
	 * Same as moduleCallbackNoDelay, but routed to onModuleInner and with no result.
	 */
	public void onModuleinner(final String funcName, final String appParams) {
		BCoreLog.d("moduleCallback: " + funcName + ", " + appParams);
		if (mModuleListener == null) {
			BCoreLog.w("modulelistener is null, callback failed");
			return;
		}
		Activity activity = PlatformModule.getInstance().getActivity();
		if(activity!=null&&!activity.isFinishing()){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					BCoreLog.v("callback: " + funcName + ", " + appParams);
					mModuleListener.onModuleInner(getModuleName(), funcName,
							appParams);
				}
			});
		}
	}

	@Override
	public void onCheckInvoke(String srcModuleName, String funcName, Map<String, Object> params) {
		super.onCheckInvoke(srcModuleName, funcName, params);
		// Of the checked invocations, only "reportMonitor" is forwarded to the handler.
		if("reportMonitor".equals(funcName)){
			PlatformHandler.getInstance().reportMonitor(params);
		}
	}
}
