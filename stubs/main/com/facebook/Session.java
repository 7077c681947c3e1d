// Stand-in for the Facebook SDK 3 session (a sign-in service, not rebuilt here). Its login screen
// is the stand-in LoginActivity; the access token that screen returns is cached in the app's
// preferences, and a session opened without the login screen reopens from that cache.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class Session {
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static final int kLoginRequestCode = 0x10F1;
    private static final String kPreferencesName = "com.facebook.Session";
    private static final String kTokenKey = "access_token";

    private static Session s_activeSession = null;

    private final SharedPreferences m_preferences;
    private final StatusCallback m_callback;
    private SessionState m_state = SessionState.OPENING;

    private Session(Context context, StatusCallback callback) {
        m_preferences = context.getSharedPreferences(kPreferencesName, Context.MODE_PRIVATE);
        m_callback = callback;
    }

    /**
     * Reopens a cached session at once; without one, starts the login screen when allowed, and
     * returns null when not.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        Session session = new Session(activity, callback);
        if (session.m_preferences.getString(kTokenKey, null) != null) {
            session.setState(SessionState.OPENED, null);
        } else if (allowLoginUI) {
            activity.startActivityForResult(new Intent(activity, LoginActivity.class), kLoginRequestCode);
        } else {
            return null;
        }
        s_activeSession = session;
        return session;
    }

    public static Session getActiveSession() {
        return s_activeSession;
    }

    /**
     * Takes the login screen's result: OK opens the session and caches its token, anything else
     * fails the login.
     */
    public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
        if (requestCode != kLoginRequestCode || m_state != SessionState.OPENING) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            m_preferences.edit().putString(kTokenKey, data.getStringExtra(LoginActivity.EXTRA_ACCESS_TOKEN)).apply();
            setState(SessionState.OPENED, null);
        } else {
            setState(SessionState.CLOSED_LOGIN_FAILED, new FacebookException("Login was cancelled"));
        }
        return true;
    }

    public boolean isOpened() {
        return m_state == SessionState.OPENED;
    }

    public void closeAndClearTokenInformation() {
        m_preferences.edit().remove(kTokenKey).apply();
        setState(SessionState.CLOSED, null);
    }

    /** The callback runs later on the main thread, as the SDK's does. */
    private void setState(SessionState state, Exception exception) {
        m_state = state;
        new Handler(Looper.getMainLooper()).post(() -> m_callback.call(this, state, exception));
    }
}
