package com.galvilin.u18studentsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class PushAndAppTest extends TestHost {
    @Test
    public void aPushMessageBecomesANotificationThatOpensHome() {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Your call is booked");
        Robolectric.buildService(GCMPushReceiverService.class, push).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification(0);
        assertEquals("Your call is booked", shadowOf(notification).getContentText());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    private String refreshToken() {
        Robolectric.buildService(GCMTokenRefreshListenerService.class).create().startCommand(0, 1);
        Intent registration = shadowOf(app()).getNextStartedService();
        assertEquals(GCMRegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        Robolectric.buildService(GCMRegistrationIntentService.class, registration).create().get()
                .onHandleIntent(registration);
        List<Intent> broadcasts = shadowOf(app()).getBroadcastIntents();
        Intent result = broadcasts.get(broadcasts.size() - 1);
        assertEquals(GCMRegistrationIntentService.REGISTRATION_SUCCESS, result.getAction());
        return result.getStringExtra("token");
    }

    @Test
    public void aTokenRefreshRegistersAFreshToken() {
        String token = refreshToken();
        assertEquals(48, token.length());
        assertNotEquals(token, refreshToken());
    }

    @Test
    public void theAppStartsTheChatSdkWithoutTheNativeVoiceLibraryAndRelaxesStrictMode() {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().penaltyDeath().build());
        ((MyApplication) app()).onCreate();
        assertEquals("initialize YOUR_APP_ID", ShadowLog.getLogsForTag("Intercom").get(0).msg);
        assertEquals(StrictMode.VmPolicy.LAX.toString(), StrictMode.getVmPolicy().toString());
    }
}
