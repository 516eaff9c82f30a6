/*
 * Drives MyTestService as an IntentService and checks what one run does. Without overlay
 * permission it posts notification 4, whose tap opens ABCDActivity, and a second run does not post
 * it again. With the permission, a recent timestamp starts FloatWindowService and one 13 hours old
 * starts nothing. Each run schedules a daily repeating alarm whose broadcast starts the service
 * again, and boot completion starts it as well.
 */
package phone.optimizer.speed.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.provider.Settings;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.List;

import phone.optimizer.speed.TestHost;
import phone.optimizer.speed.prefs.AppPrefs;
import phone.optimizer.speed.ui.activity.ABCDActivity;
import phone.optimizer.speed.ui.activity.BoostActivity;
import phone.optimizer.speed.ui.floating.FloatWindowService;

@RunWith(RobolectricTestRunner.class)
public class MyTestServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void runService() {
        // handleIntent runs onHandleIntent on the test thread, so each call is one complete run of
        // the service.
        Robolectric.buildIntentService(MyTestService.class, new Intent(app, MyTestService.class)).handleIntent();
    }

    private String nextStartedService() {
        Intent started = shadowOf(app).getNextStartedService();
        // Consumes the next recorded service start; null means none has been started since the
        // last call.
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void bootStartsTheService() throws Exception {
        TestHost.broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The manifest's receiver for BOOT_COMPLETED is what starts the service here.
        assertEquals(MyTestService.class.getName(), nextStartedService());
    }

    @Test
    public void withoutOverlayPermissionItAsksByNotificationOncePerDay() {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        runService();

        Notification notification = shadowOf(notifications).getNotification(4);
        assertEquals("Phone Optimizer", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ABCDActivity.class.getName(), tapped.getComponent().getClassName());
        // Building the activity runs its onCreate, which starts the overlay settings screen and
        // finishes at once.
        ABCDActivity permissionScreen = Robolectric.buildActivity(ABCDActivity.class, tapped).setup().get();
        Intent settings = shadowOf(permissionScreen).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:phone.optimizer.speed", settings.getDataString());
        assertTrue(permissionScreen.isFinishing());

        // Clears the first notification so that a null after the second run shows no new one was
        // posted.
        notifications.cancelAll();
        runService();
        assertNull(shadowOf(notifications).getNotification(4));
    }

    @Test
    public void withOverlayPermissionARecentRunShowsTheFloatingWindow() {
        ShadowSettings.setCanDrawOverlays(true);
        // Stores a timestamp of now through AppPrefs, so this run counts as recent.
        AppPrefs.saveTimestamp();
        runService();
        assertEquals(FloatWindowService.class.getName(), nextStartedService());

        ServiceController<FloatWindowService> floatWindow = Robolectric.buildService(FloatWindowService.class).create();
        // The window manager shadow lists the views added through addView, which is how the
        // floating icon is found and clicked.
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(WindowManager.class));
        assertEquals(1, windowManager.getViews().size());
        windowManager.getViews().get(0).performClick();
        assertEquals(BoostActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        floatWindow.destroy();
        // Destroying the service removes its view, so no window remains.
        assertTrue(windowManager.getViews().isEmpty());
    }

    @Test
    public void withOverlayPermissionAnOldTimestampStartsNoWindow() {
        ShadowSettings.setCanDrawOverlays(true);
        long thirteenHoursAgo = System.currentTimeMillis() - Duration.ofHours(13).toMillis();
        // Writes a timestamp 13 hours old straight into the preferences file and key the service
        // reads, which puts this run outside the recent case.
        app.getSharedPreferences("aoefwn5de6888fd433", 0).edit().putLong("ce95b95f87", thirteenHoursAgo).commit();
        runService();
        assertNull(nextStartedService());
    }

    @Test
    public void everyRunSetsTheDailyAlarmWhichRunsTheServiceAgain() throws Exception {
        long now = System.currentTimeMillis();
        runService();

        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, scheduled.size());
        // The first trigger is at least a day after the run, and the repeat interval is exactly
        // one day.
        assertTrue(scheduled.get(0).getTriggerAtMs() >= now + AlarmManager.INTERVAL_DAY);
        assertEquals(AlarmManager.INTERVAL_DAY, scheduled.get(0).getIntervalMs());
        PendingIntent operation = scheduled.get(0).operation;
        assertEquals(12345, shadowOf(operation).getRequestCode());

        // Fires the alarm by hand: its saved broadcast goes to the manifest's receivers, which
        // start the service again.
        TestHost.broadcast(shadowOf(operation).getSavedIntent());
        assertEquals(MyTestService.class.getName(), nextStartedService());
    }
}
