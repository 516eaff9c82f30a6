/*
 * Starts MyTestService each time the alarm set up by MyTestService.scheduleAlarm delivers its
 * broadcast.
 */
package phone.optimizer.speed.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyAlarmReceiver extends BroadcastReceiver
{
    private String tag = MyAlarmReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent startServiceIntent = new Intent(context, MyTestService.class);
        startServiceIntent.putExtra("foo", "bar");
        // A plain startService holds no wake lock, unlike the start through startWakefulService in
        // BootBroadcastReceiver.
        context.startService(startServiceIntent);

    }



}
