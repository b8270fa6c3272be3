package com.jalnero.conseilbienetre.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one request queue.
 */
public class VolleyHelper {

    /**
     * When this system property is set (e.g. http://127.0.0.1:8089), it replaces the scheme and
     * host of every request's URL.
     */
    public static final String API_BASE = "api.base";

    private static RequestQueue sRequestQueue;

    public static void init(Context context) {
        sRequestQueue = Volley.newRequestQueue(context, new HurlStack(url -> {
            String base = System.getProperty(API_BASE);
            return base == null ? url : url.replaceFirst("^[a-z]+://[^/]+", base);
        }));
    }

    public static void addRequest(Request<?> request, boolean shouldCache) {
        request.setShouldCache(shouldCache);
        sRequestQueue.add(request);
    }
}
