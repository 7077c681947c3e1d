// Stand-in for the native game library (libnttod, not rebuilt here): Robolectric runs this in place
// of the native methods, and each call is recorded in NativeCalls for tests to read.
package nativegame;

import com.evdatec.treesofdoom.FacebookJNI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FacebookJNI.class)
public class ShadowFacebookJNI {
    @Implementation
    protected static void onLoginSuccess() {
        NativeCalls.record("onLoginSuccess");
    }

    @Implementation
    protected static void onLoginFailure() {
        NativeCalls.record("onLoginFailure");
    }

    @Implementation
    protected static void onLogout() {
        NativeCalls.record("onLogout");
    }

    @Implementation
    protected static void onUserDataReceived(String id, String name) {
        NativeCalls.record("onUserDataReceived", id, name);
    }

    @Implementation
    protected static void onFriendDataReceived(int count, String[] userIds, String[] userNames, boolean[] appInstalls) {
        NativeCalls.record("onFriendDataReceived", count, userIds, userNames, appInstalls);
    }

    @Implementation
    protected static void onDialogComplete(String action, boolean result) {
        NativeCalls.record("onDialogComplete", action, result);
    }
}
