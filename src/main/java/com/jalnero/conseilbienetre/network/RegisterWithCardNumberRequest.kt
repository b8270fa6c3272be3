/*
 * Builds a POST request that registers a card number, parsing the reply into
 * BookingRegisterResponse and passing it to the listener.
 */
package com.jalnero.conseilbienetre.network

import com.jalnero.conseilbienetre.objects.BookingRegisterResponse

/**
 * String.format appends "/oauth/v2/token/register/crm-example-tenant" to the base api URL.
 */
class RegisterWithCardNumberRequest(cardNumber: String, listener: VolleyListener<BookingRegisterResponse>)
    : CustomRequest<BookingRegisterResponse>(method = Method.POST,
    url = "https://www.wellness-portal.example/api" + String.format("%s/crm-%s", "/oauth/v2/token/register", "example-tenant"),
    cls = BookingRegisterResponse::class.java, listener = listener, params = getParams(cardNumber)) {

    companion object {

        /**
         * Lives in the companion object so it can build the superclass constructor argument; the
         * card number is sent unchanged.
         */
        fun getParams(cardNumber: String): Map<String, String> {
            return mapOf(
                "client_id" to "YOUR_CLIENT_ID",
                "client_secret" to "YOUR_CLIENT_SECRET",
                "_format" to "json",
                "card_number" to cardNumber
            )
        }
    }
}
