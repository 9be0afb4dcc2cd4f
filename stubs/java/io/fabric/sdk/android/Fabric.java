/*
 * Stand-in for the crash reporter's Fabric (not served by any registry here): it accepts the kits
 * and reports nothing. See stubs/ in the README.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
