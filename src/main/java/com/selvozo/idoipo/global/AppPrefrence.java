/*
 * Keeps login state, counters, binding flags and cached JSON lists in one private
 * SharedPreferences file; each public method is a typed read or write of one fixed key. Writes go
 * through apply(), so a getter called right after its setter already sees the new value, while the
 * save to disk happens in the background. A missing key falls back to a default: "" for strings,
 * false for flags, and an int default chosen per key. Some keys are built from an id, which gives
 * one entry per province or city.
 */
package com.selvozo.idoipo.global;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvozo.idoipo.R;

/**
 * Values kept between runs, in one SharedPreferences file. Each getter reads the key its setter writes.
 */
public class AppPrefrence {

    private static final String PREFS_NAME = "idoipo_prefs";

    /**
     * Opens the file on each call; the platform keeps one SharedPreferences object per name in a
     * process, so every caller shares the same in-memory values.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as the empty string, never null, so callers test with isEmpty.
     */
    private static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    private static void putString(Context context, String key, String value) {
        // apply() updates memory at once and saves to disk later, without reporting whether the
        // save worked.
        prefs(context).edit().putString(key, value).apply();
    }

    private static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    private static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getToken(Context context) {
        return getString(context, "token");
    }

    public static void saveToken(Context context, String token) {
        putString(context, "token", token);
    }

    public static void saveTokenLimit(Context context, String tokenLimit) {
        putString(context, "tokenlimit", tokenLimit);
    }

    public static void savePhone(Context context, String phone) {
        putString(context, "phone", phone);
    }

    /**
     * -1 means no user id was stored, the same userid that IdoipoApplication treats as signed out.
     */
    public static int getCurrentId(Context context) {
        return getInt(context, "current_id", -1);
    }

    public static void saveCurrentId(Context context, int userId) {
        putInt(context, "current_id", userId);
    }

    /**
     * 0 when no role was ever saved.
     */
    public static int getRoleType(Context context) {
        return getInt(context, "role_type", 0);
    }

    public static void saveRoleType(Context context, int roleType) {
        putInt(context, "role_type", roleType);
    }

    /**
     * 0 until setFirstTime stores another value.
     */
    public static int getFirstTime(Context context) {
        return getInt(context, "first_time", 0);
    }

    public static void setFirstTime(Context context, int firstTime) {
        putInt(context, "first_time", firstTime);
    }

    /**
     * false both when unbound and when the flag was never saved.
     */
    public static boolean isQQBinded(Context context) {
        return getBoolean(context, "qq_binded");
    }

    public static void saveQQBinded(Context context, boolean binded) {
        putBoolean(context, "qq_binded", binded);
    }

    public static boolean isWXBinded(Context context) {
        return getBoolean(context, "wx_binded");
    }

    /**
     * Writes the key that isWXBinded reads.
     */
    public static void saveWeixinBinded(Context context, boolean binded) {
        putBoolean(context, "wx_binded", binded);
    }

    /**
     * This counter and the two below read 0 when nothing was saved.
     */
    public static int getClientUnreadCount(Context context) {
        return getInt(context, "client_unread_count", 0);
    }

    public static void saveClientUnreadCount(Context context, int count) {
        putInt(context, "client_unread_count", count);
    }

    public static int getOrderCount(Context context) {
        return getInt(context, "order_count", 0);
    }

    public static void saveOrderCount(Context context, int count) {
        putInt(context, "order_count", count);
    }

    public static int getRemoteMsgCount(Context context) {
        return getInt(context, "remote_msg_count", 0);
    }

    public static void saveRemoteMsgCount(Context context, int count) {
        putInt(context, "remote_msg_count", count);
    }

    public static String getEncryptionKey(Context context) {
        return getString(context, "encryption_key");
    }

    public static void saveEncryptionKey(Context context, String key) {
        putString(context, "encryption_key", key);
    }

    /**
     * Unlike the other strings, this falls back to the version_name string resource instead of ""
     * when the key is absent.
     */
    public static String getCurVersionNo(Context context) {
        return prefs(context).getString("cur_version_no", context.getString(R.string.version_name));
    }

    public static String getProvinceData(Context context) {
        return getString(context, "province_data");
    }

    public static void saveProvinceData(Context context, String json) {
        putString(context, "province_data", json);
    }

    /**
     * One key per province: for example, provinceId "11" reads "cities_data_11", and a province
     * never saved reads "".
     */
    public static String getCitiesData(Context context, String provinceId) {
        return getString(context, "cities_data_" + provinceId);
    }

    public static void saveCitiesdData(Context context, String provinceId, String json) {
        putString(context, "cities_data_" + provinceId, json);
    }

    /**
     * One key per city, built the same way as the cities keys; an unsaved city reads "".
     */
    public static String getDistrictsData(Context context, String cityId) {
        return getString(context, "districts_data_" + cityId);
    }

    public static void saveDistrictsData(Context context, String cityId, String json) {
        putString(context, "districts_data_" + cityId, json);
    }

    public static String getConsultantFilterData(Context context) {
        return getString(context, "consultant_filter_data");
    }

    public static void saveConsultantFilterData(Context context, String json) {
        putString(context, "consultant_filter_data", json);
    }

    /**
     * The stored int is boxed, so the result is never null; -1 means nothing was selected.
     */
    public static Integer getConsultantSelectedData(Context context) {
        return getInt(context, "consultant_selected_data", -1);
    }

    public static void saveConsultantSelectedData(Context context, int selected) {
        putInt(context, "consultant_selected_data", selected);
    }

    public static String getInvestorFilterData(Context context) {
        return getString(context, "investor_filter_data");
    }

    public static void saveInvestorFilterData(Context context, String json) {
        putString(context, "investor_filter_data", json);
    }

    /**
     * key is appended to "investor_selected_", so each filter key gets its own stored value.
     */
    public static String getInvestorSelectedData(Context context, String key) {
        return getString(context, "investor_selected_" + key);
    }

    public static void saveInvestorSelectedData(Context context, String key, String value) {
        putString(context, "investor_selected_" + key, value);
    }
}
