/*
 * Stand-in for the voice SDK's outgoing call (the SDK is not served by any registry here): it
 * keeps whether its call is up and logs what it was asked to dial and send. The far end is played
 * by whoever drives a run, through the listener's callbacks. See stubs/ in the README.
 */
package com.plivo.endpoint;

import java.util.Map;

public class Outgoing {
    private final Endpoint endpoint;
    private boolean active;

    public Outgoing(Endpoint endpoint) {
        this.endpoint = endpoint;
    }

    public boolean callH(String dest, Map<String, String> headers) {
        endpoint.log("call " + dest + " " + headers);
        active = true;
        endpoint.listener.onOutgoingCall(this);
        return true;
    }

    public void hangup() {
        endpoint.log("hangup");
        active = false;
    }

    public boolean sendDigits(String digits) {
        if (!active) {
            return false;
        }
        endpoint.log("digits " + digits);
        return true;
    }
}
