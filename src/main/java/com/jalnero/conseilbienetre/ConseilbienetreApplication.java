package com.jalnero.conseilbienetre;

import android.app.Application;

import com.jalnero.conseilbienetre.custom.ConseilbienetrePrefs;
import com.jalnero.conseilbienetre.network.VolleyHelper;

/**
 * The app's start: gives the application context to the preferences and the request queue.
 */
public class ConseilbienetreApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ConseilbienetrePrefs.init(getApplicationContext());
        VolleyHelper.init(getApplicationContext());
    }
}
