/*
 * Runs a background service that holds one calling endpoint, logs it in from stored credentials
 * and passes its call events to the incoming and outgoing call screens. The running instance
 * publishes itself in the static mobj, and the screens and the boot receiver use it to reach
 * callConnect, callDisconnect, reLogin and the outgoing-call methods. An incoming call is stored,
 * plays the default ringtone and opens the incoming screen, either directly or through a
 * high-priority notification. Hangup and rejection events stop the ringtone and, on the screen's
 * UI thread, clear its callActive flag and close it.
 */
package com.galvilin.u18studentsupport.calldirectory.incomming;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.plivo.endpoint.Endpoint;
import com.plivo.endpoint.EventListener;
import com.plivo.endpoint.Incoming;
import com.plivo.endpoint.Outgoing;
import com.galvilin.u18studentsupport.ActivityCallTeamSelection;
import com.galvilin.u18studentsupport.R;
import com.galvilin.u18studentsupport.SharedPrefsFlags;
import com.galvilin.u18studentsupport.calldirectory.PlivoOutgoingActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class IncommingBackgroundService extends Service implements EventListener
{
	
	/**
	 * Set in onCreate and onStartCommand, and cleared in onDestroy and mStopService. Other classes
	 * reach the running service only through this field.
	 */
	public static IncommingBackgroundService mobj;
	
	/**
	 * The service is passed as the event listener, so the on... callbacks below receive this
	 * endpoint's events.
	 */
	public Endpoint endpoint=new Endpoint(true,this);
	
	/**
	 * Holds the most recent incoming call for callConnect and callDisconnect. Nothing here clears
	 * it after a hangup.
	 */
	public Incoming incoming;
	
	/**
	 * Built from the endpoint at construction, so outgoingCallSetNo and sendKeyboardDigits have an
	 * object even before outgoingCallNow replaces it.
	 */
	Outgoing outgoing=new Outgoing(endpoint);
	
    /**
     * Created on the main thread, where the service is constructed, so tasks posted to it run
     * there.
     */
    private Handler mHandler = new Handler();
    private Timer mTimer = null;
    Uri ringtoneUri;
    Ringtone ringtone;
    SharedPrefsFlags mSharedPref;
    
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mobj=this;
		
	   // START_STICKY asks the system to recreate the service after it has been killed.
	   return Service.START_STICKY;
	}
	@Override
	public IBinder onBind(Intent intent) 
	{
		return null;
	}
  
@Override
public void onCreate() {
	super.onCreate();
	
	mSharedPref=SharedPrefsFlags.getSettings(this);
	
	// Logs in only when both stored values are non-empty; otherwise the service stops itself right
	// after creation.
	if(!mSharedPref.getplivoUserEmail().equalsIgnoreCase("") && !mSharedPref.getPlivoUserPd().equalsIgnoreCase(""))
	{
		endpoint.login(mSharedPref.getplivoUserEmail(), mSharedPref.getPlivoUserPd());	
	}
	else
	{
		stopSelf();
	}
	
	mobj=this;
}

public void onIncomingCall(Incoming incoming) {
	this.incoming=incoming;
	
	// Any incoming screen still open from an earlier call is finished first, so only the one
	// opened for this call remains.
	if(PlivoIncommingActivity.mobj!=null)
	{
		PlivoIncommingActivity.mobj.finish();
	}
	
		// Below M the screen is started straight from the service, which needs
		// FLAG_ACTIVITY_NEW_TASK from a non-activity context. If that throws, a notification is
		// shown instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) 
		{
			{
		    	try {
		    		startActivity(new Intent(this,PlivoIncommingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				} 
		    	catch (Exception e) 
				{
		    		createNotification("Incomming Call...");
				}
			}
		}
		else //To handling android M and above
		{
			// From M on, the screen is started only through a live ActivityCallTeamSelection
			// instance. With none, or if the start fails, a notification opens the screen when
			// tapped.
			if(ActivityCallTeamSelection.obj!=null)
			{
				
				try {
					Intent intent=new Intent(ActivityCallTeamSelection.obj,PlivoIncommingActivity.class);
					ActivityCallTeamSelection.obj.startActivity(intent);	
					
				} catch (Exception e) {
		    		createNotification("Incomming Call...");
				}
			}
			else
			{
				createNotification("Incomming Call...");
			}
		}
		
	
	ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
	// A ringtone left from an earlier call is stopped before the field is replaced, so two never
	// play at once.
	if (ringtone != null) {
	    ringtone.stop();
	}
	ringtone = RingtoneManager.getRingtone(getApplicationContext(), ringtoneUri);
	ringtone.play();
  
}
/**
 * Setting callActive to false ends the call timer loop on the incoming screen. mobj is checked again inside
 * the runnable because the field can change before it runs on the UI thread.
 */
public void onIncomingCallHangup(Incoming incoming) 
{
	 // The ringtone is stopped first, so it stops even when no incoming screen is open.
	 if (ringtone != null) 
	    {
		    	ringtone.stop();
	    }
	 
	 if(PlivoIncommingActivity.mobj!=null)
		{
			 PlivoIncommingActivity.mobj.runOnUiThread(new Runnable() {
		            @Override
		            public void run() {		            	
		            	if(PlivoIncommingActivity.mobj!=null)
		            	{
		            		PlivoIncommingActivity.mobj.callActive=false;
		            		Toast.makeText(PlivoIncommingActivity.mobj, "Call ended", Toast.LENGTH_LONG).show();
		            		// finishAndRemoveTask exists from Lollipop and also removes the task
		            		// from recents; older versions can only finish.
		            		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		            			PlivoIncommingActivity.mobj.finishAndRemoveTask();
		            	    } else {
		            	    	PlivoIncommingActivity.mobj.finish();
		            	    }
		            	}
		            }
		     }); 
		}
	
}
/**
 * Handled the same way as a hangup; only the toast text differs.
 */
public void onIncomingCallRejected(Incoming incoming) 
{
    if (ringtone != null) 
    {
    	ringtone.stop();
    }
    if(PlivoIncommingActivity.mobj!=null)
	{
		 PlivoIncommingActivity.mobj.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {	            	
	            	if(PlivoIncommingActivity.mobj!=null)
	            	{
	            		PlivoIncommingActivity.mobj.callActive=false;
	            		Toast.makeText(PlivoIncommingActivity.mobj, "Call rejected", Toast.LENGTH_LONG).show();
	            		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	            			PlivoIncommingActivity.mobj.finishAndRemoveTask();
	            	    } else {
	            	    	PlivoIncommingActivity.mobj.finish();
	            	    }
	            	}
	            }
	     });  
	}
}

/**
 * These listener callbacks are left empty, so digit, login, logout and outgoing-call-created
 * events are ignored.
 */
public void onIncomingDigitNotification(String digits) {
}

public void onLogin() {
}

public void onLoginFailed() {
}

public void onLogout() {
}

public void onOutgoingCall(Outgoing outgoing) {
}

/**
 * Resets the outgoing screen's static seconds and sets callActive before runTimer, the same order
 * answerNow uses on the incoming screen.
 */
public void onOutgoingCallAnswered(Outgoing outgoing) 
{
		Log.e("call answer","Answer");		
		if(PlivoOutgoingActivity.mOutgoingObj!=null)
		{
			 PlivoOutgoingActivity.seconds=0;
			 PlivoOutgoingActivity.mOutgoingObj.callActive=true;
			 PlivoOutgoingActivity.mOutgoingObj.runTimer();
		}
	
}

public void onOutgoingCallInvalid(Outgoing outgoing) {
	
}
/**
 * The toast is posted to the UI thread, while callActive is cleared on the calling thread and may
 * change before the toast runs.
 */
public void onOutgoingCallHangup(Outgoing outgoing) 
{
	if(PlivoOutgoingActivity.mOutgoingObj!=null)
	{
		PlivoOutgoingActivity.mOutgoingObj.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	Toast.makeText(PlivoOutgoingActivity.mOutgoingObj, "Call ended", Toast.LENGTH_LONG).show();
            }
		 });  

		PlivoOutgoingActivity.mOutgoingObj.callActive=false;
	}
	
}
/**
 * Unlike a hangup, a rejection also calls outgoingCallHangup(true) on the outgoing screen's UI
 * thread.
 */
public void onOutgoingCallRejected(Outgoing outgoing) {
	
	if(PlivoOutgoingActivity.mOutgoingObj!=null)
	{
		PlivoOutgoingActivity.mOutgoingObj.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	Toast.makeText(PlivoOutgoingActivity.mOutgoingObj, "Call rejected", Toast.LENGTH_LONG).show();
            	PlivoOutgoingActivity.mOutgoingObj.outgoingCallHangup(true);
            }
		 });  

		PlivoOutgoingActivity.mOutgoingObj.callActive=false;
	}
	
}


/**
 * Safe to call before any call has arrived, and it stops the ringtone in every case.
 */
public void callDisconnect() 
{
	if(incoming!=null)
	{
		incoming .hangup();
	}
	if (ringtone != null) {
	    ringtone.stop();
	}
}


/**
 * Answers the stored call and stops the ringtone even if no call is stored.
 */
public void callConnect() 
{
	if(incoming!=null)
	{
		incoming .answer();
	}
	if (ringtone != null) {
	    ringtone.stop();
	}
}


/**
 * Any exception from creating the call is swallowed, which leaves the previous outgoing object in
 * place.
 */
public void outgoingCallNow()
{
	try 
	{
		this.outgoing = endpoint.createOutgoingCall();
	} 
	catch (Exception e) 
	{
	}
}
/**
 * Each header value is read again from settings on every call, then the number is dialed with
 * callH on the current outgoing object.
 */
public void outgoingCallSetNo(String no)
{
			// caller details sent as SIP headers with the call
			Map<String,String> mapH = new HashMap<String,String>();
			
		  	mapH.put("X-PH-Username",SharedPrefsFlags.getSettings(IncommingBackgroundService.this).getUserName());
		  	mapH.put("X-PH-Countrycode",SharedPrefsFlags.getSettings(IncommingBackgroundService.this).getUserCountryCode());
		  	mapH.put("X-PH-Usermob",SharedPrefsFlags.getSettings(IncommingBackgroundService.this).getUserMob());
		  	mapH.put("X-PH-Useremail",SharedPrefsFlags.getSettings(IncommingBackgroundService.this).getUserEmail());
		  	
		    outgoing.callH(no,mapH);
		
}
/**
 * The toast shows even when there is no outgoing object to hang up.
 */
public void outgoingHangupNow()
{
	if(outgoing!=null)
	{
		outgoing.hangup();
	}
	Toast.makeText(getApplicationContext(), "Call ended", Toast.LENGTH_LONG).show();
}

/**
 * Returns what sendDigits reports for the digit string on the current outgoing object.
 */
public boolean sendKeyboardDigits(String digit)
{
	
	return outgoing.sendDigits(digit);
	
}

/**
 * A TimerTask runs on the Timer's own thread, so the toast is posted through mHandler to reach the
 * main thread.
 */
class TimeDisplayTimerTask extends TimerTask 
{

    @Override
    public void run() 
    {
        mHandler.post(new Runnable() 
        {

            @Override
            public void run() 
            {
                // display toast
                Toast.makeText(getApplicationContext(), getDateTime(),
                        Toast.LENGTH_SHORT).show();

            }

        });
    }

    private String getDateTime() 
    {
        // get date time in custom format
        SimpleDateFormat sdf = new SimpleDateFormat("[yyyy/MM/dd - HH:mm:ss]");
        return sdf.format(new Date());
    }

}

@Override
public void onDestroy() {
    super.onDestroy();
    
    // Logs out before mobj is cleared, then sends an implicit broadcast whose action string is
    // BootCompleteReceiver.
    if(endpoint!=null)
    {
    	endpoint.logout();
    }
	mobj=null;
	Intent mIntent=new Intent("BootCompleteReceiver");
    sendBroadcast(mIntent);
}

/**
 * Repeats the onCreate login with the currently stored credentials and does nothing if either one
 * is empty.
 */
public void reLogin(){
	if(!mSharedPref.getplivoUserEmail().equalsIgnoreCase("") && !mSharedPref.getPlivoUserPd().equalsIgnoreCase(""))
	{
		endpoint.login(mSharedPref.getplivoUserEmail(), mSharedPref.getPlivoUserPd());	
	}
}
/**
 * Stops the static instance rather than this one and then clears it, so mobj must be non-null when
 * this is called.
 */
public void mStopService()
{
	mobj.stopSelf();
	mobj=null;	
}
private boolean isMyServiceRunning(Class<?> serviceClass) {
    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
        if (serviceClass.getName().equals(service.service.getClassName())) {
            return true;
        }
    }
    return false;
}

private NotificationManager notifManager;




	public void createNotification(String aMessage)
	{
		// The manager is looked up once and kept for later calls.
		if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
	    NotificationCompat.Builder builder  = null;
	    
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // On O and above the channel is created only when it does not exist yet. The system
            // keeps a channel's first settings.
            NotificationChannel notificationChannel = notifManager.getNotificationChannel("my_package_channel_1");
            if (notificationChannel == null) {
                notificationChannel = new NotificationChannel("my_package_channel_1", "my_package_channel", importance);
                notificationChannel.setDescription("my_package_first_channel");
                notificationChannel.enableVibration(true);
                notificationChannel.setLightColor(Color.GREEN);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notifManager.createNotificationChannel(notificationChannel);
            }
            builder = new NotificationCompat.Builder(this, "my_package_channel_1");
            
            Intent intent = new Intent(this, PlivoIncommingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Tapping opens the incoming screen; CLEAR_TOP and SINGLE_TOP reuse an instance
            // already on top instead of stacking a new one.
            PendingIntent activity = PendingIntent.getActivity(this, 0, intent, 0);
            
	        builder  .setContentTitle(getString(R.string.app_name))
		            .setSmallIcon(R.drawable.ic_launcher) // required
		            .setContentText(aMessage)  // required
		            .setDefaults(Notification.DEFAULT_ALL)
		            .setAutoCancel(true)
		            .setContentIntent(activity)
		            .setTicker(aMessage)
		            .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});


	    } else {
	        // Below O there is no channel, so setPriority HIGH is used instead of the channel
	        // importance.
	        builder = new NotificationCompat.Builder(this);
	        
	        Intent intent = new Intent(this, PlivoIncommingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent activity = PendingIntent.getActivity(this, 0, intent, 0);
            
	        builder.setContentTitle(getString(R.string.app_name))
	            .setSmallIcon(android.R.drawable.ic_popup_reminder) // required
	            .setContentText(aMessage)  // required
	            .setDefaults(Notification.DEFAULT_ALL)
	            .setAutoCancel(true)
	            .setContentIntent(activity)
	            .setTicker(aMessage)
	            .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
	            .setPriority(Notification.PRIORITY_HIGH);
	        	    
	    }
	    Notification notification = builder.build();
	    
	    // Because the id is fixed, each new call notification replaces the one before it.
	    notifManager.notify(1002, notification);
	    
	    
	   
	}



}
