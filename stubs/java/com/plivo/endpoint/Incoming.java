/*
 * Stand-in for the voice SDK's incoming call (the SDK is not served by any registry here): made
 * by whoever plays the caller, it logs being answered or hung up. See stubs/ in the README.
 */
package com.plivo.endpoint;

public class Incoming {
    private final Endpoint endpoint;
    private final String from;

    public Incoming(Endpoint endpoint, String from) {
        this.endpoint = endpoint;
        this.from = from;
    }

    public void answer() {
        endpoint.log("answer " + from);
    }

    public void hangup() {
        endpoint.log("hangup " + from);
    }
}
