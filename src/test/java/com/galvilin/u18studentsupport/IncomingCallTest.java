/*
 * Plays incoming calls through IncommingBackgroundService. ring() starts the service for a
 * logged-in user and hands it an Incoming from "agent_it01". The tests check when a notification
 * or the call screen appears, answering with its seconds timer, hangup, the caller ending or
 * rejecting the call, the SDK level branch and the blocking flag. setRingtone runs before each
 * test so that a default ringtone exists and the ring stream isn't muted.
 */
package com.galvilin.u18studentsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import com.galvilin.u18studentsupport.calldirectory.incomming.IncommingBackgroundService;
import com.galvilin.u18studentsupport.calldirectory.incomming.PlivoIncommingActivity;
import com.plivo.endpoint.Incoming;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class IncomingCallTest extends TestHost {
    private IncommingBackgroundService service;
    private Incoming incoming;

    /** The phone has a ringtone, with its ring volume up. */
    @Before
    public void setRingtone() {
        DataSource ringtone = DataSource.toDataSource(app(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        // Registers a 30-second media entry for the default ringtone so that Robolectric's media
        // player can play it.
        ShadowMediaPlayer.addMediaInfo(ringtone, new ShadowMediaPlayer.MediaInfo(30000, 0));
        ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
    }

    /** The voice SDK hands the service a call from an agent. */
    private void ring() {
        loggedIn();
        service = Robolectric.buildService(IncommingBackgroundService.class).create().startCommand(0, 1).get();
        incoming = new Incoming(service.endpoint, "agent_it01");
        service.onIncomingCall(incoming);
    }

    private ActivityController<PlivoIncommingActivity> controller;

    private PlivoIncommingActivity callScreenOverHome() {
        ActivityCallTeamSelection home = Robolectric.buildActivity(ActivityCallTeamSelection.class).setup().get();
        ring();
        // With the home screen in front, the service starts the call screen from it instead of
        // posting a notification.
        Intent next = shadowOf(home).getNextStartedActivity();
        controller = Robolectric.buildActivity(PlivoIncommingActivity.class, next).setup();
        return controller.get();
    }

    @Test
    public void aCallWithoutTheHomeScreenPostsANotificationAndRings() {
        ring();
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1002 opens the call screen when tapped.
        Notification notification = shadowOf(notifications).getNotification(1002);
        assertEquals(PlivoIncommingActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // ringtone is a private field of the service, so it is read by reflection.
        assertTrue(((Ringtone) ReflectionHelpers.getField(service, "ringtone")).isPlaying());
    }

    @Test
    public void aCallOverTheHomeScreenIsAnsweredTimedAndHungUp() {
        PlivoIncommingActivity screen = callScreenOverHome();
        screen.findViewById(R.id.answer_btn).performClick();
        assertTrue(voiceLog().endsWith("answer agent_it01\n"));
        idle();
        // One second of main-looper time ticks the counter to 00:00:01.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:00:01", ((TextView) screen.findViewById(R.id.timeCounter)).getText().toString());
        screen.findViewById(R.id.hangup_btn).performClick();
        assertTrue(voiceLog().endsWith("hangup agent_it01\n"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void belowAndroidMTheServiceOpensTheScreenInANewTask() {
        int sdk = Build.VERSION.SDK_INT;
        // Runs as API 22; the finally block restores the real level so other tests are unaffected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            ring();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(PlivoIncommingActivity.class.getName(), next.getComponent().getClassName());
        // The intent is started from the service's context, so it carries FLAG_ACTIVITY_NEW_TASK.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void leavingAnAnsweredCallsScreenStopsItsTimerAndLetsItGo() {
        callScreenOverHome().findViewById(R.id.answer_btn).performClick();
        idle();
        controller.pause().stop().destroy();
        // The seconds count is static, so it is sampled after destroy; three more seconds must
        // leave it unchanged.
        int seconds = PlivoIncommingActivity.seconds;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(seconds, PlivoIncommingActivity.seconds);
        // Destroy also clears the static mobj.
        assertNull(PlivoIncommingActivity.mobj);
    }

    @Test
    public void theCallersHangUpOrRejectionClosesTheScreen() {
        PlivoIncommingActivity screen = callScreenOverHome();
        service.onIncomingCallHangup(incoming);
        assertEquals("Call ended", toast());
        assertTrue(screen.isFinishing());

        // A fresh screen is opened so that rejection is checked separately from hangup.
        screen = Robolectric.buildActivity(PlivoIncommingActivity.class).setup().get();
        service.onIncomingCallRejected(incoming);
        assertEquals("Call rejected", toast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aBlockingFlagOtherThanOneHangsUpAtOnce() {
        ring();
        // Set after ringing but before the screen is created. Any value other than 1 makes the
        // screen hang up as it opens.
        prefs().setIncommingCallBlocking(0);
        PlivoIncommingActivity screen = Robolectric.buildActivity(PlivoIncommingActivity.class).setup().get();
        assertTrue(voiceLog().endsWith("hangup agent_it01\n"));
        assertTrue(screen.isFinishing());
    }
}
