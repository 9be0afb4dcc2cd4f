/*
 * Checks the list adapters, two static helpers and SharedPrefsFlags persistence, each built
 * directly rather than through a screen.
 */
package com.galvilin.u18studentsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvilin.u18studentsupport.calldirectory.PlivoCallHelper;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class AdaptersAndHelpersTest extends TestHost {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Builds a team with fixed values except the display name and the users string, which holds
     * names separated by "||".
     */
    private static customlist_teamDetails team(String name, String users) {
        return new customlist_teamDetails("org", name, "pay.png", "7", "7", "1", "1", "0", "0", "example", "c", "1",
                "1", "0", "9", "n", "0", users);
    }

    @Test
    public void conversationRowsBlankANullNameShowTheCounterAboveZeroAndTheDay() {
        // The first row has the literal text "null" as its name, an unread count of 3 and a full
        // date-time. The second has a real name, a count of 0 and a date already in short form.
        AdapterConversationMember adapter = new AdapterConversationMember(app(), 0, Arrays.asList(
                new CustomlistMemberConversation("1", "null", "Hi", "2026-12-17 09:30:00", "3"),
                new CustomlistMemberConversation("2", "Maria", "Ok", "17 Dec", "0")));
        LinearLayout parent = new LinearLayout(app());
        View row = adapter.getView(0, null, parent);
        // The string "null" is shown as a blank name.
        assertEquals("", text(row, R.id.SupportName));
        assertEquals("Hi", text(row, R.id.SupportTeam));
        assertEquals("3", text(row, R.id.msgCounter));
        assertEquals(View.VISIBLE, row.findViewById(R.id.msgCounter).getVisibility());
        // A "yyyy-MM-dd HH:mm:ss" time is shown as day/month/year, so 2026-12-17 09:30:00 becomes
        // 17/12/2026.
        assertEquals("17/12/2026", text(row, R.id.SupportTime));

        // Reusing the first row checks that recycled state is reset. The counter hides for 0, and
        // the unparseable "17 Dec" is shown unchanged.
        row = adapter.getView(1, row, parent);
        assertEquals("Maria", text(row, R.id.SupportName));
        assertEquals(View.GONE, row.findViewById(R.id.msgCounter).getVisibility());
        assertEquals("17 Dec", text(row, R.id.SupportTime));
    }

    @Test
    public void teamRowsNameTheSecondUserAndATapCallsTheMappedTeam() {
        // With the users string "agent||" followed by a name, the row shows the name after the
        // separator, and the team field shows the team name.
        View row = new AdapterDialogTeamDisplayCalling(app(), 0,
                Collections.singletonList(team("Fees & Accounting", "agent||Sara Novak")))
                .getView(0, null, new LinearLayout(app()));
        assertEquals("Sara Novak", text(row, R.id.SupportName));
        assertEquals("Fees & Accounting", text(row, R.id.SupportTeam));

        // MainActivity is only built, not set up, to give the adapter an activity to start calls
        // from.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        AdapterTeamSelectionCalling calling = new AdapterTeamSelectionCalling(activity, 0, Arrays.asList(
                team("Examination Support", "agent||Kenji Sato"), team("Fees & Accounting", "agent")));
        row = calling.getView(0, null, new LinearLayout(app()));
        assertEquals("Kenji Sato", text(row, R.id.SupportName));
        row.findViewById(R.id.profile_image).performClick();
        // "Examination Support" maps to the "It" team type.
        assertEquals("It", nextActivity().getStringExtra("teamType"));
        // A recycled row for a team with one user calls that team, not the one it showed before.
        row = calling.getView(1, row, new LinearLayout(app()));
        row.findViewById(R.id.profile_image).performClick();
        // "Fees & Accounting" maps to "Payment", even on a row that earlier showed another team.
        assertEquals("Payment", nextActivity().getStringExtra("teamType"));

        // A colour tile adapter with 3 items. Each item is an Integer colour, which the tile uses
        // as its background.
        TeamDisplayAdapter colours = new TeamDisplayAdapter(app(), 3);
        assertEquals(3, colours.getCount());
        assertTrue(colours.getItem(2) instanceof Integer);
        View tile = colours.getView(2, null, new LinearLayout(app()));
        assertNotNull(((ImageView) tile.findViewById(R.id.profile_image)).getDrawable());
        assertEquals(colours.getItem(2), ((ColorDrawable) tile.getBackground()).getColor());
    }

    @Test
    public void helpCallStripsOnlyALeadingPlusAndDeleteDirRemovesATree() throws Exception {
        // helpCall strips a leading "+" and returns an empty string for a number that has none.
        assertEquals("4412", PlivoCallHelper.helpCall("+4412"));
        assertEquals("", PlivoCallHelper.helpCall("4412"));

        File dir = folder.newFolder("cache");
        assertTrue(new File(dir, "images").mkdir());
        assertTrue(new File(dir, "images/a.png").createNewFile());
        // deleteDir removes nested files and folders and returns true. For a folder that no longer
        // exists, or for null, it returns false.
        assertTrue(GCMPushReceiverService.deleteDir(dir));
        assertFalse(dir.exists());
        assertFalse(GCMPushReceiverService.deleteDir(dir));
        assertFalse(GCMPushReceiverService.deleteDir(null));
    }

    @Test
    public void settingsAreReadBackAfterAProcessRestart() throws Exception {
        // Defaults before any login: call blocking is 1 and the user is logged out.
        assertEquals(1, prefs().getIncommingCallBlocking());
        assertFalse(prefs().getUserLoginStatus());
        loggedIn();
        prefs().setUserPasword("secret1");
        prefs().setUserEmailAdd("asha@home.example");
        prefs().setSelectedUniversity("North");
        prefs().setIncommingCallBlocking(0);

        // Clearing Android's shared-preferences cache and SharedPrefsFlags' singleton makes
        // prefs() load the settings from disk, as after a process restart.
        ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);
        ReflectionHelpers.setStaticField(SharedPrefsFlags.class, "sharedPref", null);
        SharedPrefsFlags settings = prefs();
        assertEquals("student1", settings.getUserName());
        assertEquals("secret1", settings.getUserPasword());
        assertTrue(settings.getUserLoginStatus());
        assertEquals("5550101", settings.getUserMob());
        assertEquals("+44", settings.getUserCountryCode());
        assertEquals("asha.rao@students.example", settings.getUserEmail());
        assertEquals("asha@home.example", settings.getUserEmailAdd());
        assertEquals("North", settings.getSelectedUniversity());
        // The SIP user and password, mobile, country code and email are values that loggedIn()
        // stored, not ones set in this test.
        assertEquals("student1_sip", settings.getplivoUserEmail());
        assertEquals("sippass", settings.getPlivoUserPd());
        assertEquals(0, settings.getIncommingCallBlocking());
    }
}
