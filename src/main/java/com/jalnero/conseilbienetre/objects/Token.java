package com.jalnero.conseilbienetre.objects;

import com.google.gson.annotations.SerializedName;

/**
 * An OAuth token as the API returns it.
 */
public class Token {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("refresh_token")
    private String refreshToken;

    /** Lifetime of the access token, in seconds. */
    @SerializedName("expires_in")
    private long expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }
}
