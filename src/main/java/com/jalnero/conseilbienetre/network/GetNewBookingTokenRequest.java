/*
 * Requests a new token pair from the booking token endpoint by POSTing a fid with client
 * credentials, and saves the result in the NewApi slots of ConseilbienetrePrefs before passing it
 * on. On failure, an invalid_grant answer clears all preferences, and a parsed error with no
 * message is given the code_not_ok string.
 */
package com.jalnero.conseilbienetre.network;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.custom.ConseilbienetrePrefs;
import com.jalnero.conseilbienetre.objects.Token;

import java.util.HashMap;
import java.util.Map;

public class GetNewBookingTokenRequest extends CustomRequest<Token> {

    /**
     * The constructor passes false, so this request sends the fid under fid_number with the
     * booking credentials.
     */
    public GetNewBookingTokenRequest(final VolleyListener<Token> listener, String fid) {
        super(Method.POST, "https://www.api-host.example/api/oauth/v2/token/new", Token.class, listener, getParams(fid, false), null, null, false, true);
    }

    /**
     * With forPharmacy set, the fid goes under pharmacy_fid_number with the admin client
     * credentials instead.
     */
    public static Map<String, String> getParams(String fid, boolean forPharmacy) {
        Map<String, String> params = new HashMap<>();
        params.put("_format", "json");
        if (forPharmacy) {
            params.put("pharmacy_fid_number", fid);
            params.put("client_id", "YOUR_ADMIN_CLIENT_ID");
            params.put("client_secret", "YOUR_ADMIN_CLIENT_SECRET");
        } else {
            params.put("fid_number", fid);
            params.put("client_id", "YOUR_BOOKING_CLIENT_ID");
            params.put("client_secret", "YOUR_BOOKING_CLIENT_SECRET");
        }
        return params;
    }

    @Override
    public void deliverError(VolleyError error) {
        CustomError customError = parseError(error);
        // The match ignores case, so INVALID_GRANT also wipes the preferences. A null parsed error
        // skips both branches and reaches the listener as null.
        if (customError != null && "invalid_grant".equalsIgnoreCase(customError.getServerErrorCode())) {
            ConseilbienetrePrefs.reset();
            customError.setLocalErrorResource(R.string.code_not_ok);
        } else if (customError != null && TextUtils.isEmpty(customError.getErrorMessage(null))) {
            customError.setLocalErrorResource(R.string.code_not_ok);
        }
        if (mListener != null) {
            mListener.onErrorResponse(customError);
        }
    }

    @Override
    protected void deliverResponse(Token response) {
        // Prefs are written before super delivers, so the listener can already read the new token
        // from them. The request time is the wall-clock milliseconds at delivery.
        if (response != null) {
            ConseilbienetrePrefs.putNewApiToken(response.getAccessToken());
            ConseilbienetrePrefs.putNewApiRefreshToken(response.getRefreshToken());
            ConseilbienetrePrefs.putNewApiRequestTime(System.currentTimeMillis());
            ConseilbienetrePrefs.putNewApiExpirationTime(response.getExpiresIn());
        }
        super.deliverResponse(response);
    }
}
