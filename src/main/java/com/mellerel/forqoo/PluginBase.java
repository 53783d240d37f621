package com.mellerel.forqoo;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginBase {

    private static PluginBase _instance;

    public static PluginBase getInstance() {

        if (_instance == null) {
            _instance = new PluginBase();
        }
        return _instance;
    }

    /**
     * Builds {"uid": pUid}, which is passed to login verification.
     */
    public static JSONObject loginParams(String pUid) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", pUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Reads from the private preferences file named pKey. A missing key yields "".
     */
    public static String getSpString(Context context, String pKey, String key) {
        SharedPreferences preferences = context.getSharedPreferences(pKey, Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    /**
     * commit writes synchronously and returns whether the write succeeded.
     */
    public static boolean saveSpString(Context context, String pKey, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(pKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        return editor.putString(key, value).commit();
    }

}
