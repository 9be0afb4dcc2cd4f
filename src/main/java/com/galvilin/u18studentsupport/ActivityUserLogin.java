/*
 * Checks a user name and password against the support server. When the server answers with a data
 * object, it stores the user's details in SharedPrefsFlags and opens ActivityCallTeamSelection.
 * onCreate prefills the user name from the intent's "userName" extra. A tap runs attemptLogin,
 * which validates both fields, shows the progress view and starts UserLoginTask. The task sends
 * the credentials in the query string on a background thread and parses the whole reply as JSON.
 * onPostExecute then runs on the UI thread, clears mAuthTask so another attempt can start, and
 * either shows a failure toast or saves the user and moves on.
 */
package com.galvilin.u18studentsupport;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Login screen: the support server checks the user name and password; on success the user is
 * stored and the support home opens.
 */
public class ActivityUserLogin extends AppCompatActivity {
    SharedPrefsFlags mSharedPref;
    EditText txtUserName, txtPassword;
    Button btnLogin;
    private View mProgressView;
    /**
     * Non-null only while a request is in flight. attemptLogin uses it to ignore repeated taps,
     * and onPostExecute resets it.
     */
    private UserLoginTask mAuthTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        mSharedPref = SharedPrefsFlags.getSettings(this);
        txtUserName = findViewById(R.id.userName);
        txtPassword = findViewById(R.id.password);
        btnLogin = findViewById(R.id.btnLogin);
        mProgressView = findViewById(R.id.login_progress);
        txtUserName.setText(getIntent().getStringExtra("userName"));

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });
    }

    private void attemptLogin() {
        if (mAuthTask != null) {
            return;
        }
        String userName = txtUserName.getText().toString();
        String password = txtPassword.getText().toString();
        // The user name is checked first, so with both fields empty only the user name shows an
        // error. Neither case sends a request.
        if (TextUtils.isEmpty(userName)) {
            txtUserName.setError("Enter your user name");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            txtPassword.setError("Enter your password");
            return;
        }
        mProgressView.setVisibility(View.VISIBLE);
        mAuthTask = new UserLoginTask(userName, password);
        mAuthTask.execute((Void) null);
    }

    public class UserLoginTask extends AsyncTask<Void, Void, JSONObject> {
        private final String mUserName, mPassword;

        UserLoginTask(String userName, String password) {
            mUserName = userName;
            mPassword = password;
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            StringBuilder result = new StringBuilder();
            try {
                // Both values are URL-encoded so characters such as & or spaces can't split the
                // query; for example "a&b" becomes "a%26b".
                URL url = new URL(AppFlags.baseUrl + "login?username=" + URLEncoder.encode(mUserName, "UTF-8")
                        + "&password=" + URLEncoder.encode(mPassword, "UTF-8"));
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        new BufferedInputStream(urlConnection.getInputStream())));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined with no separator, which JSON tolerates because newlines
                    // are only whitespace between tokens.
                    result.append(line);
                }
                return new JSONObject(result.toString());
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure becomes null: no network, an error status, or a reply that isn't a
                // JSON object. onPostExecute reports null with a generic toast.
                return null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            // Cleared before anything else, so a failed attempt leaves the button usable again.
            mAuthTask = null;
            mProgressView.setVisibility(View.GONE);
            if (response == null) {
                Toast.makeText(getApplicationContext(), "Something Went wrong!", Toast.LENGTH_LONG).show();
                return;
            }
            JSONObject data = response.optJSONObject("data");
            // A reply without a "data" object is a refusal. Its "message" is shown, or an empty
            // toast if there is none, since optString returns "".
            if (data == null) {
                Toast.makeText(getApplicationContext(), response.optString("message"), Toast.LENGTH_LONG).show();
                return;
            }
            // The stored name and password are the ones typed, not values from the server. Missing
            // profile fields are saved as empty strings.
            mSharedPref.setUserName(mUserName);
            mSharedPref.setUserPasword(mPassword);
            mSharedPref.setUserEmail(data.optString("email"));
            mSharedPref.setUserMob(data.optString("mobile"));
            mSharedPref.setUserCountryCode(data.optString("country_code"));
            mSharedPref.setUserLoginStatus(true);

            Intent intent = new Intent(ActivityUserLogin.this, ActivityCallTeamSelection.class);
            intent.putExtra("userName", mUserName);
            startActivity(intent);
            // finish() takes the login screen off the back stack, so Back from the home screen
            // doesn't return here.
            finish();
        }
    }
}
