/*
 * Starts MyTestService through startWakefulService, which holds a wake lock until MyTestService
 * calls completeWakefulIntent; any failure is printed and dropped.
 */
package phone.optimizer.speed.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class BootBroadcastReceiver extends WakefulBroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        try {
            Intent localIntent = new Intent(context, MyTestService.class);
            startWakefulService(context, localIntent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
