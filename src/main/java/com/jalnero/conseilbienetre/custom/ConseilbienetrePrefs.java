/*
 * Keeps the app's values in one private SharedPreferences file behind static methods, so any class
 * can read them without a Context. init must run first, as ConseilbienetreApplication.onCreate
 * does; until then sPrefs is null and every other call throws NullPointerException. There are two
 * parallel sets of slots, admin and new-API, holding the same kinds of value. Each write goes
 * through apply(), which updates the in-memory values at once and writes to disk later.
 */
package com.jalnero.conseilbienetre.custom;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values, in one SharedPreferences file. The admin token slots are used by
 * GetTokenRequest and RefreshTokenRequest, the new-API ones by the booking requests.
 */
public class ConseilbienetrePrefs {

    /**
     * Tests open this file by the same name to write and check values directly, so renaming it
     * breaks them.
     */
    private static final String PREFS_NAME = "conseilbienetre_prefs";

    /**
     * These strings are the stored keys. TokenFlowTest builds them as an optional "new_api_"
     * prefix plus the admin key, so the two sets must keep that pattern.
     */
    private static final String TOKEN = "token";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String REQUEST_TIME = "request_time";
    private static final String EXPIRATION_TIME = "expiration_time";
    private static final String FID = "fid";
    private static final String NEW_API_TOKEN = "new_api_token";
    private static final String NEW_API_REFRESH_TOKEN = "new_api_refresh_token";
    private static final String NEW_API_REQUEST_TIME = "new_api_request_time";
    private static final String NEW_API_EXPIRATION_TIME = "new_api_expiration_time";
    private static final String NEW_API_FID = "new_api_fid";
    private static final String ENTERED_FID = "entered_fid";

    private static SharedPreferences sPrefs;

    public static void init(Context context) {
        sPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Removes every stored value. */
    public static void reset() {
        // Clears both token sets and the entered fid alike.
        sPrefs.edit().clear().apply();
    }

    public static void putToken(String token) {
        sPrefs.edit().putString(TOKEN, token).apply();
    }

    public static String getToken() {
        return sPrefs.getString(TOKEN, null);
    }

    public static void putRefreshToken(String refreshToken) {
        sPrefs.edit().putString(REFRESH_TOKEN, refreshToken).apply();
    }

    public static String getRefreshToken() {
        return sPrefs.getString(REFRESH_TOKEN, null);
    }

    /** Time of the token's delivery, in milliseconds. */
    public static void putRequestTime(long requestTime) {
        sPrefs.edit().putLong(REQUEST_TIME, requestTime).apply();
    }

    /** Lifetime of the token, in seconds. */
    public static void putExpirationTime(long expirationTime) {
        // The lifetime is stored in seconds while the request time is in milliseconds: a token
        // delivered at 1000000 ms with a lifetime of 3600 s lapses at 1000000 + 3600 × 1000 =
        // 4600000 ms.
        sPrefs.edit().putLong(EXPIRATION_TIME, expirationTime).apply();
    }

    public static String getFid() {
        return sPrefs.getString(FID, null);
    }

    public static void putNewApiToken(String token) {
        sPrefs.edit().putString(NEW_API_TOKEN, token).apply();
    }

    public static String getNewApiToken() {
        return sPrefs.getString(NEW_API_TOKEN, null);
    }

    public static void putNewApiRefreshToken(String refreshToken) {
        sPrefs.edit().putString(NEW_API_REFRESH_TOKEN, refreshToken).apply();
    }

    public static String getNewApiRefreshToken() {
        return sPrefs.getString(NEW_API_REFRESH_TOKEN, null);
    }

    public static void putNewApiRequestTime(long requestTime) {
        sPrefs.edit().putLong(NEW_API_REQUEST_TIME, requestTime).apply();
    }

    public static void putNewApiExpirationTime(long expirationTime) {
        sPrefs.edit().putLong(NEW_API_EXPIRATION_TIME, expirationTime).apply();
    }

    public static String getNewApiFid() {
        return sPrefs.getString(NEW_API_FID, null);
    }

    /** The fid the user entered, which RegisterBookingToken registers. */
    public static String getEnteredFid() {
        return sPrefs.getString(ENTERED_FID, null);
    }
}
