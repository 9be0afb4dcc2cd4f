/*
 * Shows the incoming call screen, which wakes and unlocks the display and answers or hangs up
 * through the running background service. It also toggles the speakerphone and counts call time.
 * The newest instance is published in static mobj, which the service uses to close the screen on
 * hangup or rejection. Answering resets the shared seconds counter and starts a loop that ticks
 * once a second while callActive is true. If the stored call-blocking setting is anything but 1,
 * the call is hung up as soon as the screen is created.
 */
package com.galvilin.u18studentsupport.calldirectory.incomming;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.galvilin.u18studentsupport.R;
import com.galvilin.u18studentsupport.SharedPrefsFlags;

import io.fabric.sdk.android.Fabric;

public class PlivoIncommingActivity extends AppCompatActivity {

	
	Button answer_button,hangup_button;
	
	/**
	 * Cleared by HangupCall and by the service on hangup or rejection; once it is false, the timer
	 * loop ends at its next tick.
	 */
	public boolean callActive=true;
	
	SharedPrefsFlags mSharedPref;
	
	PowerManager.WakeLock wl;
	
	/**
	 * Static, so every instance shares it; answerNow resets it to zero.
	 */
	public static int seconds = 0;
	TextView txtTimeCounter;
	Handler handler = new Handler();
	/**
	 * Replaced by each new instance in onCreate, and cleared in onDestroy only while it still
	 * points to the instance being destroyed.
	 */
	public static PlivoIncommingActivity mobj=null;
	
	private Button speakerActionFab;
	
	private AudioManager myAudioManager;
    private boolean speakerPhone;
    public static final String EXTRA_MESSAGE = "com.plivo.example.MESSAGE";
    
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		setContentView(R.layout.activity_incomming_call);	
		
		speakerPhone = false; // by default we want the speakerphone off when we open app.
		myAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		myAudioManager.setSpeakerphoneOn(speakerPhone);
		
		mSharedPref=SharedPrefsFlags.getSettings(PlivoIncommingActivity.this);
		
		//to add colours when build version above 21
		Window window = this.getWindow();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
	    {
			// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	    	// finally change the color
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			    window.setStatusBarColor(Color.parseColor("#0362d2"));
			}
	    }
		//end colour code
		
		//show over the lock screen and acquire wake lock
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Turns the screen on bright and is held with no timeout until onDestroy releases it.
		wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
				PowerManager. ACQUIRE_CAUSES_WAKEUP, "myapp:DoNotDimScreen");
		 wl.acquire();

		Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        
        
        
        
        // An older instance's reference is just overwritten here; closing older screens is done by
        // the service when a new call arrives.
        if(mobj!=null)
        {
        	mobj=null;
        }
        
        mobj=this;
		hangup_button=findViewById(R.id.hangup_btn);
		answer_button=findViewById(R.id.answer_btn);
		
		speakerActionFab=findViewById(R.id.speaker_action_fab);
		// The speaker button and time counter stay hidden until the call is answered.
		speakerActionFab.setVisibility(View.GONE);
		
		txtTimeCounter=findViewById(R.id.timeCounter);
		txtTimeCounter.setVisibility(View.GONE);
		
		// Any value other than 1 hangs the call up at once, so the screen closes right after it
		// opens.
		if(mSharedPref.getIncommingCallBlocking()!=1)
		{
			HangupCall();
		}
		
	}
	
	public void hangupNow(View V)
	{
		HangupCall();
		
	}
	public void HangupCall() 
	{
		// The service instance must exist here, because mobj is used without a null check.
		IncommingBackgroundService.mobj.callDisconnect();
		
		answer_button.setVisibility(View.VISIBLE);
		speakerActionFab.setVisibility(View.GONE);
		try 
		{
			txtTimeCounter.setVisibility(View.GONE);
		} 
		catch (Exception e) 
		{
		}
		callActive=false;
		finish();
	}


	/**
	 * Resets the shared counter. callActive must be true before runTimer, or the loop stops after its first
	 * check.
	 */
	public void answerNow(View view) 
	{
		IncommingBackgroundService.mobj.callConnect();
		answer_button.setVisibility(View.GONE);
		speakerActionFab.setVisibility(View.VISIBLE);
		
		
		
		seconds=0;
   	 	callActive=true;
		runTimer();
		
	}
	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
	    return true; 
	}

	public void speakerOn(View v){
	     
	     
	     
	     // Each press flips the stored state, and the icon then shows the new state.
	     speakerPhone = !speakerPhone;
	     myAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

	     myAudioManager.setSpeakerphoneOn(speakerPhone);
	     
	     if(speakerPhone) {
	          
	          speakerActionFab.setBackgroundResource(R.drawable.icon_speaker_on);
	     }

	     else {
	          speakerActionFab.setBackgroundResource(R.drawable.icon_speaker_mute);
	     }  
	}
	
	/**
	 * Re-posts itself every 1000 ms while callActive is true. Each call starts a separate loop.
	 */
	public void runTimer() {
    	
        handler.post(new Runnable() {
            @Override
            public void run() 
            {
            	if(callActive)
            	{
	                // For 3725 seconds: 3725/3600 = 1 hour, (3725%3600)/60 = 1 minute and 3725%60
	                // = 5 seconds, shown as 01:01:05.
	                int hours = seconds/3600;
	                int minutes = (seconds%3600)/60;
	                int secs = seconds%60;
	                String time
	                        = String.format("%02d:%02d:%02d",
	                        hours,
	                        minutes, secs);
                    try 
                    {
                    	// The text is set only while some instance is published. Exceptions from
                    	// the view are ignored so the loop keeps ticking.
                    	if(txtTimeCounter!=null && PlivoIncommingActivity.mobj!=null)
                    	{
                            txtTimeCounter.setVisibility(View.VISIBLE);
                            txtTimeCounter.setText(time);
                    	}
					} 
                    catch (Exception e) 
                    {
					}
                    
                    seconds++;
	                handler.postDelayed(this, 1000);
            	}
            }
        
        });
        
    }
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    if(wl!=null)
	    {
	    	wl.release();
	    }
	    // Drops every pending timer tick so the loop does not outlive the screen.
	    handler.removeCallbacksAndMessages(null);
	    // The check stops a newer screen that already replaced mobj from being unpublished.
	    if(mobj==this)
	    {
	    	mobj=null;
	    }
	}
}
