/*
 * Drives ActivityUserLogin end to end. login() fills both fields, taps the button and runs
 * background work, so the server reply is handled before the asserts. The cases cover an accepted
 * login, a refused password and empty fields.
 */
package com.galvilin.u18studentsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ActivityUserLoginTest extends TestHost {
    private ActivityUserLogin login(String userName, String password) {
        ActivityUserLogin login = Robolectric.setupActivity(ActivityUserLogin.class);
        login.txtUserName.setText(userName);
        login.txtPassword.setText(password);
        login.btnLogin.performClick();
        runBackground();
        return login;
    }

    @Test
    public void theServerAcceptsTheUserWhoIsStoredAndTakenHome() {
        // The email, mobile and country code come from the server's data object; the name and
        // password are the ones typed.
        ActivityUserLogin login = login("student2", "secret2");
        assertEquals("student2", prefs().getUserName());
        assertEquals("secret2", prefs().getUserPasword());
        assertEquals("ben.okafor@students.example", prefs().getUserEmail());
        assertEquals("5550102", prefs().getUserMob());
        assertEquals("+234", prefs().getUserCountryCode());
        assertTrue(prefs().getUserLoginStatus());
        assertEquals("student2", nextActivity().getStringExtra("userName"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        // A refusal shows the server's own message and leaves the user logged out on the login
        // screen.
        ActivityUserLogin login = login("student2", "secret1");
        assertEquals("Invalid user name or password", toast());
        assertFalse(prefs().getUserLoginStatus());
        assertFalse(login.isFinishing());
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyRequest() {
        // Each empty field sets its own error. Neither case sends a request, so no toast appears
        // and no activity starts.
        ActivityUserLogin login = login("student2", "");
        assertEquals("Enter your password", login.txtPassword.getError().toString());
        login = login("", "secret2");
        assertEquals("Enter your user name", login.txtUserName.getError().toString());
        assertNull(toast());
        assertNull(nextActivity());
    }
}
