/*
 * Receives Firebase Cloud Messaging pushes, stores each new registration token on the DeviceInfo
 * singleton, and turns each incoming message into a system notification. When a message has a data
 * payload, it first signals the home screen's handler with code 201. The notification takes its
 * title and text from the notification payload if there is one, otherwise from the data keys
 * "title" and "content". Tapping the notification opens MainActivity, and the whole message goes
 * along as an extra when it has data.
 */
package com.galdetia.doraemon.service.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.bookfastpos.jumpclub.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galdetia.doraemon.MainActivity;

import app.home.HomeFragment;

import device.DeviceInfo;

import util.AppLog;

public class FCMMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM_FirebaseMessagingService";

    public FCMMessagingService() {
    }

    /**
     * Builds and posts one notification per message; being private, it is called only from
     * onMessageReceived, with the service itself as context.
     */
    private void showNotification(Context context, RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        Intent intent = new Intent(context , MainActivity.class);
        if(remoteMessage.getData().size() > 0) {
            // RemoteMessage is Parcelable, so the whole message travels in the intent under the
            // key "MainActivity".
            intent.putExtra("MainActivity", remoteMessage);
        }

        // From Android 12 (API 31) a PendingIntent must state its mutability, so the mutable flag
        // is used there; older versions use one-shot instead.
        int flag;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag = PendingIntent.FLAG_MUTABLE;
        }
        else {
            flag = PendingIntent.FLAG_ONE_SHOT;
        }

        // Using the current time as the request code gives each pending intent its own code, so a
        // new one does not replace an earlier notification's intent; the cast keeps only the low
        // 32 bits of the millisecond count.
        PendingIntent pIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, flag);

        // A notification payload wins even when its title is null; the data keys are read only
        // when there is no notification payload.
        String title = (remoteMessage.getNotification() != null) ? remoteMessage.getNotification().getTitle() : remoteMessage.getData().get("title");
        String body = (remoteMessage.getNotification() != null) ? remoteMessage.getNotification().getBody() : remoteMessage.getData().get("content");

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, "my_channel_01")
                        .setSmallIcon(R.mipmap.fitness)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setContentIntent(pIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android 8 (API 26); the id must match the one passed to the
        // builder above for the notification to land in this channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("my_channel_01", "Simplified Coding Notification", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("www.simplifiedcoding.net");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The time-based id keeps each notification separate instead of replacing the previous
        // one.
        notificationManager.notify((int) System.currentTimeMillis() /* ID of notification */, builder.build());

        for(String key : remoteMessage.getData().keySet()){
            AppLog.log(TAG,"-> [FCM] "+key+" : "+ remoteMessage.getData().get(key));
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        DeviceInfo.getInstance().setPushToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {

            Log.d(TAG, "[@] Message data payload: " + remoteMessage.getData());
            try {
                // The handler is a static field of HomeFragment; any exception here, such as from
                // a null handler, is logged and the notification is still shown.
                HomeFragment.messageHandler.sendEmptyMessage(201);
            } catch (Exception e) {
                Log.e(TAG, "[@] EXCEPTION : "+e.getMessage());
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // A notification is posted for every message that reaches this method, whether or not it
        // has a data payload.
        showNotification(this, remoteMessage);
    }
}
