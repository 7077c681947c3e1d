/*
 * Launches the game's activity on the Google Play build and reads the setup outcome from messages
 * logged under the tag BOH. One test leaves the billing service unregistered and then checks that
 * activity results reach a result handler. The other registers a service for the bind intent,
 * binds it to a test service object, and checks setup, the inventory query and unbinding on
 * destroy.
 */
package com.evdatec.treesofdoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.vending.billing.StandInBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

/** Google Play billing on the Google Play build. */
@RunWith(RobolectricTestRunner.class)
public class IabHelperTest {
    private static boolean logged(String start) {
        // Matched by the start of the message, because the logged IabResult text follows the
        // prefix.
        return ShadowLog.getLogsForTag("BOH").stream().anyMatch(log -> log.msg.startsWith(start));
    }

    @Test
    public void withoutBillingServiceSetupFailsAndResultsGoToTheHandler() {
        TreesOfDoomActivity activity = Robolectric.buildActivity(TreesOfDoomActivity.class).setup().get();
        // The failure is logged during setup itself, with no idling, because without a matching
        // service startSetup answers at once.
        assertTrue(logged("IabHelper setup failure. IabResult"));

        int[] received = new int[1];
        // Replaces the activity's result handler; onActivityResult passes results on to it after
        // super.
        activity.setActivityResultHandler((requestCode, resultCode, data) -> received[0] = requestCode);
        activity.onActivityResult(5, Activity.RESULT_OK, null);
        assertEquals(5, received[0]);
    }

    @Test
    public void withBillingServiceSetupSucceedsAndInventoryIsQueried() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ComponentName name = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        shadowOf(application.getPackageManager()).addServiceIfNotPresent(name);
        // queryIntentServices finds the service only when both the component and a filter for the
        // bind action are registered.
        shadowOf(application.getPackageManager()).addIntentFilterForService(name, new IntentFilter(bind.getAction()));
        StandInBillingService service = new StandInBillingService();
        // Binding that intent connects to this service object.
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind, name, service);

        ActivityController<TreesOfDoomActivity> controller = Robolectric.buildActivity(TreesOfDoomActivity.class).setup();
        // Idling delivers onServiceConnected, where setup succeeds and the inventory query starts.
        idleMainLooper();
        assertTrue(logged("IabHelper setup successful."));
        // getPurchases runs on the helper's own thread, so the test waits up to 5 seconds for the
        // service to be asked.
        assertTrue(service.m_purchasesQueried.await(5, TimeUnit.SECONDS));

        controller.pause().stop().destroy();
        // Destroying the activity unbinds exactly one connection.
        assertEquals(1, shadowOf(application).getUnboundServiceConnections().size());
    }
}
