/*
 * Checks ActivityTeamSelection. Each of the four team tiles is visible with one animation
 * attached. Each tile's button and image open the call screen with that team's "teamType" and the
 * caller's user name. The up action finishes the screen.
 */
package com.galvilin.u18studentsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.galvilin.u18studentsupport.calldirectory.ActivityTeamSelection;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ActivityTeamSelectionTest extends TestHost {
    @Test
    public void tilesBounceInTurnAndEachOpensTheCallScreenForItsTeam() {
        ActivityTeamSelection picker = Robolectric.buildActivity(ActivityTeamSelection.class,
                new Intent(app(), ActivityTeamSelection.class).putExtra("userName", "student1")).setup().get();
        for (int tile : new int[]{R.id.llsupport, R.id.llsales, R.id.llIt, R.id.llpayment}) {
            View view = picker.findViewById(tile);
            assertEquals(View.VISIBLE, view.getVisibility());
            // Exactly one animation per tile; if an animation were set twice, the count here would
            // be two.
            assertEquals(1, shadowOf(view).getAnimations().size());
        }

        // Buttons come first, then images, in the same team order, so i % 4 picks the team for
        // both. For example index 5 (imgsales) gives 5 % 4 = 1, which is "Sales".
        int[] views = {R.id.btnsupport, R.id.btnsales, R.id.btnit, R.id.btnpayment,
                R.id.imgsupport, R.id.imgsales, R.id.imgit, R.id.imgpayment};
        String[] teams = {"Support", "Sales", "It", "Payment"};
        for (int i = 0; i < views.length; i++) {
            picker.findViewById(views[i]).performClick();
            Intent call = nextActivity();
            assertEquals(teams[i % 4], call.getStringExtra("teamType"));
            assertEquals("student1", call.getStringExtra("userName"));
        }
        picker.onSupportNavigateUp();
        assertTrue(picker.isFinishing());
    }
}
