// Stand-in for the native game library (libnttod, not rebuilt here): Robolectric runs this in place
// of the native methods, and each call is recorded in NativeCalls for tests to read.
package nativegame;

import com.evdatec.treesofdoom.W3iAndroidManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(W3iAndroidManager.class)
public class ShadowW3iAndroidManager {
    @Implementation
    protected static void startUpNative(W3iAndroidManager manager) {
        NativeCalls.record("startUpNative", manager);
    }

    @Implementation
    protected static void setOfferWallAvailable(boolean isOfferWallAvailable) {
        NativeCalls.record("setOfferWallAvailable", isOfferWallAvailable);
    }

    @Implementation
    protected static void onRedeemCurrencyJava(int[] currencies, String receipt) {
        NativeCalls.record("onRedeemCurrencyJava", currencies, receipt);
    }
}
