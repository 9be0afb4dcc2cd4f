package com.galvilin.u18studentsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.galvilin.u18studentsupport.calldirectory.PlivoOutgoingActivity;
import com.galvilin.u18studentsupport.calldirectory.incomming.IncommingBackgroundService;
import com.galvilin.u18studentsupport.calldirectory.incomming.PlivoIncommingActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import supportserver.SupportServer;

/**
 * The test side's joins: the app's https requests go to the support-server stand-in on
 * 127.0.0.1, AsyncTasks wait until {@link #runBackground()}, and the app's static state starts
 * anew for each test, as in a new process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestHost {
    private PausedExecutorService background;

    /** Starts the stand-in once per JVM and routes every https URL to it, keeping path and query. */
    public static void route() throws IOException {
        if (System.getProperty("supportserver.port") != null) {
            return;
        }
        HttpServer server = SupportServer.start(0);
        System.setProperty("supportserver.port", String.valueOf(server.getAddress().getPort()));
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return new URL("http", "127.0.0.1", Integer.getInteger("supportserver.port"), url.getFile())
                        .openConnection();
            }
        });
    }

    @Before
    public void startHost() throws IOException {
        route();
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ReflectionHelpers.setStaticField(SharedPrefsFlags.class, "sharedPref", null);
        ActivityCallTeamSelection.obj = null;
        IncommingBackgroundService.mobj = null;
        PlivoIncommingActivity.mobj = null;
        PlivoOutgoingActivity.mOutgoingObj = null;
        PlivoOutgoingActivity.PHONE_NUMBER = "";
        ShadowLog.clear();
    }

    /** Runs the queued background work, then what it posted to the main thread. */
    void runBackground() {
        background.runAll();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPrefsFlags prefs() {
        return SharedPrefsFlags.getSettings(app());
    }

    static Intent nextActivity() {
        return shadowOf(app()).getNextStartedActivity();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** What the voice SDK stand-in logged, one action a line. */
    static String voiceLog() {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Endpoint")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    /** A user who has logged in and whose SIP endpoint is stored. */
    static void loggedIn() {
        prefs().setUserName("student1");
        prefs().setUserEmail("asha.rao@students.example");
        prefs().setUserMob("5550101");
        prefs().setUserCountryCode("+44");
        prefs().setUserLoginStatus(true);
        prefs().setplivoUserEmail("student1_sip");
        prefs().setPlivoUserPd("sippass");
    }
}
