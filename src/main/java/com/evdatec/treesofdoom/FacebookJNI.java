/*
 * Bridges the Facebook SDK to native game code. Java methods start login, logout, profile and
 * friend requests and web dialogs. The SDK's asynchronous results come back through inner callback
 * classes that call the static native methods. m_session holds the session opened by login and
 * gates the requests; logout closes it and sets it to null. Several entry points catch and drop
 * every exception, so a failure there reaches native code only where a callback reports it.
 */
package com.evdatec.treesofdoom;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AppEventsLogger;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphMultiResult;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphObjectList;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.evdatec.mercury.ActivityResultHandler;
import com.evdatec.mercury.HGActivity;

public class FacebookJNI implements ActivityResultHandler {

	private static final String TAG = "FBJNI";
	private final HGActivity m_activity;
	private Session m_session;

	public FacebookJNI(HGActivity activity) {
		m_activity = activity;
		m_activity.setActivityResultHandler(this);
	}

	/* -= Login Functions =- */

	public void login() {
		login(true);
	}

	public void autoLogin() {
		login(false);
	}

	/**
	 * With allowLoginUI false, only a cached session is reopened and no login screen is shown. If
	 * an exception is thrown, native code is told that the login failed.
	 */
	private void login(boolean allowLoginUI) {
		try {
			Log.d(TAG, "Beginning login with login ui = " + allowLoginUI);
			// The returned session is stored in m_session, which isLoggedIn and both refresh
			// methods check before sending anything.
			m_session = Session.openActiveSession(m_activity, allowLoginUI, new SessionStatusCallback());
		} catch (Exception exception) {
			onLoginFailure();
		}
	}

	public void logout() {
		try {
			if (m_session != null) {
				// Clearing the token as well removes the cached login that autoLogin would
				// otherwise reopen.
				m_session.closeAndClearTokenInformation();
				m_session = null;
			}
		} catch (Exception exception) {
		}
	}

	/* -= Request Functions =- */

	public void refreshUserData() {
		try {
			// Does nothing while logged out; the result arrives later in UserDataRequestCallback.
			if (m_session != null && isLoggedIn()) {
				Request.newMeRequest(m_session, new UserDataRequestCallback()).executeAsync();
			}
		} catch (Exception exception) {
		}
	}

	public void refreshFriendData() {
		try {
			if (m_session != null && isLoggedIn()) {
				Bundle params = new Bundle();
				// The installed field requested here is read back per friend in
				// FriendDataRequestCallback.
				params.putString("fields", "id,name,installed");

				Request request = new Request(m_session, "me/friends", params, HttpMethod.GET, new FriendDataRequestCallback());
				request.executeAsync();
			}
		} catch (Exception exception) {
		}
	}

	public boolean isLoggedIn() {
		// False both when no session exists and when one exists but is not open.
		return m_session != null ? m_session.isOpened() : false;
	}

	/* -= Dialog Functions =- */

	private final class DialogCompleteListener implements WebDialog.OnCompleteListener {
		private final String m_action;

		public DialogCompleteListener(String action) {
			m_action = action;
		}

		@Override
		public void onComplete(Bundle values, FacebookException error) {
			boolean success = false;
			try {
				// Only the apprequests action can report success, and only with no error and a
				// request key in the result bundle; every other action reports false.
				if (m_action.equals("apprequests")) {
					if (error == null) {
						if (values.containsKey("request")) {
							success = true;
						}
					}
				}
				onDialogComplete(m_action, success);
			} catch (Exception exception) {
			}
		}
	}

	public void showDialog(final String action, final String[] keys, final String[] values) {

		m_activity.runOnUiThread(new Runnable() {
			@Override public void run() {
				Bundle params = new Bundle();
				// Keys and values are paired by index, so values must be at least as long as keys;
				// extra values are ignored.
				for (int i = 0; i < keys.length; i++) {
					params.putString(keys[i], values[i]);
				}
				WebDialog dialog = new WebDialog.Builder(m_activity, m_session, action, params).setOnCompleteListener(new DialogCompleteListener(action)).build();
				dialog.show();
			}
		});
	}

	/* -= Activity Stuff =- */

	public void onAppResumed() {
		try {
			AppEventsLogger.activateApp(m_activity);
		} catch (Exception exception) {
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent responseData) {
		try {
			// Forwards to the SDK's active session rather than m_session; with no active session,
			// the resulting exception is swallowed.
			Session.getActiveSession().onActivityResult(m_activity, requestCode, resultCode, responseData);
		} catch (Exception exception) {
		}
	}

	/* -= Callbacks =- */

	private final class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			// Only these three states reach native code; any other state, such as opening or a
			// token update, is ignored.
			switch (state) {
				case OPENED: {
					Log.d(TAG, "Facebook: User is now logged in.");
					onLoginSuccess();
				}
				break;
				case CLOSED: {
					Log.d(TAG, "Facebook: User is now logged out.");
					onLogout();
				}
				break;
				case CLOSED_LOGIN_FAILED: {
					Log.d(TAG, "Facebook: User login failed.");
					onLoginFailure();
				}
				break;
			}
		}
	}

	private final class UserDataRequestCallback implements Request.GraphUserCallback {
		@Override
		public void onCompleted(GraphUser user, Response response) {
			try {
				Log.d(TAG, "Facebook: User data request completed.");
				FacebookRequestError error = response.getError();
				if (error == null) {
					// A response with no error but no user sends nothing to native code.
					if (user != null) {
						Log.d(TAG, "Facebook: User data retrieved successfully.");
						onUserDataReceived(user.getId(), user.getName());
					}
				} else {
					Log.d(TAG, "Facebook: User data request error: " + error);
				}
			} catch (Exception exception) {
			}
		}
	}

	private final class FriendDataRequestCallback implements Request.Callback {
		@Override
		public void onCompleted(Response response) {
			try {
				Log.d(TAG, "Facebook: Friend data request completed.");
				FacebookRequestError error = response.getError();
				if (error == null) {
					GraphMultiResult results = response.getGraphObjectAs(GraphMultiResult.class);
					GraphObjectList<GraphObject> users = results.getData();
					if (users != null) {
						Log.d(TAG, "Facebook: Friend data retrieved successfully.");

						// The three arrays are parallel, filled in list order, with index as the
						// shared position, so count matches each array's length.
						int count = users.size();
						String[] userIds = new String[count];
						String[] userNames = new String[count];
						boolean[] appInstalls = new boolean[count];
						int index = 0;
						for (GraphObject object : users) {
							GraphUser user = object.cast(GraphUser.class);
							userIds[index] = user.getId();
							userNames[index] = user.getName();
							Boolean appInstalled = (Boolean) object.getProperty("installed");
							// A friend without an installed property counts as not installed. For
							// example, two friends where only the first has installed true give
							// true, false.
							if (appInstalled == null) {
								appInstalls[index] = false;
							} else {
								appInstalls[index] = appInstalled;
							}
							index++;
						}
						onFriendDataReceived(count, userIds, userNames, appInstalls);

					}
				} else {
					Log.d(TAG, "Facebook: Friend data request error: " + error);
				}
			} catch (Exception exception) {
			}
		}
	}

	/* -= Native Callbacks =- */

	static native void onLoginSuccess();

	static native void onLoginFailure();

	static native void onLogout();

	static native void onUserDataReceived(String id, String name);

	static native void onFriendDataReceived(int count, String[] userIds, String[] userNames, boolean[] appInstalls);

	static native void onDialogComplete(String action, boolean result);
}
