/*
 * Handles incoming GCM messages by logging them and posting a notification that opens
 * MainActivity. onMessageReceived reads the "message" text and the optional "data" JSON string
 * from the bundle and passes both to showNotification. showNotification parses the JSON for a
 * target page, builds a one-shot PendingIntent and posts the notification under a fixed id.
 */
package id.paket.tiki.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

import id.paket.tiki.MainActivity;
import id.paket.tiki.R;
import id.paket.tiki.pojo.PageTag;
import id.paket.tiki.tools.AppLogger;
import id.paket.tiki.tools.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        String message = data.getString("message");
        // A missing "data" key yields an empty string, which the JSONObject constructor rejects,
        // so such messages open MainActivity with no page extra.
        String jsonData = data.containsKey("data") ? data.getString("data") : "";

        AppUtils.log(TAG, "Received data: " + data);
        AppUtils.log(TAG, "From: " + from);
        AppUtils.log(TAG, "Message: " + message);

        if (from.startsWith("/topics/")) {
            // message received from some topic.
        } else {
            // normal downstream message.
        }

        showNotification(message, jsonData);

    }

    /**
     * Show Notification
     */
    private void showNotification(String message, String jsonData) {
        AppUtils.log(TAG, "Message arrived: " + message + ", JSON data:  " + jsonData);

        Intent intent = new Intent(this, MainActivity.class);

        try {

            JSONObject jsonobj = new JSONObject(jsonData);
            // An absent "page" defaults to 0, and only 24 (TAG_PICKUP_HISTORY) adds an extra:
            // {"page":24} routes to pickup history, while {"page":5} adds nothing.
            int pageTo = jsonobj.has("page") ? jsonobj.getInt("page") : 0;
            AppUtils.log(TAG, "Page number notification: " + pageTo);
            if (pageTo == PageTag.TAG_PICKUP_HISTORY.getPageTagNumber()) {
                intent.putExtra("page", PageTag.TAG_PICKUP_HISTORY);
            }

        } catch (JSONException e) {
            // Parse failures are logged, and the notification is still shown with the bare intent.
            AppLogger.log(Log.ERROR, "Notification exception while parsing DATA object", e);
            e.printStackTrace();
        }

        // If MainActivity is already in the task, activities above it are cleared so that it comes
        // to the top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this PendingIntent fire once, so tapping a stale notification twice
        // does nothing the second time. FLAG_UPDATE_CURRENT gives it this message's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setContentTitle("Tiki")
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        AppUtils.log("message","arrived2");


        // Lollipop and later use the logo_tiki_head drawable as the small icon, and older versions
        // use the launcher mipmap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppUtils.log(TAG, "Notificatioin on lollipop");
            notificationBuilder.setSmallIcon(R.drawable.logo_tiki_head);
        } else {
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        }



        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Every message uses id 0, so a new notification replaces the previous one instead of
        // adding another.
        notificationManager.notify(0, notificationBuilder.build());

    }
}
