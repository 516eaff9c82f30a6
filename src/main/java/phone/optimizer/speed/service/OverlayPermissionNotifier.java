/*
 * Posts a notification with the given id, icon, title and text that opens ABCDActivity when
 * tapped. MyTestService calls it with id 4 to ask for the overlay permission.
 */
package phone.optimizer.speed.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import phone.optimizer.speed.PhoneCleanerApplication;
import phone.optimizer.speed.ui.activity.ABCDActivity;

public class OverlayPermissionNotifier {
  /**
   * The suppressed warning comes from the NotificationCompat.Builder constructor that takes only a
   * Context.
   */
  @SuppressWarnings("deprecation")
    public void showNotification(int id, int icon, String title, String description) {
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(PhoneCleanerApplication.getInstance().getApplicationContext())
                        .setSmallIcon(icon)
                        .setContentTitle(title)
                        .setContentText(description);
        Intent intent = new Intent(PhoneCleanerApplication.getInstance(),
                ABCDActivity.class);

        // With request code 0 and FLAG_UPDATE_CURRENT, a later call reuses the same PendingIntent
        // for ABCDActivity instead of making another.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                PhoneCleanerApplication.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager mNotifyMgr =
                (NotificationManager) PhoneCleanerApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with the same id replaces the shown notification rather than adding a
        // second one.
        mNotifyMgr.notify(id, notificationBuilder.build());
    }
}
