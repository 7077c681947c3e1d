// Stand-in for the native game library (libnttod, not rebuilt here): Robolectric runs this in place
// of the native methods, and each call is recorded in NativeCalls for tests to read.
package nativegame;

import com.evdatec.treesofdoom.iap.amazonappstore.AmazonHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AmazonHelper.class)
public class ShadowAmazonHelper {
    @Implementation
    protected void requestProductDataComplete(boolean dataWasReceived) {
        NativeCalls.record("requestProductDataComplete", dataWasReceived);
    }

    @Implementation
    protected void setItemData(String description, String price, String sku, String title) {
        NativeCalls.record("setItemData", description, price, sku, title);
    }

    @Implementation
    protected void setItemUnavailable(String sku) {
        NativeCalls.record("setItemUnavailable", sku);
    }

    @Implementation
    protected void processPurchaseUpdate(String token, String userId, String requestId, String sku) {
        NativeCalls.record("processPurchaseUpdate", token, userId, requestId, sku);
    }

    @Implementation
    protected void purchaseComplete(String token, String userId, String requestId, String sku) {
        NativeCalls.record("purchaseComplete", token, userId, requestId, sku);
    }

    @Implementation
    protected void purchaseFailed() {
        NativeCalls.record("purchaseFailed");
    }
}
