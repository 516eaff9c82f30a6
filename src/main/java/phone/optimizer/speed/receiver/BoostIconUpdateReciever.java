/*
 * When this app's own package is replaced, sends a launcher broadcast to remove the Boost shortcut
 * and then one to add it again. The shortcut is named by boost_app_name, uses icon_shortcut_boost
 * and opens BoostActivity. One Intent object carries both requests. Any exception raised along the
 * way ends the method quietly, so a failure before the second broadcast leaves only the removal
 * sent.
 */
package phone.optimizer.speed.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import phone.optimizer.speed.PhoneCleanerApplication;
import phone.optimizer.speed.R;
import phone.optimizer.speed.ui.activity.BoostActivity;

public class BoostIconUpdateReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent localIntent;
        Intent.ShortcutIconResource shortcutIconResource;
        try {
            // The scheme-specific part of a package URI is the package name, so
            // "package:com.example.app" gives "com.example.app", and only an update of this app
            // passes. A null action or data throws and is caught below.
            if (intent != null &&
                    intent.getAction().equalsIgnoreCase(Intent.ACTION_PACKAGE_REPLACED) &&
                    intent.getData().getEncodedSchemeSpecificPart().
                            equalsIgnoreCase(PhoneCleanerApplication.getInstance().getApplicationContext().getPackageName()))
            {
                //Remove Shortcut
                localIntent = new Intent();
                // These launcher actions are plain strings, not framework constants, so a launcher
                // acts only if it listens for these exact names.
                localIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
                localIntent.putExtra("duplicate", false);
                localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                localIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, PhoneCleanerApplication.getInstance().getApplicationContext().getResources().getString(R.string.boost_app_name));
                // The icon resource is built once here and reused for the install request.
                shortcutIconResource = Intent.ShortcutIconResource.fromContext(PhoneCleanerApplication.getInstance().getApplicationContext(), R.drawable.icon_shortcut_boost);
                localIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, shortcutIconResource);
                localIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(PhoneCleanerApplication.getInstance().getApplicationContext(), BoostActivity.class));
                PhoneCleanerApplication.getInstance().getApplicationContext().sendBroadcast(localIntent);
                //Add Shortcut
                localIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                // The action was switched on the line above, and putExtra with the same keys
                // replaces the earlier values, so both broadcasts describe the same shortcut.
                localIntent.putExtra("duplicate", false);
                localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                localIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, PhoneCleanerApplication.getInstance().getApplicationContext().getResources().getString(R.string.boost_app_name));
                localIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, shortcutIconResource);
                localIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(PhoneCleanerApplication.getInstance().getApplicationContext(), BoostActivity.class));
                PhoneCleanerApplication.getInstance().getApplicationContext().sendBroadcast(localIntent);
            }

        }catch (Exception e){

        }
    }
}
