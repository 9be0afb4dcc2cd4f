/*
 * Stand-in for the chat SDK's user attributes (see Intercom.java and stubs/ in the README).
 */
package io.intercom.android.sdk;

public class UserAttributes {
    final String name, email;

    private UserAttributes(Builder builder) {
        name = builder.name;
        email = builder.email;
    }

    public static class Builder {
        private String name, email;

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withEmail(String email) {
            this.email = email;
            return this;
        }

        public UserAttributes build() {
            return new UserAttributes(this);
        }
    }
}
