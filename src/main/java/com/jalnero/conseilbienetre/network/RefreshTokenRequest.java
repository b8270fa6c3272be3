/*
 * Merges admin-token refreshes into rounds, the same way as the booking variant but with the admin
 * endpoint and token slots. Callers park their request in a static list, and one refresh at a time
 * is kept in sInstance. A successful refresh saves the tokens and queues a clone of each parked
 * request again. invalid_grant triggers a single GetTokenRequest with the stored fid. Its success
 * requeues the list, and its failure, like any other error, goes to every parked request after the
 * round is reset.
 */
package com.jalnero.conseilbienetre.network;

import com.android.volley.VolleyError;
import com.jalnero.conseilbienetre.custom.ConseilbienetrePrefs;
import com.jalnero.conseilbienetre.objects.Token;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RefreshTokenRequest extends CustomRequest<Token> {

    private static ArrayList<CustomRequest<?>> sWaitingRequests = new ArrayList<>();
    private static RefreshTokenRequest sInstance;

    /**
     * Success only needs the requeue, since GetTokenRequest has already saved the tokens. Failure
     * passes true so that a second invalid_grant does not loop into another token request.
     */
    private VolleyListener<Token> mGetTokenListener = new VolleyListener<Token>() {

        @Override
        public void onResponse(Token response) {
            notifyListeners();
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            deliverError(error, true);
        }
    };

    private RefreshTokenRequest () {
        super(Method.POST, "https://admin.api-host.example/api/oauth/token/refresh", Token.class, null, getRefreshParams(), null, null, false, false);
    }

    /**
     * A refresh is queued only while sInstance is null. Requests added during a round wait for
     * that round's single result.
     */
    public static void refreshToken (CustomRequest<?> request) {
        synchronized (sWaitingRequests) {
            sWaitingRequests.add(request);
        }
        if (sInstance == null) {
            sInstance = new RefreshTokenRequest();
            VolleyHelper.addRequest(sInstance, true);
        }
    }

    /**
     * The refresh token is read when the round's instance is constructed.
     */
    private static Map<String, String> getRefreshParams() {
        String refreshToken = ConseilbienetrePrefs.getRefreshToken();
        Map<String, String> params = new HashMap<>();
        params.put("client_id", "YOUR_ADMIN_CLIENT_ID");
        params.put("client_secret", "YOUR_ADMIN_CLIENT_SECRET");
        params.put("refresh_token", refreshToken);
        return params;
    }

    @Override
    protected void deliverResponse(Token response) {
        ConseilbienetrePrefs.putToken(response.getAccessToken());
        ConseilbienetrePrefs.putRefreshToken(response.getRefreshToken());
        ConseilbienetrePrefs.putRequestTime(System.currentTimeMillis());
        ConseilbienetrePrefs.putExpirationTime(response.getExpiresIn());
        notifyListeners();
    }

    private void notifyListeners () {
        synchronized (sWaitingRequests) {
            for (CustomRequest<?> request : sWaitingRequests) {
                VolleyHelper.addRequest(request.clone(), true);
            }
            /** Clear the list */
            sWaitingRequests.clear();
        }
        /** Clear this instance */
        sInstance = null;
    }

    @Override
    public void deliverError(VolleyError error) {
        deliverError(error, false);
    }

    @SuppressWarnings("unchecked")
    private void deliverError(VolleyError error, boolean alreadyCalled) {
        /** Get CustomError object */
        CustomError customError = error instanceof CustomError ? (CustomError) error : parseError(error);

        if (customError != null && "invalid_grant".equalsIgnoreCase(customError.getServerErrorCode()) && !alreadyCalled) {
            /** If there is invalid grant, request a new token */
            VolleyHelper.addRequest(new GetTokenRequest(mGetTokenListener, ConseilbienetrePrefs.getFid()), true);
        } else {
            ArrayList<CustomRequest<?>> waitingRequests;
            // Working from a copy lets the shared list and sInstance be reset first. A request
            // that re-enters refreshToken while being told of the error therefore begins a new
            // round.
            waitingRequests = (ArrayList<CustomRequest<?>>) sWaitingRequests.clone();
            sWaitingRequests.clear();
            sInstance = null;

            if (customError != null) {
                customError.setServerErrorCode(null);
                customError.setServerErrorDescription(null);
            }

            for (CustomRequest<?> request : waitingRequests) {
                /** Notify callers of the error */
                request.deliverError(customError);
            }
        }
    }
}
