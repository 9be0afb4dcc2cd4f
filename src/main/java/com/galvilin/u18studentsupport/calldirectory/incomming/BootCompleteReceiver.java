/*
 * Keeps the background call service running and logged in whenever this receiver gets a broadcast.
 * On a boot broadcast it starts the service when the stored call email and password are both
 * non-empty and no instance is listed as running. Then, for any broadcast, if mobile or Wi-Fi is
 * connected or connecting and the credentials exist, it asks the live service to log in again.
 * When no service is running, or none has published itself yet, it starts one instead.
 */
package com.galvilin.u18studentsupport.calldirectory.incomming;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galvilin.u18studentsupport.SharedPrefsFlags;

public class BootCompleteReceiver extends BroadcastReceiver {

	
	SharedPrefsFlags mSharedPref;

	Context con;
	
	
	public void onReceive(Context context, Intent intent) {

		{
			// The context is kept in a field because isOnline and isMyServiceRunning read it, so
			// both must run after this assignment.
			con=context;
			mSharedPref=SharedPrefsFlags.getSettings(con);
			
			if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()))
	    	{
				// If either stored value is empty the start is skipped, so the service runs only
				// after a login has been saved.
				if(!mSharedPref.getplivoUserEmail().equalsIgnoreCase("") && !mSharedPref.getPlivoUserPd().equalsIgnoreCase(""))
				{
					
					if(isMyServiceRunning(IncommingBackgroundService.class)==false)
					{
						context.startService(new Intent(context, IncommingBackgroundService.class));
						
					}
				}
				
	    	}
	    	
			// This check runs for every intent this receiver gets, including the boot one just
			// handled.
			if(checkInternet(con))
		    {
		    	if(!mSharedPref.getplivoUserEmail().equalsIgnoreCase("") && !mSharedPref.getPlivoUserPd().equalsIgnoreCase(""))
	    		{
		        	
		         	if(isMyServiceRunning(IncommingBackgroundService.class)==true)
		        	{
		         		// A service that is running but has not yet set mobj gets another start
		         		// request instead of a relogin. That request delivers a start command, and
		         		// the start command sets mobj.
		         		if(IncommingBackgroundService.mobj!=null)
		         		{
		         			IncommingBackgroundService.mobj.reLogin();		         			
		         		}
		        		else
		        		{
		        			try
		        			{
		        				context.startService(new Intent(context, IncommingBackgroundService.class));
		        			}
		        			catch (Exception e) {
							}
		        			
		        		}		        		
		        	}
		        	else
		        	{
		        		System.gc();
		        		context.startService(new Intent(context, IncommingBackgroundService.class));
		        	}
	        		
	    		}
	         	
		    }
		}
		
	}
	
	public boolean isOnline() {
		ConnectivityManager cm =
		        (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo netInfo = cm.getActiveNetworkInfo();
		    return netInfo != null && netInfo.isConnectedOrConnecting();
		}
	/**
	 * Compares fully qualified class names against each running service the system reports.
	 * Integer.MAX_VALUE puts no cap on the list size.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
	    ActivityManager manager = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (serviceClass.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
	
	
	
	/**
	 * Only the mobile and Wi-Fi types are checked, and either one being connected or connecting is
	 * enough.
	 */
	public boolean checkInternet(Context context){
	    ConnectivityManager CManager =(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo NInfo = CManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    // a network type the device does not support has no info
	    boolean Mobile = NInfo != null && NInfo.isConnectedOrConnecting();
	    NetworkInfo WInfo = CManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    boolean WiFi = WInfo != null && WInfo.isConnectedOrConnecting();
	    if (Mobile || WiFi)
	    {
	        return true;
	    }
	    else
	    {
	    	
	    	return false;
	    }
	}
}
