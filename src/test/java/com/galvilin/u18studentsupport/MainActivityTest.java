package com.galvilin.u18studentsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galvilin.u18studentsupport.calldirectory.ActivityTeamSelection;
import com.galvilin.u18studentsupport.calldirectory.incomming.IncommingBackgroundService;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends TestHost {
    @Test
    public void homeFromAPushFetchesTheSipEndpointAndOffersCallsAndEmail() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("userName", "student2")).setup().get();
        runBackground();
        assertTrue(prefs().getplivoUserEmail().startsWith("student2_"));
        assertFalse(prefs().getPlivoUserPd().isEmpty());
        assertEquals(IncommingBackgroundService.class.getName(),
                shadowOf(app()).getNextStartedService().getComponent().getClassName());

        home.btnOutgoing.performClick();
        Intent teams = nextActivity();
        assertEquals(ActivityTeamSelection.class.getName(), teams.getComponent().getClassName());
        assertEquals("student2", teams.getStringExtra("userName"));
        home.btnEmail.performClick();
        Intent email = nextActivity();
        assertEquals(Activity_Email.class.getName(), email.getComponent().getClassName());

        Activity_Email write = Robolectric.buildActivity(Activity_Email.class, email).setup().get();
        write.btnSend.performClick();
        assertEquals("Enter your message", write.txtMessage.getError().toString());
        assertNull(nextActivity());
        write.txtSubject.setText("Exam date");
        write.txtMessage.setText("When is the resit?");
        write.btnSend.performClick();
        Intent mail = nextActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@helpdesk.example", mail.getDataString());
        assertEquals("Exam date", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("When is the resit?", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(write.isFinishing());
    }
}
