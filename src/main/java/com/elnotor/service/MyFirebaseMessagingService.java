/*
 * Turns incoming Firebase Cloud Messaging pushes into system notifications. A push with a data
 * payload goes to sendNotification. There, a "Checkin" type opens ConfirmNotificationActivity with
 * the appointment fields as extras, and any other type opens HomeActivity. A push without data
 * uses its notification body and always opens HomeActivity. Both paths build the same notification
 * style and post it under id 0, so each new notification replaces the one before it.
 */
package com.elnotor.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.elnotor.R;
import com.elnotor.Utility.Utility;
import com.elnotor.activity.ConfirmNotificationActivity;
import com.elnotor.activity.HomeActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Set from the launcher icon by each send method just before the notification is built, so it
     * only ever holds the last bitmap loaded.
     */
    private Bitmap largeIcon;

    /**
     * Keeps each new registration token under "token", where HomeActivity and LoginActivity read
     * it.
     */
    @Override
    public void onNewToken(String token)
    {
        Utility.setStringPreferences(this, "token", token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        // Any exception thrown while handling the message is printed and swallowed, and that
        // message then shows no notification. This covers a null type, a push with neither data
        // nor a notification part, or a failed icon cast.
        try
        {
            // Data takes precedence: if the map has any key, a notification body sent alongside it
            // is ignored. Keys that are absent arrive as null arguments.
            if (remoteMessage.getData().size() > 0)
            {
                sendNotification(remoteMessage.getData().get("message"),
                        remoteMessage.getData().get("type"),
                        remoteMessage.getData().get("locationId"),
                        remoteMessage.getData().get("showConfirmScreenTime"),
                        remoteMessage.getData().get("appointmentId"),
                        remoteMessage.getData().get("locationName"),
                        remoteMessage.getData().get("service"),
                        remoteMessage.getData().get("checkInTime"));
            }
            else
            {
                // Reached only when the data map is empty.
                sendNotificationSimple(remoteMessage.getNotification().getBody());
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * showConfirmScreenTime is forwarded as "bookingTime", apart from the last argument,
     * "checkInTime".
     */
    private void sendNotification(String messageBody, String type, String locationId, String showConfirmScreenTime, String appointmentId, String locationName, String services, String checkInTime)
    {
        // The cast expects the launcher mipmap to load as a BitmapDrawable; any other drawable
        // type throws ClassCastException, which is caught in onMessageReceived.
        BitmapDrawable bitmapdraw = (BitmapDrawable) getResources().getDrawable(R.mipmap.ic_launcher);
        largeIcon = bitmapdraw.getBitmap();
        Intent intent;
        // The match ignores case, so "checkin" and "CHECKIN" both open the confirm screen; a null
        // type throws before any intent is built.
        if (type.equalsIgnoreCase("Checkin"))
        {
            intent = new Intent(this, ConfirmNotificationActivity.class);
            intent.putExtra("salonLocationId", locationId);
            intent.putExtra("appointmentsId", appointmentId);
            intent.putExtra("salonName", locationName);
            intent.putExtra("bookingTime", showConfirmScreenTime);
            intent.putExtra("service", services);
            intent.putExtra("checkInTime", checkInTime);
        }
        else
        {
            // No extras are attached on this path, so the other payload fields are dropped.
            intent = new Intent(this, HomeActivity.class);
        }
        // FLAG_ONE_SHOT lets the tap intent fire only once; FLAG_UPDATE_CURRENT gives it this message's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // setWhen(0) puts a zero timestamp on the notification instead of the post time.
        // BigTextStyle shows the full body when expanded, while setContentText gives the collapsed
        // line. setAutoCancel removes the notification once it is tapped.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setColor(getResources().getColor(R.color.black))
                .setSmallIcon(R.drawable.small_icon)
                .setWhen(0)
                .setContentTitle(getString(R.string.app_name))
                .setLargeIcon(largeIcon)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 is shared with sendNotificationSimple, so only one notification from this
        // service is ever shown at a time.
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Builds the same notification as the non-Checkin branch of sendNotification, for pushes that
     * carry only a notification body.
     */
    private void sendNotificationSimple(String messageBody)
    {
        BitmapDrawable bitmapdraw = (BitmapDrawable) getResources().getDrawable(R.mipmap.ic_launcher);
        largeIcon = bitmapdraw.getBitmap();
        Intent intent = new Intent(this, HomeActivity.class);
        // Same request code and target as the non-Checkin branch, so both paths resolve to the
        // same pending intent, which is then updated.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setColor(getResources().getColor(R.color.black))
                .setSmallIcon(R.drawable.small_icon)
                .setWhen(0)
                .setContentTitle(getString(R.string.app_name))
                .setLargeIcon(largeIcon)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Also uses id 0, replacing whatever notification either method posted last.
        notificationManager.notify(0, notificationBuilder.build());
    }

}
