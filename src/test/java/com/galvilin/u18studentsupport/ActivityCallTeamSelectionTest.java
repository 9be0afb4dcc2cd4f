/*
 * Robolectric tests of ActivityCallTeamSelection, the home screen opened after login. open()
 * launches it with a "userName" extra and runs queued background work, so the screen's server
 * fetch has finished before any assertion. The tests cover fetching the SIP user, starting
 * IncommingBackgroundService, Intercom registration, the team list and mail button, the menu's
 * About and Logout entries, and a failed fetch.
 */
package com.galvilin.u18studentsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvilin.u18studentsupport.calldirectory.PlivoOutgoingActivity;
import com.galvilin.u18studentsupport.calldirectory.incomming.IncommingBackgroundService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class ActivityCallTeamSelectionTest extends TestHost {
    private ActivityCallTeamSelection open(String userName) {
        ActivityCallTeamSelection home = Robolectric.buildActivity(ActivityCallTeamSelection.class,
                new Intent(app(), ActivityCallTeamSelection.class).putExtra("userName", userName)).setup().get();
        // Without this, the screen's background requests would still be pending and nothing
        // checked below would be set yet.
        runBackground();
        return home;
    }

    @Test
    public void homeFetchesTheSipEndpointStartsTheServiceAndOpensTheTeams() {
        loggedIn();
        // Blanking the stored SIP user makes the home screen fetch a new one. The next assertion
        // shows it is saved with a "student1_" prefix.
        prefs().setplivoUserEmail("");
        ActivityCallTeamSelection home = open("student1");
        assertTrue(prefs().getplivoUserEmail().startsWith("student1_"));
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(IncommingBackgroundService.class.getName(), service.getComponent().getClassName());
        // The recorded service intent is replayed through a real service build, so its
        // onStartCommand logs in with the fetched SIP user.
        Robolectric.buildService(IncommingBackgroundService.class, service).create().startCommand(0, 1);
        assertEquals("login " + prefs().getplivoUserEmail() + "\n", voiceLog());

        // The first Intercom log line shows registration uses the email stored by loggedIn(), not
        // the user name.
        assertEquals("register asha.rao@students.example", ShadowLog.getLogsForTag("Intercom").get(0).msg);
        assertEquals("0", ((TextView) home.findViewById(R.id.unread_counter)).getText().toString());

        // The listview's first child holds the team tiles, and the fetched list has three of them.
        ViewGroup teams = (ViewGroup) ((ViewGroup) home.findViewById(R.id.listview)).getChildAt(0);
        assertEquals(3, teams.getChildCount());
        // Tapping the second tile's image starts a call to the "It" team and passes the user name
        // through.
        teams.getChildAt(1).findViewById(R.id.profile_image).performClick();
        Intent call = nextActivity();
        assertEquals(PlivoOutgoingActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("It", call.getStringExtra("teamType"));
        assertEquals("student1", call.getStringExtra("userName"));

        // imgMail sends the same mailto intent as Activity_Email without going through that
        // screen.
        home.imgMail.performClick();
        Intent mail = nextActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@helpdesk.example", mail.getDataString());
    }

    @Test
    public void theMenuOpensAboutUsAndLogsOut() {
        loggedIn();
        ActivityCallTeamSelection home = open("student1");
        home.btnBmb.performClick();
        // btnBmb shows a dialog menu, which getLatestDialog picks up.
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.btnAboutUs).performClick();
        assertEquals(ActivityAboutUs.class.getName(), nextActivity().getComponent().getClassName());
        // nextActivity only records the intent, so About us is built separately to check that its
        // back image finishes it.
        ActivityAboutUs about = Robolectric.setupActivity(ActivityAboutUs.class);
        about.findViewById(R.id.imgBack).performClick();
        assertTrue(about.isFinishing());

        home.btnBmb.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLogout).performClick();
        // Logout clears the login flag and the stored user name. It still passes the name to the
        // login screen to prefill it, then finishes the home screen.
        assertFalse(prefs().getUserLoginStatus());
        assertEquals("", prefs().getUserName());
        Intent login = nextActivity();
        assertEquals(ActivityUserLogin.class.getName(), login.getComponent().getClassName());
        assertEquals("student1", login.getStringExtra("userName"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void aFailedFetchShowsAToastAndClosesTheScreen() {
        // No loggedIn() here, so with nothing stored for "nobody" the fetch fails. The screen
        // shows a toast, closes and starts no service.
        ActivityCallTeamSelection home = open("nobody");
        assertEquals("Something Went wrong!", toast());
        assertTrue(home.isFinishing());
        assertEquals(null, shadowOf(app()).getNextStartedService());
    }
}
