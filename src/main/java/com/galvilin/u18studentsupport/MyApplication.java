/*
 * Runs once per process before any activity. It initialises Intercom with the two constants and
 * loads the pjplivo native library only on API levels above JELLY_BEAN_MR1 whose release string is
 * not "4.4". On levels above M it also installs a VM policy. Any Exception or Error from the
 * library load, such as a missing native library, is swallowed so startup continues.
 */
package com.galvilin.u18studentsupport;

import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;

import io.intercom.android.sdk.Intercom;

public class MyApplication extends MultiDexApplication {

    static final String YOUR_APP_ID = "YOUR_APP_ID";

    static final String YOUR_API_KEY = "android_sdk-YOUR_API_KEY";


    @Override
    public void onCreate() {
        Intercom.initialize(this, YOUR_API_KEY, YOUR_APP_ID);

        try {
            String releaseVersion = Build.VERSION.RELEASE;

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 && !releaseVersion.equals("4.4") && !releaseVersion.equalsIgnoreCase("4.4")) {
                System.loadLibrary("pjplivo");
            }
        } catch (Exception | Error e) {

        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }
}
