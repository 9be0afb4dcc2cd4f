/*
 * broadcast() sends an app-wide intent and drains the main looper so that receivers have run.
 * nextService() pops the class name of the next started service, or returns null. The tests follow
 * the service from login through destroy and check that it stops itself without SIP credentials.
 * They also check which boot, "BootCompleteReceiver" and network conditions make the receiver
 * start the service.
 */
package com.galvilin.u18studentsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.galvilin.u18studentsupport.calldirectory.incomming.IncommingBackgroundService;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/** IncommingBackgroundService's lifecycle and BootCompleteReceiver, which keeps it running. */
public class CallServiceTest extends TestHost {
    private static void broadcast(String action) {
        app().sendBroadcast(new Intent(action));
        idle();
    }

    private static String nextService() {
        Intent service = shadowOf(app()).getNextStartedService();
        return service == null ? null : service.getComponent().getClassName();
    }

    @Test
    public void theServiceLogsInAndOnDestroyLogsOutAndIsStartedAgain() {
        loggedIn();
        ServiceController<IncommingBackgroundService> service =
                Robolectric.buildService(IncommingBackgroundService.class).create().startCommand(0, 1);
        // While running, the service exposes itself through the static mobj, which is cleared
        // again on destroy.
        assertEquals(service.get(), IncommingBackgroundService.mobj);
        service.get().reLogin();
        // reLogin logs in a second time with the same SIP user, so the voice log shows two logins.
        assertEquals("login student1_sip\nlogin student1_sip\n", voiceLog());

        service.destroy();
        idle();
        assertTrue(voiceLog().endsWith("logout student1_sip\n"));
        assertNull(IncommingBackgroundService.mobj);
        // Destroying the service sends a "BootCompleteReceiver" broadcast, and the receiver starts
        // the service again.
        assertEquals("BootCompleteReceiver", shadowOf(app()).getBroadcastIntents().get(0).getAction());
        assertEquals(IncommingBackgroundService.class.getName(), nextService());
    }

    @Test
    public void withoutSipCredentialsTheServiceStopsItselfAndBootStartsNothing() {
        ServiceController<IncommingBackgroundService> service =
                Robolectric.buildService(IncommingBackgroundService.class).create();
        // Without loggedIn() there are no SIP credentials, so create() stops the service before
        // any voice call is made.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals("", voiceLog());
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        // A boot broadcast then starts nothing either.
        assertNull(nextService());
    }

    @Test
    public void bootStartsTheServiceAndANetworkBroadcastLogsTheRunningOneInAgain() {
        loggedIn();
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(IncommingBackgroundService.class.getName(), nextService());
        // Cleared so the next check sees only what the following broadcast starts.
        shadowOf(app()).clearStartedServices();

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app(), IncommingBackgroundService.class);
        ActivityManager activities = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activities).setServices(Collections.singletonList(running));
        // Even when it is reported as running, with no live instance in mobj the receiver still
        // starts the service.
        broadcast("BootCompleteReceiver");
        assertEquals(IncommingBackgroundService.class.getName(), nextService());

        Robolectric.buildService(IncommingBackgroundService.class).create().startCommand(0, 1);
        broadcast("BootCompleteReceiver");
        // Once an instance exists, the broadcast starts nothing and logs that instance in again.
        // That makes one login from startCommand and one from the receiver.
        assertNull(nextService());
        assertEquals("login student1_sip\nlogin student1_sip\n", voiceLog());
    }

    @Test
    public void withoutANetworkTheReceiverStartsNothing() {
        loggedIn();
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile and Wi-Fi are both reported absent, so the receiver does nothing even for a
        // logged-in user.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        broadcast("BootCompleteReceiver");
        assertNull(nextService());
    }
}
