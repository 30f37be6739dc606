/*
 * Feeds data messages to MyFirebaseMessagingService and follows the intent its notification would
 * fire, checking which screen each message type opens.
 */
package com.elnotor;

import android.app.*;
import android.content.*;

import com.elnotor.activity.*;
import com.elnotor.service.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestBase {

    /** Gives the data to the service as FCM would; the intent of the notification's tap. */
    static Intent tap(Context context, String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("5550000@fcm.googleapis.com");
        // Arguments come as key, value pairs, so an odd count runs past the end of the array.
        for (int i = 0; i < data.length; i += 2) message.addData(data[i], data[i + 1]);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message.build());
        List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification must be posted, and it must carry the app name as its title.
        assertEquals(1, posted.size());
        assertEquals(context.getString(R.string.app_name), posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        // The notification's PendingIntent is unwrapped to the intent it would start on a tap.
        return shadowOf(posted.get(0).contentIntent).getSavedIntent();
    }

    static Intent tapCheckin(Context context, String appointmentId) {
        return tap(context, "type", "Checkin", "locationId", SALON_OPEN,
                "locationName", "Night Owl Nail Bar", "appointmentId", appointmentId, "showConfirmScreenTime", "Mon, Jun 1 4:30 PM");
    }

    @Test
    public void checkinMessageOpensConfirmScreenOthersOpenHome() throws Exception {
        Intent tap = tapCheckin(context, "5f2b00000000000000000099");
        // The appointment id sent in the data reaches the started screen under the extra key
        // appointmentsId.
        assertEquals("5f2b00000000000000000099", tap.getStringExtra("appointmentsId"));
        assertOpens(ConfirmNotificationActivity.class, tap);
        // The confirm screen joins the salon name and the time with a line break.
        assertEquals("Night Owl Nail Bar\nMon, Jun 1 4:30 PM",
                text(start(ConfirmNotificationActivity.class, tap), R.id.salonNameAndTime));
        assertOpens(HomeActivity.class, tap(context, "type", "Offer"));
        // A message carrying notification keys and no type also falls back to the home screen.
        assertOpens(HomeActivity.class, tap(context, "gcm.n.e", "1", "gcm.n.body", "Hi"));
    }
}
