/*
 * Runs every test twice, once for the admin token and once for the booking token, against a fresh
 * local ApiServer that knows fid 1234. Each run checks the stored slots of its own kind. It also
 * counts, per path, how many requests reached the server, which shows whether waiting requests
 * shared one refresh and were sent again.
 */
package com.jalnero.conseilbienetre.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.android.volley.Request;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.objects.BookingRegisterResponse;
import com.jalnero.conseilbienetre.objects.Token;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

import java.util.Arrays;
import java.util.Collection;

import stubs.ApiServer;

/**
 * The admin token (newApi false) and the booking token (newApi true): getting one for a fid, and
 * its refresh, against the stand-in server.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class TokenFlowTest {

    private static final String FID = "1234";

    @ParameterizedRobolectricTestRunner.Parameters(name = "newApi={0}")
    public static Collection<Object[]> kinds() {
        return Arrays.asList(new Object[] {false}, new Object[] {true});
    }

    private final boolean newApi;
    private final String prefix;
    private final String tokenPath;
    private Context context;
    private SharedPreferences prefs;
    private ApiServer server;

    public TokenFlowTest(boolean newApi) {
        this.newApi = newApi;
        // Matches the key names in ConseilbienetrePrefs, where each new-API key is the admin key
        // with this prefix.
        prefix = newApi ? "new_api_" : "";
        // These are the same paths as the server's token endpoints, so getCalls(tokenPath +
        // "refresh") counts refreshes of this kind only.
        tokenPath = newApi ? "/api/oauth/v2/token/" : "/api/oauth/token/";
    }

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(0, FID);
        System.setProperty(VolleyHelper.API_BASE, "http://127.0.0.1:" + server.getPort());
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("conseilbienetre_prefs", Context.MODE_PRIVATE);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(VolleyHelper.API_BASE);
    }

    private Answer<Token> getToken(String fid) throws InterruptedException {
        Answer<Token> answer = new Answer<>();
        VolleyHelper.addRequest(newApi ? new GetNewBookingTokenRequest(answer, fid) : new GetTokenRequest(answer, fid), true);
        return answer.await();
    }

    private void refreshToken(CustomRequest<?> request) {
        if (newApi) {
            NewApiRefreshTokenRequest.refreshToken(request);
        } else {
            RefreshTokenRequest.refreshToken(request);
        }
    }

    /** A request that needs the token of this kind. */
    private CustomRequest<BookingRegisterResponse> profileRequest(Answer<BookingRegisterResponse> answer) {
        // needsToken is true, so the stored token of this kind goes in the Authorization header.
        // The server answers /api/profile only for a live token, and a refused token comes back as
        // invalid_grant.
        return new CustomRequest<>(Request.Method.GET, "https://www.api-host.example/api/profile",
                BookingRegisterResponse.class, answer, null, null, null, true, newApi);
    }

    @Test
    public void tokenForFidIsStoredAndAnUnknownFidResetsEveryPreference() throws Exception {
        Token token = getToken(FID).response;
        assertEquals(token.getAccessToken(), prefs.getString(prefix + "token", null));
        assertEquals(token.getRefreshToken(), prefs.getString(prefix + "refresh_token", null));
        // The server's expires_in, 3600, stored as seconds.
        assertEquals(3600, prefs.getLong(prefix + "expiration_time", 0));
        assertTrue(prefs.getLong(prefix + "request_time", 0) > 0);
        // The other kind's slot stays empty.
        assertNull(prefs.getString((newApi ? "" : "new_api_") + "token", null));

        // 9999 is unknown, so the server answers invalid_grant. Afterwards the whole file is
        // empty, and the message shown is the local code_not_ok text, not the server's
        // description.
        CustomError error = (CustomError) getToken("9999").error;
        assertTrue(prefs.getAll().isEmpty());
        assertEquals(context.getString(R.string.code_not_ok), error.getErrorMessage(context));
    }

    @Test
    public void waitingRequestsShareOneRefreshAndAreResent() throws Exception {
        String oldToken = getToken(FID).response.getAccessToken();
        Answer<BookingRegisterResponse> first = new Answer<>();
        Answer<BookingRegisterResponse> second = new Answer<>();
        // Both requests are handed to the refresh before the main Looper runs. The test expects
        // them to share one refresh call and both to be resent, giving two profile calls.
        refreshToken(profileRequest(first));
        refreshToken(profileRequest(second));
        assertNotNull(first.await().response);
        assertNotNull(second.await().response);
        assertEquals(1, server.getCalls(tokenPath + "refresh"));
        assertEquals(2, server.getCalls("/api/profile"));
        assertNotEquals(oldToken, prefs.getString(prefix + "token", null));
    }

    @Test
    public void aRevokedRefreshTokenFallsBackToANewTokenForTheStoredFid() throws Exception {
        // The server rejects "revoked", so the refresh falls back to asking for a new token for
        // the fid stored under prefix + "fid", giving one call to the new path.
        prefs.edit().putString(prefix + "fid", FID).putString(prefix + "refresh_token", "revoked").apply();
        Answer<BookingRegisterResponse> answer = new Answer<>();
        refreshToken(profileRequest(answer));
        assertNotNull(answer.await().response);
        assertEquals(1, server.getCalls(tokenPath + "new"));
        assertNotNull(prefs.getString(prefix + "token", null));
    }

    @Test
    public void whenTheFallbackFailsTooEachWaitingRequestGetsTheErrorWithoutServerCode() throws Exception {
        // With 9999 stored, the fallback fails as well. Each waiting request then gets an error
        // with no server code, and none is sent to /api/profile.
        prefs.edit().putString(prefix + "fid", "9999").putString(prefix + "refresh_token", "revoked").apply();
        Answer<BookingRegisterResponse> first = new Answer<>();
        Answer<BookingRegisterResponse> second = new Answer<>();
        refreshToken(profileRequest(first));
        refreshToken(profileRequest(second));
        assertNull(((CustomError) first.await().error).getServerErrorCode());
        assertNull(((CustomError) second.await().error).getServerErrorCode());
        assertEquals(0, server.getCalls("/api/profile"));
    }

    @Test
    public void aRequestWithAStaleTokenIsResentWithTheNewOne() throws Exception {
        getToken(FID);
        // The server does not know "stale", so the first send gets 401 invalid_grant.
        // CustomRequest.deliverError then passes the request to the refresh, which uses the
        // refresh token stored by getToken above and resends the request.
        prefs.edit().putString(prefix + "token", "stale").apply();
        Answer<BookingRegisterResponse> answer = new Answer<>();
        VolleyHelper.addRequest(profileRequest(answer), false);
        assertNotNull(answer.await().response);
        assertEquals(1, server.getCalls(tokenPath + "refresh"));
        assertNotEquals("stale", prefs.getString(prefix + "token", null));
    }
}
