/*
 * Registers a pharmacy fid and a card number with a local ApiServer that starts with no known
 * fids. It checks that each registration succeeds, that an empty number is refused, and that a
 * registered fid can then get a booking token.
 */
package com.jalnero.conseilbienetre.network;

import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.jalnero.conseilbienetre.objects.BookingRegisterResponse;
import com.jalnero.conseilbienetre.objects.Token;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(0);
        System.setProperty(VolleyHelper.API_BASE, "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so later tests do not send requests to this stopped port.
        System.clearProperty(VolleyHelper.API_BASE);
    }

    private Answer<BookingRegisterResponse> registerEnteredFid(String fid) throws InterruptedException {
        // RegisterBookingToken takes no fid, so the fid is written straight into the preferences
        // file under the key getEnteredFid reads; apply() makes it visible at once.
        RuntimeEnvironment.getApplication().getSharedPreferences("conseilbienetre_prefs", Context.MODE_PRIVATE)
                .edit().putString("entered_fid", fid).apply();
        Answer<BookingRegisterResponse> answer = new Answer<>();
        VolleyHelper.addRequest(new RegisterBookingToken(answer), false);
        return answer.await();
    }

    private Answer<BookingRegisterResponse> registerCardNumber(String cardNumber) throws InterruptedException {
        Answer<BookingRegisterResponse> answer = new Answer<>();
        VolleyHelper.addRequest(new RegisterWithCardNumberRequest(cardNumber, answer), false);
        return answer.await();
    }

    @Test
    public void theEnteredFidIsRegisteredAndCanThenGetABookingToken() throws Exception {
        // The server knows 5678 only through this registration, so the token request below would
        // fail without it.
        assertNotNull(registerEnteredFid("5678").response);
        Answer<Token> token = new Answer<>();
        VolleyHelper.addRequest(new GetNewBookingTokenRequest(token, "5678"), false);
        assertNotNull(token.await().response.getAccessToken());
        // An empty number gets a 400 invalid_request answer, which arrives as an error.
        assertNotNull(registerEnteredFid("").error);
    }

    @Test
    public void aCardNumberIsRegisteredAndAnEmptyOneIsRefused() throws Exception {
        assertNotNull(registerCardNumber("6001 2345").response);
        assertNotNull(registerCardNumber("").error);
    }
}
