/*
 * Reads and writes the access token, refresh token and token expiry through Prefs, behind a lazily
 * created shared instance from builder(). Getters return the stored values, or an empty string or
 * zero when nothing was saved.
 */
package com.evvidor.seminarma;

import android.os.CountDownTimer;

import com.evvidor.seminarma.others.tools.Prefs;

public class TokenManager {

    private static TokenManager tokenManager;
    private String refresh_token;
    private String access_token;

    public CountDownTimer countDownTimer;

    public TokenManagerCallBack callBack;

    public void setCallBack(TokenManagerCallBack callBack) {
        this.callBack = callBack;
    }

    public static TokenManager builder() {

        if (tokenManager == null) {
            tokenManager = new TokenManager();
        }
        return tokenManager;
    }

    /**
     * StoredPref
     */
    public void setExpireDuration(long _expire) {
        Prefs.putLong("expire_duration", _expire);
    }

    public long getExpireDuration() {
        return Prefs.getLong("expire_duration", 0);
    }

    /**
     * StoredPref
     */
    public boolean isTokenActive() {
        long _currentMillies = System.currentTimeMillis();
        // active only while more than two days remain before expiry
        if (getExpireDuration() - _currentMillies  > 172_800_000) {
            return true;
        }
        return false;
    }

    public void setAccessToken(String access_token) {
        Prefs.putString("access_token", access_token);
        // Saving an access token also sets the isActive flag in Prefs.
        Prefs.putBoolean("isActive", true);
    }

    public void setRefreshToken(String refresh_token) {
        Prefs.putString("refresh_token", refresh_token);
    }

    /**
     * StoredPref
     */
    public String getAccessToken() {
        // Re-read from Prefs on each call; the field only keeps the last value read.
        access_token = Prefs.getString("access_token", "");
        return access_token;
    }

    /**
     * StoredPref
     */
    public String getRefreshToken() {
        refresh_token = Prefs.getString("refresh_token", "");
        return refresh_token;
    }


    public interface TokenManagerCallBack {
        void onErrorToken(String msg);
        void onCreateToken(String msg);
    }


}
