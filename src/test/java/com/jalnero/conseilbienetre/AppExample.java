/*
 * Runs the app once under Robolectric against a local ApiServer and prints which flavour switches
 * hold for the chosen country. It then asks for an admin token for a fid and prints the outcome
 * and everything then stored in the preferences file.
 */
package com.jalnero.conseilbienetre;

import android.content.Context;

import com.jalnero.conseilbienetre.managers.CountryManager;
import com.jalnero.conseilbienetre.network.Answer;
import com.jalnero.conseilbienetre.network.CustomError;
import com.jalnero.conseilbienetre.network.GetTokenRequest;
import com.jalnero.conseilbienetre.network.VolleyHelper;
import com.jalnero.conseilbienetre.objects.Token;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ApiServer;

/**
 * The start example: mvn -q test -Dtest=AppExample [-Dfid=...] [-Dcountry=...]
 * Robolectric starts ConseilbienetreApplication; this asks the stand-in server, which knows the fid
 * 1234, for an admin token.
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port. Only fid 1234 is known, so any other -Dfid
        // gives the error branch.
        ApiServer server = new ApiServer(0, "1234");
        // VolleyHelper's URL rewrite reads this property for each request, so setting it before
        // the request is queued sends the request here.
        System.setProperty(VolleyHelper.API_BASE, "http://127.0.0.1:" + server.getPort());
        CountryManager.COUNTRY_CODE = System.getProperty("country", "be");
        System.out.println("Flavour " + BuildConfig.FLAVOR + ", country " + CountryManager.COUNTRY_CODE
                + ": eshop " + ConstFlavors.hasEshopFeature()
                + ", products scan " + ConstFlavors.hasProductsScanFeature()
                + ", appointments " + ConstFlavors.hasAppointmentsFeature()
                + ", benefits " + ConstFlavors.hasBenefitsFeature());

        String fid = System.getProperty("fid", "1234");
        Answer<Token> answer = new Answer<>();
        VolleyHelper.addRequest(new GetTokenRequest(answer, fid), false);
        // Blocks for up to ten seconds while running the main Looper, where Volley delivers.
        answer.await();
        Context context = RuntimeEnvironment.getApplication();
        if (answer.response != null) {
            System.out.println("Token for fid " + fid + ": " + answer.response.getAccessToken()
                    + ", expires in " + answer.response.getExpiresIn() + " s");
        } else {
            // getErrorMessage gives the local text when the request set one, else the server's
            // error_description.
            System.out.println("Error for fid " + fid + ": " + ((CustomError) answer.error).getErrorMessage(context));
        }
        System.out.println("Stored: " + context.getSharedPreferences("conseilbienetre_prefs", Context.MODE_PRIVATE).getAll());
        server.stop();
    }
}
