/*
 * Merges booking-token refreshes into rounds. Every request that needs a new token is parked in a
 * static list, and the single refresh call in flight is held in sInstance. On success, the new
 * tokens are saved and a clone of each parked request is queued again. If the refresh is refused
 * with invalid_grant, one full GetNewBookingTokenRequest is made with the stored booking fid. Its
 * outcome either requeues the parked requests or fails them all with one error. sInstance is
 * cleared when either path ends, so the next refreshToken call starts a new round.
 */
package com.jalnero.conseilbienetre.network;

import com.android.volley.VolleyError;
import com.jalnero.conseilbienetre.custom.ConseilbienetrePrefs;
import com.jalnero.conseilbienetre.objects.Token;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewApiRefreshTokenRequest extends CustomRequest<Token> {

    private static ArrayList<CustomRequest<?>> sWaitingRequests = new ArrayList<>();
    private static NewApiRefreshTokenRequest sInstance;

    /**
     * Listener for the fallback token request. That request stores the tokens itself, so on
     * success only the requeue is left. On failure it passes true, so no second fallback is tried.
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

    private NewApiRefreshTokenRequest() {
        super(Method.POST, "https://www.api-host.example/api/oauth/v2/token/refresh", Token.class, null, getRefreshParams(), null, null, false, true);
    }

    /**
     * Only the first caller of a round builds and queues the refresh. Later callers just join the
     * waiting list until sInstance is cleared.
     */
    public static void refreshToken(CustomRequest<?> request) {
        synchronized (sWaitingRequests) {
            sWaitingRequests.add(request);
        }
        if (sInstance == null) {
            sInstance = new NewApiRefreshTokenRequest();
            VolleyHelper.addRequest(sInstance, true);
        }
    }

    /**
     * The stored refresh token is read once, when the instance is built at the start of a round.
     */
    private static Map<String, String> getRefreshParams() {
        String refreshToken = ConseilbienetrePrefs.getNewApiRefreshToken();
        Map<String, String> params = new HashMap<>();
        params.put("client_id", "YOUR_BOOKING_CLIENT_ID");
        params.put("client_secret", "YOUR_BOOKING_CLIENT_SECRET");
        params.put("refresh_token", refreshToken);
        return params;
    }

    @Override
    protected void deliverResponse(Token response) {
        ConseilbienetrePrefs.putNewApiToken(response.getAccessToken());
        ConseilbienetrePrefs.putNewApiRefreshToken(response.getRefreshToken());
        ConseilbienetrePrefs.putNewApiRequestTime(System.currentTimeMillis());
        ConseilbienetrePrefs.putNewApiExpirationTime(response.getExpiresIn());
        notifyListeners();
    }

    private void notifyListeners() {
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

    /**
     * Errors that come back through mGetTokenListener are already CustomError, so they are not
     * parsed a second time.
     */
    @SuppressWarnings("unchecked")
    private void deliverError(VolleyError error, boolean alreadyCalled) {
        /** Get CustomError object */
        CustomError customError = error instanceof CustomError ? (CustomError) error : parseError(error);

        if (customError != null && "invalid_grant".equalsIgnoreCase(customError.getServerErrorCode()) && !alreadyCalled) {
            /** If there is invalid grant, request a new token */
            VolleyHelper.addRequest(new GetNewBookingTokenRequest(mGetTokenListener, ConseilbienetrePrefs.getNewApiFid()), true);
        } else {
            ArrayList<CustomRequest<?>> waitingRequests;
            // Copying and clearing before delivery means that a request calling refreshToken again
            // from its own error handler starts a fresh round, not this list. Each waiting request
            // gets the error with the server code and description removed.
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
