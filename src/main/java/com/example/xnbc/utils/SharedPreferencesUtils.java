/*
 * Stores the user's session fields in one private preferences file: every method opens the same
 * named file, then reads one key with a fixed default or writes one key through an editor. The
 * strings and the cancel flag live in that one file, so clearUserMsg resets all of them at once.
 */
package com.example.xnbc.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user's data, kept in one SharedPreferences file. Strings default to "", the
 * cancel flag to false.
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "xnbc_user";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_USER_PHONE = "userPhone";
    private static final String KEY_USER_PWD = "userPwd";
    private static final String KEY_USER_LEVEL = "userLevel";
    private static final String KEY_USER_TOKEN = "userToken";
    private static final String KEY_IS_CANCEL = "isCancel";

    /**
     * Android caches the preferences object per file name within a process, so looking it up on
     * every call does not reread the disk.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key) {
        // A missing key yields "" rather than null, so callers test for emptiness, not for null.
        return prefs(context).getString(key, "");
    }

    private static void saveString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after a save already sees the new value. Putting null removes the key, after
        // which the getter returns "".
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getUserId(Context context) {
        return getString(context, KEY_USER_ID);
    }

    public static void saveUserId(Context context, String userId) {
        saveString(context, KEY_USER_ID, userId);
    }

    public static String getUserPhone(Context context) {
        return getString(context, KEY_USER_PHONE);
    }

    public static void saveUserPhone(Context context, String phone) {
        saveString(context, KEY_USER_PHONE, phone);
    }

    public static String getUserPwd(Context context) {
        return getString(context, KEY_USER_PWD);
    }

    public static void saveUserPwd(Context context, String pwd) {
        saveString(context, KEY_USER_PWD, pwd);
    }

    public static String getUserLevel(Context context) {
        return getString(context, KEY_USER_LEVEL);
    }

    public static String getUserToken(Context context) {
        return getString(context, KEY_USER_TOKEN);
    }

    public static boolean getIsCancel(Context context) {
        return prefs(context).getBoolean(KEY_IS_CANCEL, false);
    }

    public static void saveIsCancel(Context context, boolean isCancel) {
        prefs(context).edit().putBoolean(KEY_IS_CANCEL, isCancel).apply();
    }

    /** Logout: removes everything stored for the user. */
    public static void clearUserMsg(Context context) {
        // Afterwards getIsCancel reads false again, because the key is gone and its default
        // applies.
        prefs(context).edit().clear().apply();
    }
}
