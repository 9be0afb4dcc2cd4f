/*
 * Stand-in for the crash reporter's Crashlytics kit (see io/fabric/sdk/android/Fabric.java and
 * stubs/ in the README).
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
