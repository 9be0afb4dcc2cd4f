/*
 * Stand-in for the voice SDK's EventListener (the SDK is not served by any registry here): the
 * callbacks that an Endpoint sends to the app. See stubs/ in the README.
 */
package com.plivo.endpoint;

public interface EventListener {
    void onLogin();

    void onLogout();

    void onLoginFailed();

    void onIncomingDigitNotification(String digits);

    void onIncomingCall(Incoming incoming);

    void onIncomingCallHangup(Incoming incoming);

    void onIncomingCallRejected(Incoming incoming);

    void onOutgoingCall(Outgoing outgoing);

    void onOutgoingCallAnswered(Outgoing outgoing);

    void onOutgoingCallRejected(Outgoing outgoing);

    void onOutgoingCallHangup(Outgoing outgoing);

    void onOutgoingCallInvalid(Outgoing outgoing);
}
