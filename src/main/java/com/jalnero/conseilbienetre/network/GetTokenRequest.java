/*
 * Fetches a token pair for a fid from the admin token endpoint and keeps it through putToken and
 * the related setters, not the NewApi ones used for booking tokens. Error handling mirrors the
 * booking variant: invalid_grant resets every preference, and a parsed error without a message
 * gets the code_not_ok string.
 */
package com.jalnero.conseilbienetre.network;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.custom.ConseilbienetrePrefs;
import com.jalnero.conseilbienetre.objects.Token;

import java.util.HashMap;
import java.util.Map;

public class GetTokenRequest extends CustomRequest<Token> {

    public GetTokenRequest (final VolleyListener<Token> listener, String fid) {
        super(Method.POST, "https://admin.api-host.example/api/oauth/token/new", Token.class, listener, getParams(fid, false), null, null, false, false);
    }

    /**
     * Both branches send the admin client credentials. Only the fid key changes:
     * pharmacy_fid_number when forPharmacy is set, fid_number otherwise, and the constructor
     * always passes false.
     */
    public static Map<String, String> getParams(String fid, boolean forPharmacy) {
        Map<String, String> params = new HashMap<>();
        params.put("client_id", "YOUR_ADMIN_CLIENT_ID");
        params.put("client_secret", "YOUR_ADMIN_CLIENT_SECRET");
        params.put("_format", "json");
        if (forPharmacy) {
            params.put("pharmacy_fid_number", fid);
        } else {
            params.put("fid_number", fid);
        }
        return params;
    }

    @Override
    public void deliverError(VolleyError error) {
        CustomError customError = parseError(error);
        // The reset runs before the listener is called, so the listener sees preferences that are
        // already cleared.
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
        // A null token skips the stores but is still forwarded to super.
        if (response != null) {
            ConseilbienetrePrefs.putToken(response.getAccessToken());
            ConseilbienetrePrefs.putRefreshToken(response.getRefreshToken());
            ConseilbienetrePrefs.putRequestTime(System.currentTimeMillis());
            ConseilbienetrePrefs.putExpirationTime(response.getExpiresIn());
        }
        super.deliverResponse(response);
    }
}
