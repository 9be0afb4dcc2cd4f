/*
 * Stand-in for the chat SDK's client (a hosted chat service, not served by any registry here):
 * it keeps the registered user and its attributes, logs them under the tag "Intercom", and has
 * no unread conversations. See stubs/ in the README.
 */
package io.intercom.android.sdk;

import android.app.Application;
import android.util.Log;

import io.intercom.android.sdk.identity.Registration;

import java.util.ArrayList;
import java.util.List;

public class Intercom {
    public enum Visibility { VISIBLE, GONE }

    private static Intercom client;

    private final List<UnreadConversationCountListener> listeners = new ArrayList<>();
    private Registration user;
    private UserAttributes attributes;
    private Visibility launcherVisibility = Visibility.GONE;

    public static void initialize(Application application, String apiKey, String appId) {
        client = new Intercom();
        Log.i("Intercom", "initialize " + appId);
    }

    public static Intercom client() {
        if (client == null) {
            throw new IllegalStateException("Intercom.initialize was not called");
        }
        return client;
    }

    public void setLauncherVisibility(Visibility visibility) {
        launcherVisibility = visibility;
    }

    public void registerIdentifiedUser(Registration registration) {
        user = registration;
        Log.i("Intercom", "register " + registration.email);
    }

    public void updateUser(UserAttributes userAttributes) {
        attributes = userAttributes;
        Log.i("Intercom", "update " + userAttributes.name + " " + userAttributes.email);
    }

    public int getUnreadConversationCount() {
        return 0;
    }

    public void addUnreadConversationCountListener(UnreadConversationCountListener listener) {
        listeners.add(listener);
    }

    public void removeUnreadConversationCountListener(UnreadConversationCountListener listener) {
        listeners.remove(listener);
    }

    public void handlePushMessage() {
    }
}
