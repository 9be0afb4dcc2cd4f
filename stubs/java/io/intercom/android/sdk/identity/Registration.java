/*
 * Stand-in for the chat SDK's user registration (see Intercom.java and stubs/ in the README).
 */
package io.intercom.android.sdk.identity;

public class Registration {
    public String email;

    public static Registration create() {
        return new Registration();
    }

    public Registration withEmail(String email) {
        this.email = email;
        return this;
    }
}
