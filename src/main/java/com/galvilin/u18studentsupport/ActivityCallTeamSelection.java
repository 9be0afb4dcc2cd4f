/*
 * Shows a horizontal list of three fixed support teams, and startCallActivity opens
 * PlivoOutgoingActivity for the chosen team. On creation it starts CallDetailsFetchTask, which
 * POSTs the username from the launching intent and reads SIP credentials from the JSON reply. On
 * success it saves them in SharedPrefsFlags and starts IncommingBackgroundService unless it is
 * already running. It also registers the stored email with the Intercom client and keeps an
 * unread-conversation badge current while the screen is resumed. The static obj holds the live
 * instance from onCreate until onDestroy.
 */
package com.galvilin.u18studentsupport;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.galvilin.u18studentsupport.calldirectory.PlivoOutgoingActivity;
import com.galvilin.u18studentsupport.calldirectory.incomming.IncommingBackgroundService;

import io.fabric.sdk.android.Fabric;
import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UnreadConversationCountListener;
import io.intercom.android.sdk.UserAttributes;
import io.intercom.android.sdk.identity.Registration;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class ActivityCallTeamSelection extends AppCompatActivity {

    /**
     * Set in onCreate and reset to null in onDestroy, so callers must check for null.
     */
    public static ActivityCallTeamSelection obj;
    /**
     * Non-null only while a fetch is in flight, which is how attemptLogin refuses to start a
     * second one; onPostExecute and onCancelled reset it.
     */
    private CallDetailsFetchTask mCallDetailsTask = null;
    private AdapterTeamDisplayCalling mAdapter=null;
    private HorizontalListView mListView=null;
    int n=0;
    /**
     * Written by doInBackground on the worker thread and read in onPostExecute after the task
     * finishes.
     */
    String userName="",upd="";
    private String mUserName;
    private View mProgressView;

    /**
     * Refreshes the adapter and attaches it again so the horizontal list redraws; attaching is
     * skipped if the list view was not found.
     */
    private Runnable runnableCode = new Runnable() {
        @Override
        public void run() {
            mAdapter.notifyDataSetChanged();
            if (mListView != null) {
                mListView.setAdapter(mAdapter);
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

    }
    /**
     * Fetches calling credentials off the main thread; returns true only when the request, both
     * JSON parses and both key lookups succeed.
     */
    public class CallDetailsFetchTask extends AsyncTask<Void, Void, Boolean> {
        HttpURLConnection urlConnection;

        CallDetailsFetchTask() {

        }

        @Override
        protected Boolean doInBackground(Void... params) {

            StringBuilder result = new StringBuilder();

            try {
                // String.valueOf turns a missing userName extra into the text "null" instead of
                // throwing, and URLEncoder escapes it as UTF-8.
                URL url = new URL("https://voice.example/plivo/user_sip_endpoint?org_id=MjI1&username="
                        + URLEncoder.encode(String.valueOf(mUserName), "UTF-8"));
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                // HttpURLConnection throws here for error status codes, so a 4xx or 5xx reply goes
                // to the catch block and the task returns false.
                BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                String line;
                while ((line = reader.readLine()) != null) {

                    result.append(line);
                }
                JSONObject mainObj = new JSONObject(result.toString());
                // The "data" value is fetched as a string and parsed again. For example,
                // {"data":{"username":"u","password":"p"}} gives userName "u" and upd "p". A
                // missing key throws JSONException.
                JSONObject myDataObj = new JSONObject(mainObj.getString("data"));
                userName = myDataObj.getString("username");
                upd = myDataObj.getString("password");

                return true;
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from showing the toast is swallowed so the failure path still
                // reaches finish() and returns false.
                try {
                    Toast.makeText(getApplicationContext(),
                            "Something Went wrong!.Please try again", Toast.LENGTH_LONG).show();
                }catch (Exception ex){

                }
                finish();
            } finally {
                // Runs on success and on failure, so the connection is always released.
                urlConnection.disconnect();
            }
            return false;

        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Cleared first so attemptLogin can start a new fetch, then the spinner is hidden.
            mCallDetailsTask = null;
            showProgress(false);

            if (success) {
                // Credentials are saved before the service is started, so they are already stored
                // when it begins.
                mSharedPref.setplivoUserEmail(userName);
                mSharedPref.setPlivoUserPd(upd);
                // Checking first avoids sending a second start request to a service that is
                // already running.
                if (!isMyServiceRunning(IncommingBackgroundService.class)) {
                    Intent callerPlivoBgRegInt = new Intent(ActivityCallTeamSelection.this, IncommingBackgroundService.class);
                    startService(callerPlivoBgRegInt);
                }
            } else {
                Toast.makeText(getApplicationContext(),
                        "Something Went wrong!", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onCancelled() {
            // Same cleanup as onPostExecute, so a cancelled task also frees attemptLogin and hides
            // the spinner.
            mCallDetailsTask = null;
            showProgress(false);
        }
    }

    ImageView imgBackTopbar;
    RelativeLayout imgMail;
    SharedPrefsFlags mSharedPref;
    ListView listConversation;
    Button btnBmb;
    LinearLayout llChatView,llSupoortTeamView;
    ArrayList<CustomlistMemberConversation> lstMemberConversation;
    ArrayList<String> memConversationId;
    private TextView unreadCountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_call_team_selection);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#0362d2"));
        }
        obj=this;
        mSharedPref=SharedPrefsFlags.getSettings(ActivityCallTeamSelection.this);
        mUserName=getIntent().getStringExtra("userName");
        imgBackTopbar=findViewById(R.id.imgBack);
        imgMail=findViewById(R.id.imgMail);
        listConversation=findViewById(R.id.listConversation);
        btnBmb=findViewById(R.id.btnBmb);

        // The adapter is built on this shared AppFlags list, so later edits to
        // AppFlags.lstTeamDetails appear after notifyDataSetChanged. Each entry gets the same
        // second value.
        AppFlags.lstTeamDetails=new ArrayList<CustomeList_teamName>();
        imgBackTopbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imgMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent email = new Intent(Intent.ACTION_SENDTO);
                email.setType("text/plain");
                email.putExtra(Intent.EXTRA_SUBJECT, "");
                email.setData(Uri.parse("mailto:support@helpdesk.example"));
                email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(email);
            }
        });

        mListView=findViewById(R.id.listview);
        AppFlags.lstTeamDetails.clear();
        AppFlags.lstTeamDetails.add(new CustomeList_teamName("Student Support", "abc"));
        AppFlags.lstTeamDetails.add(new CustomeList_teamName("Examination Support", "abc"));
        AppFlags.lstTeamDetails.add(new CustomeList_teamName("Fees & Accounting", "abc"));
        mAdapter = new AdapterTeamDisplayCalling(this, 0, AppFlags.lstTeamDetails);
        if (mListView != null) {
            mListView.setAdapter(mAdapter);
        }
        // Must be assigned before attemptLogin, because attemptLogin calls showProgress(true),
        // which uses this view.
        mProgressView = findViewById(R.id.login_progress);

        attemptLogin();

        btnBmb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showOptionDialog();

            }
        });

        // USER_ID is static, so the most recently created instance sets the email used for
        // Intercom registration below.
        USER_ID = mSharedPref.getUserEmail();
        Log.e("My email ID=", USER_ID + "==");

        Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);


        // Registers the user by email, then sets the same email as both name and email attribute.
        Intercom.client().registerIdentifiedUser(Registration.create().withEmail(USER_ID));
        UserAttributes temp = new UserAttributes.Builder()
                .withName(USER_ID)
                .withEmail(USER_ID)
                .build();
        Intercom.client().updateUser(temp);
        unreadCountView = findViewById(R.id.unread_counter);

        // setup badge counter
        int count = Intercom.client().getUnreadConversationCount();
        // Only the text is set here; badge visibility is updated later, when the count listener
        // fires.
        unreadCountView.setText(String.valueOf(count) );

    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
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
    @SuppressLint("NewApi")
    private void attemptLogin() {
        if (mCallDetailsTask != null) {
            return;
        }
        showProgress(true);
        mCallDetailsTask = new CallDetailsFetchTask();
        mCallDetailsTask.execute((Void) null);

    }
    /**
     * Compares the fully qualified class name against every running service the system reports,
     * with no limit on the list size.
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
    /**
     * Cancels the notification with this id through the NotificationManager of the given context.
     */
    public void cancelNotification(Context ctx, int notifyId) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
        nMgr.cancel(notifyId);
    }
    private void showOptionDialog() {
        // Uses a translucent, title-less theme. Each button dismisses the dialog after starting
        // its target activity.
        final Dialog dialog = new Dialog(ActivityCallTeamSelection.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dialog_option_menu);
        LinearLayout btnAboutUs = dialog.findViewById(R.id.btnAboutUs);
        LinearLayout btnLogout = dialog.findViewById(R.id.btnLogout);

        btnAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in=new Intent(ActivityCallTeamSelection.this,ActivityAboutUs.class);
                // Passes on the intent's user name, not the one stored in preferences.
                in.putExtra("userName",mUserName);
                startActivity(in);
                dialog.dismiss();
            }
        });

        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the login flag and stored name and password before opening the login
                // screen. finish() removes this screen, so Back does not return to it after
                // logout.
                mSharedPref.setUserLoginStatus(false);
                mSharedPref.setUserName("");
                mSharedPref.setUserPasword("");
                Intent in=new Intent(ActivityCallTeamSelection.this,ActivityUserLogin.class);
                in.putExtra("userName",mUserName);
                startActivity(in);
                dialog.dismiss();
                finish();
                Toast.makeText(ActivityCallTeamSelection.this,
                        "Logout Succesful", Toast.LENGTH_LONG).show();

            }
        });
        dialog.show();

    }
    public void startCallActivity(String teamName) {
        // The user name comes from preferences, not from the intent's mUserName; teamName is
        // passed as the "teamType" extra.
        Intent mIntent = new Intent(ActivityCallTeamSelection.this, PlivoOutgoingActivity.class);
        SharedPrefsFlags mSharedPref = SharedPrefsFlags.getSettings(ActivityCallTeamSelection.this);
        mIntent.putExtra("userName", mSharedPref.getUserName());
        mIntent.putExtra("teamType", teamName);
        startActivity(mIntent);
    }

    //==============Intercom chat========================

    private static String USER_ID = "";
    /**
     * Registered only between onResume and onPause. Sets the count text and hides the badge at
     * zero.
     */
    private final UnreadConversationCountListener unreadConversationCountListener = new UnreadConversationCountListener() {
        @Override
        public void onCountUpdate(int count) {
            setBadgeVisibility(count, unreadCountView);
            unreadCountView.setText(String.valueOf(count));
        }
    };
    private void setBadgeVisibility(int count, TextView badgeView) {
        // INVISIBLE keeps the badge's layout space, so surrounding views do not shift when the
        // count reaches zero.
        if (count == 0) {
            badgeView.setVisibility(View.INVISIBLE);
        } else {
            badgeView.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume: hides the launcher and removes the listener so counts are not
        // delivered while paused.
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        Intercom.client().removeUnreadConversationCountListener(unreadConversationCountListener);
    }

    @Override
    public void onResume(){
        super.onResume();
        Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
        Intercom.client().addUnreadConversationCountListener(unreadConversationCountListener);
        // Lets the Intercom client handle a pending push message each time the screen resumes.
        Intercom.client().handlePushMessage();
    }
    @Override
    protected void onDestroy() {
        // Cleared before the super call so the static reference no longer points at a destroyed
        // activity.
        obj=null;
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        super.onDestroy();
    }
    @Override
    public void onBackPressed(){
        // Hides the launcher before the default Back handling closes the screen.
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        super.onBackPressed();
    }
}
