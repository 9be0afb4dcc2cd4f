/*
 * Shows the animated start screen and lets the user past it only once eight runtime permissions
 * are held and a network is up. Tapping start checks all eight permissions. If any is missing, it
 * requests the whole set, and the system answers later in onRequestPermissionsResult, which goes
 * on only when every one came back granted. Both paths end in startNewActivity. That method needs
 * a mobile or Wi-Fi connection, then uses the stored login flag to open either the login screen or
 * team selection, and finishes this screen either way.
 */
package com.galvilin.u18studentsupport;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import static android.Manifest.permission.ACCESS_NETWORK_STATE;
import static android.Manifest.permission.ACCESS_WIFI_STATE;
import static android.Manifest.permission.INTERNET;
import static android.Manifest.permission.MODIFY_AUDIO_SETTINGS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECEIVE_BOOT_COMPLETED;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WAKE_LOCK;

public class LauncherScreen extends AppCompatActivity{

    Button btnStart;
    // for setting launcher screen.
    ObjectAnimator scaleXAnimator, scaleYAnimator;
    /**
     * Shared settings object from SharedPrefsFlags.getSettings; here it is read only for the login
     * flag and the saved user name.
     */
    SharedPrefsFlags mSharedPref;
    String android_id;
    /**
     * Sent with the permission request and matched in onRequestPermissionsResult; results carrying
     * any other request code are ignored.
     */
    public static final int RequestPermissionCode = 7;
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is started before the layout is inflated, so exceptions thrown later in
        // onCreate are covered by it.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_launcher);

        // setStatusBarColor exists only from API 21, and the system-bar background flag must be
        // set for the colour to be drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#0362d2"));
        }
        ImageView logoImage = findViewById(R.id.logoImg);
        ImageView imgTxt=findViewById(R.id.imgTxt);
        ImageView btncall=findViewById(R.id.callingBtn);
        btnStart=findViewById(R.id.btnStart);
        // With a single target value, the animator runs from the view's current scale to 4, so a
        // logo at scale 1 grows to four times its size. Both animators last 1000 ms and start
        // together, so it grows evenly in both axes.
        scaleXAnimator = ObjectAnimator.ofFloat(logoImage, "scaleX", 4);
        scaleYAnimator = ObjectAnimator.ofFloat(logoImage, "scaleY", 4);
        mSharedPref = SharedPrefsFlags.getSettings(this);
        // One fade animation object drives both views, so they fade in step.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade);
        btncall.startAnimation(animation);
        imgTxt.startAnimation(animation);

        Animation animationText = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate);
        btnStart.startAnimation(animationText);

        scaleXAnimator.setDuration(1000);
        scaleYAnimator.setDuration(1000);
        scaleXAnimator.start();
        scaleYAnimator.start();

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If all eight permissions are already held, the system dialog is skipped and the
                // network and login check runs at once.
                if(CheckingPermissionIsEnabledOrNot())
                {
                    startNewActivity();
                }
                else {

                    RequestMultiplePermission();

                }

            }
        });


    }

    /**
     * Builds a dialog that Back cannot dismiss; its only button closes the dialog and finishes
     * this activity.
     */
    public void supportVersionAlert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(LauncherScreen.this,R.style.MyDialogTheme);
        builder.setMessage("This application does not supported with Android version less than 5.0 ");
        builder.setCancelable(false);
        builder.setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        LauncherScreen.this.finish();
                    }
                });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
              }

    @Override
    protected void onPause() {

        super.onPause();
    }

    /**
     * Runs only after the permissions are confirmed. When offline, it shows a toast and stays on
     * this screen, so the user can tap start again. When online, a stored login flag of true opens
     * team selection with the saved user name. Otherwise, including on a fresh install where the
     * flag defaults to false, it opens the login screen. finish() removes this screen so Back does
     * not return to it.
     */
    public void startNewActivity() {
        if (checkInternet()) {
            if(mSharedPref.getUserLoginStatus()){
                Intent intent = new Intent(this, ActivityCallTeamSelection.class);
                intent.putExtra("userName", mSharedPref.getUserName());
                startActivity(intent);
                finish();
            }else{
                Intent intent = new Intent(this, ActivityUserLogin.class);
                startActivity(intent);
                finish();
            }
        } else {
            Toast toas = Toast.makeText(getApplicationContext(), "Please check your Network Connection", Toast.LENGTH_LONG);
            toas.show();
        }

    }

    /**
     * Returns true when the mobile or the Wi-Fi network is connected or still connecting; no other
     * network type is looked at.
     */
    public boolean checkInternet() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A network type may be absent on the device (e.g. no mobile radio)
        if ((mobileInfo != null && mobileInfo.isConnectedOrConnecting())
                || (wifiInfo != null && wifiInfo.isConnectedOrConnecting())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Asks for all eight permissions in one call. The order of this array fixes where each answer
     * lands in grantResults, which onRequestPermissionsResult reads by position 0 to 7, so the two
     * lists must change together.
     */
    private void RequestMultiplePermission() {


        // Creating String Array with Permissions.
        ActivityCompat.requestPermissions(LauncherScreen.this, new String[]
                {
                        ACCESS_NETWORK_STATE,
                        ACCESS_WIFI_STATE,
                        INTERNET,
                        WAKE_LOCK,
                        MODIFY_AUDIO_SETTINGS,
                        RECORD_AUDIO,
                        RECEIVE_BOOT_COMPLETED,
                         READ_EXTERNAL_STORAGE

                }, RequestPermissionCode);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case RequestPermissionCode:

                // An empty result array means the permission interaction was cancelled; in that
                // case nothing happens and the user stays on this screen.
                if (grantResults.length > 0) {

                    boolean ACCESS_NETWORK_STATEPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean ACCESS_WIFI_STATEPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean INTERNETPermission = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    boolean WAKE_LOCKPermission = grantResults[3] == PackageManager.PERMISSION_GRANTED;
                    boolean MODIFY_AUDIO_SETTINGSPermission = grantResults[4] == PackageManager.PERMISSION_GRANTED;
                    boolean RECORD_AUDIOPermission = grantResults[5] == PackageManager.PERMISSION_GRANTED;
                    boolean RECEIVE_BOOT_COMPLETEDPermission = grantResults[6] == PackageManager.PERMISSION_GRANTED;
                    boolean READ_EXTERNAL_STORAGEPermission = grantResults[7] == PackageManager.PERMISSION_GRANTED;


                    // Every entry must be granted. A single denial shows a toast and leaves the
                    // user here, and tapping start asks again.
                    if (ACCESS_NETWORK_STATEPermission && ACCESS_WIFI_STATEPermission && INTERNETPermission &&
                            WAKE_LOCKPermission && MODIFY_AUDIO_SETTINGSPermission && RECORD_AUDIOPermission &&
                            RECEIVE_BOOT_COMPLETEDPermission && READ_EXTERNAL_STORAGEPermission) {

                        startNewActivity();

                    } else {
                        Toast.makeText(LauncherScreen.this, "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }


                break;
        }
    }

    /**
     * Returns true only if each of the eight permissions is currently granted. It uses the same
     * list as RequestMultiplePermission, so a permission added to one and not the other makes the
     * two checks disagree.
     */
    public boolean CheckingPermissionIsEnabledOrNot() {

        int ACCESS_NETWORK_STATEResult = ContextCompat.checkSelfPermission(getApplicationContext(), ACCESS_NETWORK_STATE);
        int ACCESS_WIFI_STATEResult = ContextCompat.checkSelfPermission(getApplicationContext(), ACCESS_WIFI_STATE);
        int INTERNETResult = ContextCompat.checkSelfPermission(getApplicationContext(), INTERNET);
        int WAKE_LOCKResult = ContextCompat.checkSelfPermission(getApplicationContext(), WAKE_LOCK);
        int MODIFY_AUDIO_SETTINGSResult = ContextCompat.checkSelfPermission(getApplicationContext(), MODIFY_AUDIO_SETTINGS);
        int RECORD_AUDIOResult = ContextCompat.checkSelfPermission(getApplicationContext(), RECORD_AUDIO);
        int RECEIVE_BOOT_COMPLETEDResult = ContextCompat.checkSelfPermission(getApplicationContext(), RECEIVE_BOOT_COMPLETED);
        int READ_EXTERNAL_STORAGEResult = ContextCompat.checkSelfPermission(getApplicationContext(), READ_EXTERNAL_STORAGE);


        return ACCESS_NETWORK_STATEResult == PackageManager.PERMISSION_GRANTED &&
                ACCESS_WIFI_STATEResult == PackageManager.PERMISSION_GRANTED &&
                INTERNETResult == PackageManager.PERMISSION_GRANTED &&
                WAKE_LOCKResult == PackageManager.PERMISSION_GRANTED &&
                MODIFY_AUDIO_SETTINGSResult == PackageManager.PERMISSION_GRANTED &&
                RECORD_AUDIOResult == PackageManager.PERMISSION_GRANTED &&
                RECEIVE_BOOT_COMPLETEDResult == PackageManager.PERMISSION_GRANTED &&
                READ_EXTERNAL_STORAGEResult == PackageManager.PERMISSION_GRANTED;
    }

}
