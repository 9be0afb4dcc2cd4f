package com.galvilin.u18studentsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galvilin.u18studentsupport.calldirectory.PlivoOutgoingActivity;
import com.galvilin.u18studentsupport.calldirectory.incomming.IncommingBackgroundService;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class PlivoOutgoingActivityTest extends TestHost {
    private ActivityController<PlivoOutgoingActivity> controller;

    private PlivoOutgoingActivity open(String team) {
        loggedIn();
        Robolectric.buildService(IncommingBackgroundService.class).create().startCommand(0, 1);
        controller = Robolectric.buildActivity(PlivoOutgoingActivity.class,
                new Intent(app(), PlivoOutgoingActivity.class).putExtra("teamType", team)).setup();
        runBackground();
        return controller.get();
    }

    private String text(PlivoOutgoingActivity call, int id) {
        return ((TextView) call.findViewById(id)).getText().toString();
    }

    @Test
    public void theAgentIsDialledWithTheCallersHeadersTimedAndHungUp() {
        PlivoOutgoingActivity call = open("Support");
        assertEquals("Maria Lopez", text(call, R.id.txtAgentName));
        assertEquals("Student Support", text(call, R.id.txtTeam_name));
        assertEquals("Click to Call", text(call, R.id.txtCallTitle));
        assertEquals(View.GONE, call.findViewById(R.id.hangup_btn).getVisibility());

        call.findViewById(R.id.call_btn).performClick();
        String dialled = voiceLog();
        assertTrue(dialled, dialled.contains("call agent_support01 {"));
        for (String header : new String[]{"X-PH-Username=student1", "X-PH-Countrycode=+44", "X-PH-Usermob=5550101",
                "X-PH-Useremail=asha.rao@students.example"}) {
            assertTrue(dialled, dialled.contains(header));
        }
        assertEquals("Outgoing Call...", text(call, R.id.txtCallTitle));
        call.onBackPressed();
        assertFalse(call.isFinishing());

        IncommingBackgroundService.mobj.onOutgoingCallAnswered(null);
        PlivoOutgoingActivity.seconds = 3725;
        idle();
        assertEquals("01:02:05", text(call, R.id.timeCounter));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("01:02:06", text(call, R.id.timeCounter));

        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        call.findViewById(R.id.speaker_action_fab).performClick();
        assertTrue(audio.isSpeakerphoneOn());
        call.findViewById(R.id.speaker_action_fab).performClick();
        assertFalse(audio.isSpeakerphoneOn());

        call.findViewById(R.id.keyboard_btn).performClick();
        assertTrue(call.findViewById(R.id.dtmfDigits).isFocused());
        ((TextView) call.findViewById(R.id.dtmfDigits)).setText("12");
        assertTrue(voiceLog().endsWith("digits 2\n"));

        call.findViewById(R.id.hangup_btn).performClick();
        assertTrue(voiceLog().endsWith("hangup\n"));
        assertEquals("Click to Call", text(call, R.id.txtCallTitle));
        assertEquals(View.VISIBLE, call.findViewById(R.id.call_btn).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, call.findViewById(R.id.timeCounter).getVisibility());
    }

    @Test
    public void destroyingTheScreenDuringACallStopsItsTimer() {
        open("Support").findViewById(R.id.call_btn).performClick();
        IncommingBackgroundService.mobj.onOutgoingCallAnswered(null);
        idle();
        controller.pause().stop().destroy();
        int seconds = PlivoOutgoingActivity.seconds;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(seconds, PlivoOutgoingActivity.seconds);
    }

    @Test
    public void aTeamWithoutAnAgentShowsTheServersMessageAndOkCloses() {
        PlivoOutgoingActivity call = open("Sales");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No agent of the Sales team is on duty now. Please call again later.",
                shadowOf(alert).getMessage().toString());
        assertFalse(shadowOf(alert).isCancelable());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(call.isFinishing());
    }
}
