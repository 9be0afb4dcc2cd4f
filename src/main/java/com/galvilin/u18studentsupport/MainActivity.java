/*
 * Hub screen whose two buttons open team selection and the email screen, each passed the user name
 * from this activity's launching intent. On creation it also starts CallDetailsFetchTask. That
 * task posts the user name to a remote endpoint off the main thread and reads a username and
 * password from the JSON reply. It stores both in SharedPrefsFlags and starts
 * IncommingBackgroundService if it is not already running. mCallDetailsTask is non-null while a
 * fetch is in flight and is cleared when the task ends or is cancelled; mProgressView is shown for
 * the same span.
 */
package com.galvilin.u18studentsupport;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.galvilin.u18studentsupport.calldirectory.ActivityTeamSelection;
import com.galvilin.u18studentsupport.calldirectory.incomming.IncommingBackgroundService;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    SharedPrefsFlags mSharedPref;
    TextView btnOutgoing, btnEmail,btnStart;
    /**
     * Filled by the background task and read in onPostExecute; AsyncTask hands them to the main
     * thread after doInBackground returns.
     */
    String userName = "", upd = "";
    /**
     * This default is replaced in onCreate by the intent extra, which is null when the extra is
     * absent.
     */
    private String mUserName = "testacc";
    private View mProgressView;
    private CallDetailsFetchTask mCallDetailsTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.activity_main);
        mSharedPref = SharedPrefsFlags.getSettings(this);
        btnOutgoing = findViewById(R.id.btnStartOutgoing);
        btnEmail = findViewById(R.id.btnEmail);
        mProgressView = findViewById(R.id.login_progress);
        mUserName = getIntent().getStringExtra("userName");

        btnOutgoing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, ActivityTeamSelection.class);
                intent.putExtra("userName", mUserName);
                startActivity(intent);

            }
        });


        btnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Activity_Email.class);
                intent.putExtra("userName", mUserName);
                startActivity(intent);
            }
        });

        attemptLogin();
    }


    private void attemptLogin() {
        // A non-null task means a fetch is already running, so a second call does nothing.
        if (mCallDetailsTask != null) {
            return;
        }

        // Show a progress spinner, and kick off a background task to
        // fetch the user's SIP endpoint details.
        showProgress(true);
        mCallDetailsTask  = new CallDetailsFetchTask();
        mCallDetailsTask.execute((Void) null);
    }
    public class CallDetailsFetchTask extends AsyncTask<Void, Void, Boolean> {
        HttpURLConnection urlConnection;

        CallDetailsFetchTask() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            StringBuilder result = new StringBuilder();
            try {
                // String.valueOf turns a null user name into the text "null", and URLEncoder
                // escapes the name for the query string; for example, "a b" becomes "a+b".
                URL url = new URL("https://beta.voice-api.example/plivo/user_sip_endpoint?org_id=MjI1&username="
                        + URLEncoder.encode(String.valueOf(mUserName), "UTF-8"));

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");

                InputStream in = new BufferedInputStream(urlConnection.getInputStream());

                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                // Lines are joined without separators, which does not change a JSON body.
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                JSONObject response=new JSONObject(result.toString());
                // The data field is read as a string and parsed again, so it can arrive as a
                // nested object or as a string holding JSON. For example,
                // {"data":{"username":"u","password":"p"}} gives userName "u" and upd "p".
                JSONObject tem_data=new JSONObject(response.getString("data"));
                userName=tem_data.getString("username");
                upd=tem_data.getString("password");
                return true;

            } catch (Exception e) {
                e.printStackTrace();
                // The toast is wrapped so that a failure to show it cannot stop finish() from
                // closing the screen after a failed fetch.
                try {
                    Toast toas = Toast.makeText(getApplicationContext(), "Something Went wrong!.Please try again", Toast.LENGTH_LONG);
                    toas.show();
                } catch (Exception te) {

                }

                finish();
            } finally {
                urlConnection.disconnect();
            }
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Cleared first so that attemptLogin can start a new fetch later.
            mCallDetailsTask = null;
            showProgress(false);
            if (success) {
                mSharedPref.setplivoUserEmail(userName);
                mSharedPref.setPlivoUserPd(upd);

                // The service is started only when it is not already listed as running, so it does
                // not get another start request each time this screen is created.
                if(!isMyServiceRunning(IncommingBackgroundService.class)) {

                    Intent callReceivingIntent = new Intent(MainActivity.this, IncommingBackgroundService.class);
                    startService(callReceivingIntent);
                }


            }
            else {


                Toast toas = Toast.makeText(getApplicationContext(), "Something Went wrong!", Toast.LENGTH_LONG);
                toas.show();
            }
        }

        @Override
        protected void onCancelled() {
            mCallDetailsTask = null;
            showProgress(false);
        }
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {

            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        } else {
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
    /**
     * Matches fully qualified class names against the services the system reports as running;
     * Integer.MAX_VALUE puts no cap on how many are returned.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
