// Stand-in for the native game library (libnttod, not rebuilt here): Robolectric runs these
// shadows in place of the project's native methods, and each call is recorded, oldest first,
// for tests to read.
package nativegame;

import com.evdatec.mercury.Mercury;
import com.evdatec.mercury.PopupTextView;
import com.evdatec.treesofdoom.FacebookJNI;
import com.evdatec.treesofdoom.TreesOfDoomActivity;
import com.evdatec.treesofdoom.W3iAndroidManager;
import com.evdatec.treesofdoom.iap.amazonappstore.AmazonHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class NativeGame {
    private static final List<Map.Entry<String, Object[]>> s_calls = new ArrayList<>();

    /**
     * The shadow methods below only pass their arguments here, so none of the native library's
     * code runs under these tests. The arguments array is stored as given and is not copied, so an
     * array argument changed after the call also changes what the tests read back.
     */
    static synchronized void record(String method, Object... arguments) {
        s_calls.add(Map.entry(method, arguments));
    }

    public static synchronized void clear() {
        s_calls.clear();
    }

    /** The arguments of each call of the method, oldest first. */
    public static synchronized List<Object[]> calls(String method) {
        return s_calls.stream().filter(call -> call.getKey().equals(method)).map(Map.Entry::getValue).collect(Collectors.toList());
    }

    /** The arguments of the latest call of the method, or null when it was not called. */
    public static Object[] last(String method) {
        List<Object[]> found = calls(method);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** Each call records the GL view that native code finds at that moment. */
    @Implements(TreesOfDoomActivity.class)
    public static class TreesOfDoomActivityShadow extends ShadowActivity {
        @Implementation
        protected static void selectResolution() { record("selectResolution", Mercury.getPrimaryActivity().getGLView()); }
        @Implementation
        protected static void startup() { record("startup", Mercury.getPrimaryActivity().getGLView()); }
    }

    @Implements(PopupTextView.class)
    public static class PopupTextViewShadow extends ShadowDialog {
        @Implementation
        protected static void textEntryComplete(long nativePointer, String text) { record("textEntryComplete", nativePointer, text); }
    }

    @Implements(FacebookJNI.class)
    public static class FacebookJNIShadow {
        @Implementation
        protected static void onLoginSuccess() { record("onLoginSuccess"); }
        @Implementation
        protected static void onLoginFailure() { record("onLoginFailure"); }
        @Implementation
        protected static void onLogout() { record("onLogout"); }
        @Implementation
        protected static void onUserDataReceived(String id, String name) { record("onUserDataReceived", id, name); }
        @Implementation
        protected static void onFriendDataReceived(int count, String[] userIds, String[] userNames, boolean[] appInstalls) {
            record("onFriendDataReceived", count, userIds, userNames, appInstalls);
        }
        @Implementation
        protected static void onDialogComplete(String action, boolean result) { record("onDialogComplete", action, result); }
    }

    @Implements(W3iAndroidManager.class)
    public static class W3iAndroidManagerShadow {
        @Implementation
        protected static void startUpNative(W3iAndroidManager manager) { record("startUpNative", manager); }
        @Implementation
        protected static void setOfferWallAvailable(boolean isOfferWallAvailable) { record("setOfferWallAvailable", isOfferWallAvailable); }
        @Implementation
        protected static void onRedeemCurrencyJava(int[] currencies, String receipt) { record("onRedeemCurrencyJava", currencies, receipt); }
    }

    @Implements(AmazonHelper.class)
    public static class AmazonHelperShadow {
        @Implementation
        protected void requestProductDataComplete(boolean dataWasReceived) { record("requestProductDataComplete", dataWasReceived); }
        @Implementation
        protected void setItemData(String description, String price, String sku, String title) { record("setItemData", description, price, sku, title); }
        @Implementation
        protected void setItemUnavailable(String sku) { record("setItemUnavailable", sku); }
        @Implementation
        protected void processPurchaseUpdate(String token, String userId, String requestId, String sku) {
            record("processPurchaseUpdate", token, userId, requestId, sku);
        }
        @Implementation
        protected void purchaseComplete(String token, String userId, String requestId, String sku) { record("purchaseComplete", token, userId, requestId, sku); }
        @Implementation
        protected void purchaseFailed() { record("purchaseFailed"); }
    }
}
