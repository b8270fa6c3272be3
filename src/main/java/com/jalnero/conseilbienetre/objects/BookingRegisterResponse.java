package com.jalnero.conseilbienetre.objects;

/**
 * What the booking register calls answer. None of its fields is read.
 */
public class BookingRegisterResponse {
}
