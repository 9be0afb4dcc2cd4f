/*
 * Places an outgoing support call through IncommingBackgroundService, reached through that
 * service's static mobj. On creation it starts the service if mobj is null, shows a progress
 * overlay and runs UserLoginTask. That task POSTs the chosen team to a server. On success it
 * stores the agent's username in the static PHONE_NUMBER and shows the agent and team names; on
 * failure it shows the server's message in a dialog that closes the screen. callNow and hangupNow
 * switch the buttons between an idle set and an in-call set and forward each action to the
 * service. The static seconds counter and the callActive flag drive runTimer's once-a-second loop,
 * and the back key works only while the idle call button is visible.
 */
package com.galvilin.u18studentsupport.calldirectory;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.galvilin.u18studentsupport.R;
import com.galvilin.u18studentsupport.calldirectory.incomming.IncommingBackgroundService;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class PlivoOutgoingActivity extends AppCompatActivity {

    /**
     * Non-null while a request is running, so attemptLogin ignores repeat calls until
     * onPostExecute or onCancelled clears it.
     */
    private UserLoginTask mAuthTask = null;

    // UI references.
    private View mProgressView;

    /**
     * Static handle to the latest instance. outgoingCallHangup clears its flag callActive, and callNow uses
     * it as the Toast context.
     */
    public static PlivoOutgoingActivity mOutgoingObj;

    /**
     * Filled with the agent's username by onPostExecute. callNow passes whatever it holds to the
     * service, which is an empty string before the task has succeeded.
     */
    public static String PHONE_NUMBER = "";

    /**
     * Created while the activity is constructed on the main thread, so the runnables runTimer
     * posts run on the main thread and may touch views.
     */
    Handler handler = new Handler();

    /**
     * runTimer reads this on every tick, and outgoingCallHangup clears it.
     */
    public boolean callActive = true;  // this is value of Call Disconnected or Established

    /**
     * Static, so the count persists across instances of this activity. runTimer increments it once
     * per tick.
     */
    public static int seconds = 0;

    TextView txtTimeCounter;
    TextView txtOutgoingTitle;
    TextView txtAgentName;
    TextView txtTeam_name;

    private Button call_btn;
    private Button hangup_btn;

    private Button speakerActionFab;
    private Button keyboard_btn;

    PulsatorLayout pulsator;
    EditText sendDigit;
    private AudioManager myAudioManager;
    private boolean speakerPhone;

    String userName, userSupportTeam;

    /**
     * Written by UserLoginTask on its worker thread and read in onPostExecute on the main thread.
     */
    String supportUsername, support_agent_name, support_Team_name;
    LinearLayout mSupportImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Crash reporting is set up before the rest of creation runs.
        Fabric.with(this, new Crashlytics());

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_plivo_outgoing_new);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#0362d2"));
        }

        mOutgoingObj = this;

        userName = getIntent().getStringExtra("userName");

        userSupportTeam = getIntent().getStringExtra("teamType");

        // Later methods call mobj directly without a null check, so they depend on the service
        // having set it by the time they run.
        if (IncommingBackgroundService.mobj == null) {
            Intent runningIntent = new Intent(PlivoOutgoingActivity.this, IncommingBackgroundService.class);
            startService(runningIntent);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        txtTimeCounter = findViewById(R.id.timeCounter);
        txtOutgoingTitle = findViewById(R.id.txtCallTitle);
        // Stays hidden until runTimer's first tick makes it visible.
        txtTimeCounter.setVisibility(View.GONE);

        hangup_btn = findViewById(R.id.hangup_btn);
        call_btn = findViewById(R.id.call_btn);

        speakerActionFab = findViewById(R.id.speaker_action_fab);
        keyboard_btn = findViewById(R.id.keyboard_btn);

        mSupportImg = findViewById(R.id.imgCallingSupport);
        txtAgentName = findViewById(R.id.txtAgentName);
        txtTeam_name = findViewById(R.id.txtTeam_name);

        pulsator = findViewById(R.id.pulsator);
        pulsator.start();

        mProgressView = findViewById(R.id.login_progress);
        // The empty listener makes the overlay clickable, so it consumes taps and the controls
        // beneath cannot be pressed while it is shown.
        mProgressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The request runs asynchronously. onPostExecute writes to txtAgentName and txtTeam_name,
        // which were looked up above.
        attemptLogin();
        sendDigit = findViewById(R.id.dtmfDigits);

        sendDigit.setVisibility(View.GONE);

        // Every edit sends the current last character. Typing "12" then "3" sends "3", and
        // deleting back from "123" to "12" sends "2" again; an empty field sends nothing.
        sendDigit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String textEntered = sendDigit.getText().toString();

                if (textEntered.isEmpty()) {
                    return;
                }

                // Only the most recently typed digit is sent as DTMF
                String digitsToSend = textEntered.substring(textEntered.length() - 1);

                Log.e("Digit Sent", digitsToSend);

                // The soft keyboard is hidden only when the service reports the digit as sent. Any
                // exception from hiding it is ignored.
                if (IncommingBackgroundService.mobj.sendKeyboardDigits(digitsToSend)) {
                    try {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(sendDigit.getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
    }


    /**
     * outgoingCallNow runs outside the try. The screen switches to the in-call controls only if
     * outgoingCallSetNo returns without throwing; on an exception it shows "Try again" and
     * restarts the service if it is not running.
     */
    public void callNow(View v) {
        IncommingBackgroundService.mobj.outgoingCallNow();
        try {
            IncommingBackgroundService.mobj.outgoingCallSetNo(PHONE_NUMBER);
            call_btn.setVisibility(View.GONE);
            hangup_btn.setVisibility(View.VISIBLE);
            speakerActionFab.setVisibility(View.VISIBLE);
            keyboard_btn.setVisibility(View.VISIBLE);
            txtOutgoingTitle.setText("Outgoing Call...");
            pulsator.setVisibility(View.VISIBLE);
            mSupportImg.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            Toast.makeText(mOutgoingObj, "Try again", Toast.LENGTH_LONG).show();
            if (!isMyServiceRunning(IncommingBackgroundService.class)) {
                Intent runningIntent = new Intent(PlivoOutgoingActivity.this, IncommingBackgroundService.class);
                startService(runningIntent);
            }
        }
    }

    public void hangupNow(View v) {
        // false means the service is told to hang up before the screen is reset.
        outgoingCallHangup(false);
    }

    public void openKeyboard1(View view){
        sendDigit.setVisibility(View.VISIBLE);
        sendDigit.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(sendDigit, InputMethodManager.SHOW_IMPLICIT);
    }

    public void speakerOn(View v) {
        // Flips the speaker state on each tap, so the first tap turns the speaker on because the
        // field starts false. The icon below mirrors the new state.
        speakerPhone =! speakerPhone;
        myAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        myAudioManager.setSpeakerphoneOn(speakerPhone);
        if(speakerPhone){
            speakerActionFab.setBackgroundResource(R.drawable.icon_speaker_on);
        }else{
            speakerActionFab.setBackgroundResource(R.drawable.icon_speaker_mute);
        }
    }

    /**
     * type true means runTimer saw callActive turn false. In that case only the screen is reset and the
     * service is not told to hang up again. Clearing callActive makes a running timer stop at its next
     * tick.
     */
    public void outgoingCallHangup(boolean type) {
        if (!type) {
            IncommingBackgroundService.mobj.outgoingHangupNow();
        }
        hangup_btn.setVisibility(View.GONE);
        speakerActionFab.setVisibility(View.GONE);
        keyboard_btn.setVisibility(View.GONE);
        call_btn.setVisibility(View.VISIBLE);
        txtOutgoingTitle.setText("Click to Call");
        pulsator.setVisibility(View.INVISIBLE);
        mSupportImg.setVisibility(View.VISIBLE);
        mOutgoingObj.callActive = false;
        try {
            txtTimeCounter.setVisibility(View.GONE);
        } catch (Exception ex) {
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback on this handler, including the next timer
        // tick, so runTimer's loop cannot touch the views after destruction.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Ticks once a second on the main thread while callActive is true, showing seconds as HH:MM:SS, so 3725
     * becomes 01:02:05. Each call starts a separate loop, and two loops would advance seconds
     * twice per second.
     */
    public void runTimer() {

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callActive) {
                    // Hours are not capped, and %02d widens past 99, so 360000 seconds shows as
                    // 100:00:00.
                    int hours = seconds / 3600;
                    int minutes = (seconds % 3600) / 60;
                    int secs = seconds % 60;

                    String time = String
                            .format("%02d:%02d:%02d", hours, minutes, secs);

                    try {
                        if (txtTimeCounter != null && mOutgoingObj != null) {
                            txtTimeCounter.setVisibility(View.VISIBLE);
                            txtTimeCounter.setText(time);
                        }
                    } catch (Exception ex) {

                    }
                    seconds++;
                    handler.postDelayed(this, 1000);
                } else {
                    // The loop stops here by not reposting itself, and the screen returns to the
                    // idle controls without another hangup request.
                    outgoingCallHangup(true);
                }
            }
        });
    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Compares each running service's class name with serviceClass, so a match by name alone
        // counts as running.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    private void attemptLogin() {
        if (mAuthTask != null) {
            return;
        }
        // The overlay is shown before the task starts, and onPostExecute or onCancelled hides it
        // again.
        showProgress(true);
        mAuthTask = new UserLoginTask();
        mAuthTask.execute((Void) null);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        // On API 18 and up the overlay fades via ViewPropertyAnimator. Visibility is set before
        // the fade and again when it ends, so the final state matches show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            mProgressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * doInBackground runs on a worker thread, while onPostExecute and onCancelled run on the main
     * thread.
     */
    public class UserLoginTask extends AsyncTask<Void, Void, Boolean> {
        HttpURLConnection urlConnection;

        UserLoginTask() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            StringBuilder result = new StringBuilder();

            try {
                URL url = new URL("https://api.callcenter.example/plivo/client_end_point?org_id=MjI1&team=" + userSupportTeam);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                // The body must be one JSON object. getString coerces "data" to text whether it is
                // a nested object or a JSON string, so both forms parse.
                JSONObject respMain = new JSONObject(result.toString());
                try {
                    JSONObject mDataObj = new JSONObject(respMain.getString("data"));
                    supportUsername = mDataObj.getString("username");
                    support_agent_name = mDataObj.getString("agent_name");
                    support_Team_name = mDataObj.getString("team_name");
                    return true;
                } catch (Exception ex) {
                    // No agent data: the server explains why in "message"
                    final String msg = respMain.getString("message");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            supportTimeAlert(msg);
                        }
                    });
                }
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure of the request, of reading the response or of parsing it closes the
                // screen, as does a missing "message" in the fallback path.
                finish();
            } finally {
                urlConnection.disconnect();
            }
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Clearing the reference lets attemptLogin start a new request later.
            mAuthTask = null;
            showProgress(false);

            // doInBackground returns only true or false, never null, so unboxing here cannot fail.
            // The do/while(false) runs its body exactly once.
            if (success) {
                do { // arrive here if login is OK

                    // The agent's username becomes the target that callNow hands to the service.
                    PHONE_NUMBER = supportUsername;

                    try {
                        txtAgentName.setText(support_agent_name);
                        txtTeam_name.setText(support_Team_name);
                    } catch (Exception e) {
                    }

                } while (false);
            }
        }

        @Override
        protected void onCancelled() {
            mAuthTask = null;
            showProgress(false);
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside taps. Its Ok button closes both the dialog
     * and the activity, so the user cannot stay on the call screen without an agent.
     */
    public void supportTimeAlert(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while call_btn is hidden, which is the in-call state, so a call must be
        // hung up before leaving.
        if (call_btn.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow follows the same rule as the back key.
        onBackPressed();
        return true;
    }

    static final int LONG_DURATION_TIMEOUT = 7000;
}
