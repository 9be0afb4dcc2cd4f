package com.galvilin.u18studentsupport;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start, left out of the plain test run: with the support-server stand-in answering,
 * launches the manifest's MAIN/LAUNCHER activity as the phone does and prints the screen.
 * Run it with: mvn -q test -Dtest=AppStart
 */
public class AppStart extends TestHost {
    @Test
    public void start() throws ClassNotFoundException {
        System.out.println("Support server stand-in on http://127.0.0.1:" + System.getProperty("supportserver.port"));
        Intent main = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<? extends Activity> launcher = Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, main).setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " - " + screen.getTitle());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
