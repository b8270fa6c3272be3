package com.jalnero.conseilbienetre.network;

import com.android.volley.Response;

/**
 * Gets both the response and the error of a request.
 */
public interface VolleyListener<T> extends Response.Listener<T>, Response.ErrorListener {
}
