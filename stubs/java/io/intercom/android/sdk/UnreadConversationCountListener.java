/*
 * Stand-in for the chat SDK's unread-count callback (see Intercom.java and stubs/ in the README).
 */
package io.intercom.android.sdk;

public interface UnreadConversationCountListener {
    void onCountUpdate(int count);
}
