/*
 * Stand-in for the voice SDK's Endpoint (the SDK is not served by any registry here). No calling
 * cloud is reached: it keeps its login state, tells its listener what a real endpoint reports
 * about its own actions, and logs each action under the tag "Endpoint". See stubs/ in the README.
 */
package com.plivo.endpoint;

import android.util.Log;

public class Endpoint {
    static final String TAG = "Endpoint";

    final EventListener listener;
    private final boolean debug;
    private String username;

    public Endpoint(boolean debug, EventListener listener) {
        this.debug = debug;
        this.listener = listener;
    }

    public boolean login(String username, String password) {
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            log("login failed");
            listener.onLoginFailed();
            return false;
        }
        this.username = username;
        log("login " + username);
        listener.onLogin();
        return true;
    }

    public boolean logout() {
        if (username == null) {
            return false;
        }
        log("logout " + username);
        username = null;
        listener.onLogout();
        return true;
    }

    /** A call can only be placed by a logged-in endpoint; otherwise there is none. */
    public Outgoing createOutgoingCall() {
        return username == null ? null : new Outgoing(this);
    }

    void log(String message) {
        if (debug) {
            Log.i(TAG, message);
        }
    }
}
