/*
 * Delivers PACKAGE_REPLACED broadcasts to the receivers registered in the manifest and inspects
 * what the app broadcasts in turn. Replacing this app's own package yields two broadcasts, the
 * second an INSTALL_SHORTCUT for a "Boost" shortcut with the boost icon that opens BoostActivity;
 * replacing any other package sends none.
 */
package phone.optimizer.speed.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import phone.optimizer.speed.TestHost;
import phone.optimizer.speed.ui.activity.BoostActivity;

@RunWith(RobolectricTestRunner.class)
public class BoostIconUpdateRecieverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private List<Intent> replace(String packageName) throws Exception {
        // The data URI "package:<name>" names the replaced package, in the form the system's own
        // broadcast uses.
        TestHost.broadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + packageName)));
        return shadowOf(app).getBroadcastIntents();
    }

    @Test
    public void updatingThisAppRenewsTheBoostShortcut() throws Exception {
        List<Intent> sent = replace("phone.optimizer.speed");

        assertEquals(2, sent.size());
        // Only the second broadcast is examined in detail; the first is checked only through the
        // count.
        Intent install = sent.get(1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        assertEquals("Boost", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent.ShortcutIconResource icon = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        assertEquals("phone.optimizer.speed:drawable/icon_shortcut_boost", icon.resourceName);
        Intent target = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(BoostActivity.class.getName(), target.getComponent().getClassName());
    }

    @Test
    public void updatingAnotherAppSendsNothing() throws Exception {
        assertEquals(0, replace("com.example.notes").size());
    }
}
