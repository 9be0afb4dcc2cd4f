/*
 * Fetches a push registration token for the app's configured sender id, on the IntentService
 * worker thread. It announces the result with one broadcast: REGISTRATION_SUCCESS carrying the
 * token in a "token" extra, or REGISTRATION_ERROR.
 */
package com.galvilin.u18studentsupport;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;

/**
 * Gets a fresh push registration token and broadcasts it, or broadcasts the failure.
 */
public class GCMRegistrationIntentService extends IntentService {
    public static final String REGISTRATION_SUCCESS = "RegistrationSuccess";
    public static final String REGISTRATION_ERROR = "RegistrationError";

    public GCMRegistrationIntentService() {
        super("GCMRegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Intent registrationComplete;
        try {
            String token = InstanceID.getInstance(getApplicationContext())
                    .getToken(getString(R.string.gcm_defaultSenderId), "GCM");
            registrationComplete = new Intent(REGISTRATION_SUCCESS);
            registrationComplete.putExtra("token", token);
        } catch (Exception e) {
            // Any exception, such as having no network, gives the error broadcast, which has no
            // token extra.
            registrationComplete = new Intent(REGISTRATION_ERROR);
        }
        // Exactly one broadcast is sent per handled intent, whichever way the token fetch went.
        sendBroadcast(registrationComplete);
    }
}
