package com.jalnero.conseilbienetre.network

import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.jalnero.conseilbienetre.custom.ConseilbienetrePrefs
import java.nio.charset.Charset

/**
 * A request to the API whose answer Gson reads into cls. params go as the form, unless a body is
 * given, which goes as JSON instead. A request that needsToken sends the stored access token (the
 * booking one when newApi, else the admin one) and, when it is refused with invalid_grant, waits
 * for the matching refresh, which sends it again.
 */
open class CustomRequest<T>(
    method: Int,
    url: String,
    private val cls: Class<T>,
    listener: VolleyListener<T>?,
    private val params: Map<String, String>?,
    private val headers: Map<String, String>? = null,
    private val body: Any? = null,
    private val needsToken: Boolean = false,
    private val newApi: Boolean = false
) : Request<T>(method, url, listener), Cloneable {

    @JvmField
    protected var mListener: VolleyListener<T>? = listener

    override fun getParams(): Map<String, String>? = params

    override fun getHeaders(): Map<String, String> {
        val allHeaders = HashMap(headers ?: emptyMap())
        if (needsToken) {
            val token = if (newApi) ConseilbienetrePrefs.getNewApiToken() else ConseilbienetrePrefs.getToken()
            allHeaders["Authorization"] = "Bearer $token"
        }
        return allHeaders
    }

    override fun getBodyContentType(): String =
        if (body != null) "application/json; charset=utf-8" else super.getBodyContentType()

    override fun getBody(): ByteArray? =
        if (body != null) gson.toJson(body).toByteArray(Charsets.UTF_8) else super.getBody()

    override fun parseNetworkResponse(response: NetworkResponse): Response<T> {
        return try {
            val json = String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")))
            Response.success(gson.fromJson(json, cls), HttpHeaderParser.parseCacheHeaders(response))
        } catch (e: JsonSyntaxException) {
            Response.error(ParseError(e))
        }
    }

    override fun deliverResponse(response: T) {
        mListener?.onResponse(response)
    }

    /** The error as a CustomError, with the API's error code read from its body. */
    fun parseError(error: VolleyError?): CustomError? = error as? CustomError ?: error?.let { CustomError(it) }

    override fun deliverError(error: VolleyError?) {
        val customError = parseError(error)
        if (needsToken && "invalid_grant".equals(customError?.serverErrorCode, ignoreCase = true)) {
            if (newApi) NewApiRefreshTokenRequest.refreshToken(this) else RefreshTokenRequest.refreshToken(this)
            return
        }
        mListener?.onErrorResponse(customError)
    }

    /** A copy of this request, which can be sent again. */
    @Suppress("UNCHECKED_CAST")
    public override fun clone(): CustomRequest<T> = super.clone() as CustomRequest<T>

    companion object {
        private val gson = Gson()
    }
}
