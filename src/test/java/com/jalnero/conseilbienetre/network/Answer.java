package com.jalnero.conseilbienetre.network;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;

/**
 * A listener that keeps what a request answered; await() runs the main Looper, where Volley
 * delivers, until the answer came.
 */
public class Answer<T> implements VolleyListener<T> {

    public T response;
    public VolleyError error;
    private boolean answered;

    @Override
    public void onResponse(T response) {
        this.response = response;
        answered = true;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.error = error;
        answered = true;
    }

    public Answer<T> await() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!answered) {
            assertTrue("no answer in time", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return this;
    }
}
