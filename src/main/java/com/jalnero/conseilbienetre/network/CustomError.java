package com.jalnero.conseilbienetre.network;

import android.content.Context;

import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

/**
 * A request's error with the API's error code and description, read from its JSON body
 * ({"error": ..., "error_description": ...}), and a local text to show in their place.
 */
public class CustomError extends VolleyError {

    private String mServerErrorCode;
    private String mServerErrorDescription;
    private int mLocalErrorResource;

    public CustomError(VolleyError error) {
        super(error.networkResponse);
        initCause(error);
        if (networkResponse != null && networkResponse.data != null) {
            try {
                JsonObject body = JsonParser.parseString(new String(networkResponse.data, StandardCharsets.UTF_8)).getAsJsonObject();
                mServerErrorCode = getString(body, "error");
                mServerErrorDescription = getString(body, "error_description");
            } catch (RuntimeException e) {
                // Not the API's JSON error: there is no server code to read.
            }
        }
    }

    private static String getString(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    public String getServerErrorCode() {
        return mServerErrorCode;
    }

    public void setServerErrorCode(String serverErrorCode) {
        mServerErrorCode = serverErrorCode;
    }

    public void setServerErrorDescription(String serverErrorDescription) {
        mServerErrorDescription = serverErrorDescription;
    }

    public void setLocalErrorResource(int localErrorResource) {
        mLocalErrorResource = localErrorResource;
    }

    /**
     * The local text where one is set and a context is given, else the server's description.
     */
    public String getErrorMessage(Context context) {
        if (mLocalErrorResource != 0 && context != null) {
            return context.getString(mLocalErrorResource);
        }
        return mServerErrorDescription;
    }
}
