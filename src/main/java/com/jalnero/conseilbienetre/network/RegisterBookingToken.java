/*
 * POSTs the entered fid from ConseilbienetrePrefs, sent as pharmacy_fid_number, with the booking
 * client credentials to the booking register endpoint. The fid is read when the request is
 * constructed, and neither response nor error delivery is overridden here.
 */
package com.jalnero.conseilbienetre.network;

import com.jalnero.conseilbienetre.custom.ConseilbienetrePrefs;
import com.jalnero.conseilbienetre.objects.BookingRegisterResponse;

import java.util.HashMap;
import java.util.Map;

public class RegisterBookingToken extends CustomRequest<BookingRegisterResponse> {

    public RegisterBookingToken(final VolleyListener<BookingRegisterResponse> listener) {
        super(Method.POST, "https://www.api-host.example/api/oauth/v2/token/register", BookingRegisterResponse.class,
                listener, getParams(ConseilbienetrePrefs.getEnteredFid()), null, null, false, false);
    }

    private static Map<String, String> getParams(String fid) {
        Map<String, String> params = new HashMap<>();
        params.put("client_id", "YOUR_BOOKING_CLIENT_ID");
        params.put("client_secret", "YOUR_BOOKING_CLIENT_SECRET");
        params.put("_format", "json");
        params.put("pharmacy_fid_number", fid);
        return params;
    }
}
