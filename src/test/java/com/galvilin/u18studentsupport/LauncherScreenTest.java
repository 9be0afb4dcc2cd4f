package com.galvilin.u18studentsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LauncherScreenTest extends TestHost {
    static final String[] PERMISSIONS = {permission.ACCESS_NETWORK_STATE, permission.ACCESS_WIFI_STATE,
            permission.INTERNET, permission.WAKE_LOCK, permission.MODIFY_AUDIO_SETTINGS, permission.RECORD_AUDIO,
            permission.RECEIVE_BOOT_COMPLETED, permission.READ_EXTERNAL_STORAGE};

    private LauncherScreen launch() {
        Intent main = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return (LauncherScreen) Robolectric.buildActivity(LauncherScreen.class, main).setup().get();
    }

    @Test
    public void startRoutesALoggedInUserToTheSupportHome() {
        shadowOf(app()).grantPermissions(PERMISSIONS);
        loggedIn();
        LauncherScreen launcher = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4f, launcher.findViewById(R.id.logoImg).getScaleX(), 0f);
        launcher.btnStart.performClick();
        Intent next = nextActivity();
        assertEquals(ActivityCallTeamSelection.class.getName(), next.getComponent().getClassName());
        assertEquals("student1", next.getStringExtra("userName"));
    }

    @Test
    public void startAsksForPermissionsAndRoutesANewUserToLogin() {
        LauncherScreen launcher = launch();
        launcher.btnStart.performClick();
        assertEquals(PERMISSIONS.length, shadowOf(launcher).getLastRequestedPermission().requestedPermissions.length);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextActivity().getAction());

        int[] granted = new int[PERMISSIONS.length];
        launcher.onRequestPermissionsResult(LauncherScreen.RequestPermissionCode, PERMISSIONS, granted);
        assertEquals(ActivityUserLogin.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void aDenialOrNoNetworkKeepsTheUserOnTheScreen() {
        LauncherScreen launcher = launch();
        int[] results = new int[PERMISSIONS.length];
        results[5] = PackageManager.PERMISSION_DENIED;
        launcher.onRequestPermissionsResult(LauncherScreen.RequestPermissionCode, PERMISSIONS, results);
        assertEquals("Permission Denied", toast());

        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(app()).grantPermissions(PERMISSIONS);
        launcher.btnStart.performClick();
        assertEquals("Please check your Network Connection", toast());
        assertNull(nextActivity());
    }
}
