/*
 * When the instance ID token is refreshed, starts GCMRegistrationIntentService and leaves the
 * registration work to that service.
 */
package com.galvilin.u18studentsupport;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class GCMTokenRefreshListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {

        Intent intent = new Intent(this, GCMRegistrationIntentService.class);
        startService(intent);
    }
}
