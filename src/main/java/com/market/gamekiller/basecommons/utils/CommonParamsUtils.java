/*
 * Builds a new map on each call holding deviceId and packageName. The overloads without a Context
 * read BaseApplication, so its onCreate must have run. The device id is ANDROID_ID when set, and
 * otherwise a random UUID kept in private preferences, so it stays the same across calls and
 * restarts.
 */
package com.market.gamekiller.basecommons.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.market.gamekiller.basecommons.base.BaseApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Public request parameters sent with every request: a per-install device id and the package name.
 */
public class CommonParamsUtils {

    private static final String PREFS = "common_params";
    private static final String KEY_DEVICE_ID = "device_id";

    public static Map<String, Object> getPublicParams() {
        return getPublicParams(BaseApplication.baseApplication);
    }

    public static Map<String, Object> getPublicParams(Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", getDeviceId(context));
        params.put("packageName", context.getPackageName());
        return params;
    }

    /**
     * Returns the same map as getPublicParams; the Any-named forms add no keys.
     */
    public static Map<String, Object> getPublicNewParamsAny() {
        return getPublicParams(BaseApplication.baseApplication);
    }

    public static Map<String, Object> getPublicNewParamsAny(Context context) {
        return getPublicParams(context);
    }

    private static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty ANDROID_ID falls through to the stored id.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = prefs.getString(KEY_DEVICE_ID, null);
        // Only the first call without a stored id creates one. apply writes in the background, but
        // later reads in this process already see the new id.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }
}
