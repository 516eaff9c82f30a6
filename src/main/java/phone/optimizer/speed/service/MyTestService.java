package phone.optimizer.speed.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import phone.optimizer.speed.PhoneCleanerApplication;
import phone.optimizer.speed.R;
import phone.optimizer.speed.util.DeviceUtil;
import phone.optimizer.speed.prefs.AppPrefs;
import phone.optimizer.speed.ui.floating.FloatWindowService;

public class MyTestService extends IntentService {

    public MyTestService() {
        super("MyTestService");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        final boolean overlayPermission = DeviceUtil.canDrawOverlays();
        if (!overlayPermission) {
            // Without overlay permission, the reminder appears at most once per 24 hours
            // (86,400,000 ms). The timestamp is renewed before notifying, so a failed notification
            // still waits a day.
            long diff = AppPrefs.getSavedTimestamp() + AlarmManager.INTERVAL_DAY;
            if (diff < System.currentTimeMillis()) {
                AppPrefs.saveTimestamp();
                OverlayPermissionNotifier permissionNotifier = new OverlayPermissionNotifier();
                permissionNotifier.showNotification(4, R.drawable.ic_alart,
                        "Phone Optimizer",
                        "To keep your device always fast , please enable the 'Draw over other apps' permission for Phone Optimizer");
            }
        } else {
            // With permission, the float window starts only while the saved timestamp is under 12
            // hours (43,200,000 ms) old. This branch never renews it.
            long diff = AppPrefs.getSavedTimestamp() + AlarmManager.INTERVAL_HALF_DAY;
            if (diff > System.currentTimeMillis()) {
                Intent intent = new Intent(PhoneCleanerApplication.getInstance(), FloatWindowService.class);
                startService(intent);
            }
        }

        // Each run re-arms the alarm, so the next firing is counted from now.
        cancelAlarm();
        scheduleAlarm();
        WakefulBroadcastReceiver.completeWakefulIntent(workIntent);
    }


    /**
     * Request code 12345 and the MyAlarmReceiver intent must match cancelAlarm, or the two address
     * different alarms. The first trigger is a day from now. Repeats are inexact, so the system may
     * shift them.
     */
    public void scheduleAlarm() {
        // Construct an intent that will execute the AlarmReceiver
        Intent intent = new Intent(getApplicationContext(), MyAlarmReceiver.class);
        // Create a PendingIntent to be triggered when the alarm goes off
        final PendingIntent pIntent = PendingIntent.getBroadcast(this, 12345,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Setup periodic alarm once a day from this point onwards
        long firstMillis = System.currentTimeMillis() + AlarmManager.INTERVAL_DAY;
        AlarmManager alarm = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, firstMillis,
                AlarmManager.INTERVAL_DAY, pIntent);
    }

    /**
     * This builds a PendingIntent equal to the one in scheduleAlarm so that cancel finds it.
     */
    public void cancelAlarm() {
        Intent intent = new Intent(getApplicationContext(), MyAlarmReceiver.class);
        final PendingIntent pIntent = PendingIntent.getBroadcast(this, 12345,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pIntent);
    }

}
