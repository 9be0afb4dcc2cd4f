/*
 * Receives GCM push messages and shows the "message" string as a notification that opens
 * MainActivity when tapped. Each new notification uses the same id, so it replaces the last one
 * instead of stacking. A static helper deletes a file or a whole directory tree.
 */
package com.galvilin.u18studentsupport;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

import java.io.File;

public class GCMPushReceiverService extends GcmListenerService {

    String Token, Email, Name1, Mobile, VerificationStatus, LoginType;
    SharedPrefsFlags mSharedPref;
    String photoUrl;
    boolean TutorialFlag;


    @Override
    public void onMessageReceived(String s, Bundle bundle) {
        try{
            String message = bundle.getString("message");
            mSharedPref = SharedPrefsFlags.getSettings(this);
            Log.e("notification received",message+"  ==");
            // Any failure, such as a missing bundle, is swallowed so a bad payload never ends the
            // service with an error.
            sendNotification(message);
        }
        catch(Exception e){
        }
    }


    private void sendNotification(String message) {
        Intent intent = new Intent(this, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are closed instead of a
        // second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder noBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pIntent);
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 makes each message replace the one shown before.
        nm.notify(0, noBuilder.build());
    }




    /**
     * Deletes children depth-first and stops at the first one that fails, leaving the rest in
     * place. Returns false for null or for a path that is neither a file nor a directory.
     */
    public static boolean deleteDir(File dir)
    {
        if (dir != null && dir.isDirectory())
        {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++)
            {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success)
                {
                    return false;
                }
            }
            return dir.delete();
        } else if(dir!= null && dir.isFile())
        {
            return dir.delete();
        } else
        {
            return false;
        }
    }
}
