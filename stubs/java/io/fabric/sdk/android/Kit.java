/*
 * Stand-in for the crash reporter's kit type (see Fabric.java and stubs/ in the README).
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
