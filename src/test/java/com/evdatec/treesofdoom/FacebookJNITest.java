/*
 * Exercises FacebookJNI with the com.facebook Request and LoginActivity classes the test sets up:
 * login, logout and auto-login, user and friend data, and request dialogs, each checked through
 * the NativeGame callbacks it fires. Setup launches the game's activity, builds a FacebookJNI on
 * it and sets the user that Request returns. login replays the round trip to the login screen by
 * hand, because Robolectric does not run a started activity.
 */
package com.evdatec.treesofdoom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.app.Dialog;

import com.facebook.LoginActivity;
import com.facebook.Request;

import nativegame.NativeGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Facebook through FacebookJNI, as native code makes it with the activity. */
@RunWith(RobolectricTestRunner.class)
public class FacebookJNITest {
    private TreesOfDoomActivity m_activity;
    private FacebookJNI m_facebook;

    @Before
    public void launch() {
        NativeGame.clear();
        m_activity = Robolectric.buildActivity(TreesOfDoomActivity.class).setup().get();
        m_facebook = new FacebookJNI(m_activity);
        Request.setMe("1", "Ann");
    }

    /** Logs in on the login screen, whose result returns through the game's activity. */
    private void login(boolean confirm) {
        m_facebook.login();
        // login started the login screen for a result, and its intent is taken from the activity's
        // record of started activities.
        ShadowActivity.IntentForResult started = shadowOf(m_activity).getNextStartedActivityForResult();
        Activity loginScreen = Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();
        if (confirm) {
            // button1 confirms; finishing without it leaves the screen's result at the default
            // RESULT_CANCELED.
            loginScreen.findViewById(android.R.id.button1).performClick();
        } else {
            loginScreen.finish();
        }
        // The result goes back through the game's onActivityResult, and idling runs the callbacks
        // it posts.
        shadowOf(m_activity).receiveResult(started.intent, shadowOf(loginScreen).getResultCode(), shadowOf(loginScreen).getResultIntent());
        idleMainLooper();
    }

    @Test
    public void loginLogoutAndAutoLogin() {
        login(true);
        assertEquals(1, NativeGame.calls("onLoginSuccess").size());
        assertTrue(m_facebook.isLoggedIn());

        m_facebook.logout();
        idleMainLooper();
        assertNotNull(NativeGame.last("onLogout"));
        // After logout no saved session is left, so autoLogin does not log in.
        m_facebook.autoLogin();
        idleMainLooper();
        assertFalse(m_facebook.isLoggedIn());

        login(true);
        // A new FacebookJNI on the same activity finds the session saved by the second login, and
        // its autoLogin is the third success.
        FacebookJNI restarted = new FacebookJNI(m_activity);
        restarted.autoLogin();
        idleMainLooper();
        assertTrue(restarted.isLoggedIn());
        assertEquals(3, NativeGame.calls("onLoginSuccess").size());
    }

    @Test
    public void cancelledLoginFails() {
        login(false);
        assertNotNull(NativeGame.last("onLoginFailure"));
        assertFalse(m_facebook.isLoggedIn());
    }

    @Test
    public void userAndFriendDataReachNative() {
        Request.addFriend("2", "Bo", true);
        Request.addFriend("3", "Cy", false);
        m_facebook.refreshUserData();
        idleMainLooper();
        // Before login, refreshUserData sends nothing.
        assertEquals(0, NativeGame.calls("onUserDataReceived").size());

        login(true);
        m_facebook.refreshUserData();
        m_facebook.refreshFriendData();
        idleMainLooper();
        assertArrayEquals(new Object[] {"1", "Ann"}, NativeGame.last("onUserDataReceived"));
        Object[] friends = NativeGame.last("onFriendDataReceived");
        // Friend data arrives as a count and three parallel arrays, in the order the friends were
        // added.
        assertEquals(2, friends[0]);
        assertArrayEquals(new String[] {"2", "3"}, (String[]) friends[1]);
        assertArrayEquals(new String[] {"Bo", "Cy"}, (String[]) friends[2]);
        assertArrayEquals(new boolean[] {true, false}, (boolean[]) friends[3]);
    }

    @Test
    public void appRequestDialogReportsSentOrCancelled() {
        // Parameters come as parallel key and value arrays; button1 reports the request as sent.
        m_facebook.showDialog("apprequests", new String[] {"message"}, new String[] {"Play with me"});
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(android.R.id.button1).performClick();
        assertArrayEquals(new Object[] {"apprequests", true}, NativeGame.last("onDialogComplete"));

        // Empty arrays are accepted; button2 reports a cancel once the posted callback has run.
        m_facebook.showDialog("apprequests", new String[0], new String[0]);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        idleMainLooper();
        assertArrayEquals(new Object[] {"apprequests", false}, NativeGame.last("onDialogComplete"));
    }
}
