/*
 * Runs the game's main activity. It loads the native libraries and shows a splash image until
 * hideSplash is called. In init it calls native resolution selection, then window setup, then
 * native startup. Lifecycle methods start and stop the audio device and the analytics session.
 * Only the store fixed at build time in m_appStore gets its purchasing and store-specific calls.
 * Static helpers look up the primary activity themselves to post, cancel or clear notifications,
 * hide the splash and ask before quitting.
 */
package com.evdatec.treesofdoom;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.flurry.android.FlurryAgent;
import com.evdatec.mercury.ETUtils;
import com.evdatec.mercury.HGActivity;
import com.evdatec.mercury.HGSystemUtil;
import com.evdatec.mercury.Mercury;
import com.evdatec.treesofdoom.build.BuildInfo;
import com.evdatec.treesofdoom.iap.amazonappstore.AmazonHelper;
import com.evdatec.treesofdoom.iap.googleplay.IabHelper;
import com.evdatec.treesofdoom.iap.googleplay.IabResult;

import org.fmod.FMODAudioDevice;

public class TreesOfDoomActivity extends HGActivity {
	private static final String TAG = "BOH";

	public enum AppStore {
		Unknown,
		GooglePlay,
		AmazonMarketplace
	}

	/* -= Android and JNI Stuff =- */

	private static ImageView m_splashView = null;

	FMODAudioDevice m_audioDevice = new FMODAudioDevice();

	/**
	 * Fixed by the build; every store check below compares against this one value.
	 */
	AppStore m_appStore = BuildInfo.kAppStore;
	private static IabHelper m_iabHelper = null;

    static native void selectResolution();
    static native void startup();
    
	/* -= Construction =-*/

    @Override
    protected void loadNativeModules() {
        System.loadLibrary("fmodex");        
        System.loadLibrary("nttod");
    }

	@Override
	public void init() {
		super.init();

        // Resolution is chosen before the window is set up, and native startup runs only after
        // both.
        selectResolution();
		initWindow();
		startup();
	}

	/* -= File Handling =- */

	@Override
	public String[] getAPKForceExtractList() {
		return new String[] { "assets/app.properties", "assets/gamedata.db" };
	}

	/* -= Notifications =- */

	//Here we cancel any outstanding local notifications
	public static void cancelAllLocalNotifications() {
		// Failures here and in the other notification helpers are printed, not rethrown, so
		// callers cannot tell whether the call worked.
		try {
			HGActivity a = Mercury.getPrimaryActivity();
			Context c = a.getApplicationContext();
			NotificationManager mNotificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancelAll(); 
		} catch(Exception e) {
			System.out.println("Exception thrown when trying to cancel notifications: " + e);
		}
	}
	
	public static void cancelLocalNotification(int tag) {
		try {
			HGActivity a = Mercury.getPrimaryActivity();
			Context c = a.getApplicationContext();
			NotificationManager mNotificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(tag);
		} catch(Exception e) {
			System.out.println("Exception thrown when trying to cancel notification " + tag + ": " + e);
		}
	}
	
	//Here we post a local notification stamped millisFromNow milliseconds from now.
	//tag is an integer reference to this notification so we can cancel/update notification
	public static void scheduleLocalNotification(int tag,
												 String tickerText,
												 String expandedTitle,
												 String expandedText,
												 long millisFromNow) {
		
		try {
			HGActivity a = Mercury.getPrimaryActivity();
			Context c = a.getApplicationContext();
			NotificationManager mNotificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
			 
			int icon = R.drawable.icon;
			// An absolute wall-clock stamp. For example, millisFromNow 60000 stamps the
			// notification one minute after the current time.
			long when = System.currentTimeMillis() + millisFromNow;
			       
			Notification notification = new Notification(icon, tickerText, when);
			       
			// Tapping the notification starts HGActivity, with request code and flags both zero.
			Intent notificationIntent = new Intent(c, HGActivity.class);
			PendingIntent contentIntent = PendingIntent.getActivity(c, 0, notificationIntent, 0);
			       
			notification.setLatestEventInfo(c, expandedTitle, expandedText, contentIntent);
			       
			//Send notification
			mNotificationManager.notify(tag, notification);
		} catch(Exception e) {
			System.out.println("Exception thrown when trying to schedule notifications: " + e);
		}
	}

	/* -= Splash =- */

	public static void hideSplash() {
		Mercury.getPrimaryActivity().runOnUiThread(new Runnable() {
			public void run() {
				// m_splashView is assigned in onCreate, so this relies on onCreate having run;
				// m_finishedInit is set once the splash is hidden.
				m_splashView.setVisibility(View.GONE);
                m_finishedInit = true;
			}
		});
	}

	/* -= Activity Stuff =- */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This code displays a splash image until the GLView is initialized
		m_splashView = new ImageView(getApplication());
		m_splashView.setImageResource(R.drawable.splash);
		// Added on top of the existing content and filling it, so it covers everything until
		// hideSplash runs.
		addContentView(m_splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		ETUtils.startup(getApplicationContext());

		if (m_appStore == AppStore.GooglePlay) {
			m_iabHelper = new IabHelper(this, this, null);

			// Setup is asynchronous. Inventory is queried only after it reports success; a failure
			// is just logged.
			m_iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					if (!result.isSuccess()) {
						Log.d(TAG, "IabHelper setup failure. " + result);
					} else {
						Log.d(TAG, "IabHelper setup successful.");
						m_iabHelper.queryInventoryAsync();
					}
				}
			});
		}

		if (m_appStore == AppStore.AmazonMarketplace) {
			AmazonHelper.startup(this);
			// The helper is started before its instance is registered as the purchasing observer.
			PurchasingManager.registerObserver(AmazonHelper.getInstance());
		}

		AppRater.appLaunched(this);
	}

	@Override
	public void onDestroy() {
		// Cleanup runs before super.onDestroy. m_iabHelper is static, so it is nulled to drop the
		// disposed helper.
		if (m_appStore == AppStore.GooglePlay) {
			W3iAndroidManager.cleanup();
			if (m_iabHelper != null) {
				m_iabHelper.dispose();
			}
			m_iabHelper = null;
		}

		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Also called in onCreate, so on first launch it runs twice and again each time the
		// activity restarts.
		ETUtils.startup(getApplicationContext());

		// Started here and stopped in onStop; the Flurry session opened by setupFlurry is likewise
		// ended in onStop.
		m_audioDevice.start();

		if (m_appStore == AppStore.GooglePlay) {
			W3iAndroidManager.startUp(this, true);
		}

		setupFlurry();
	}

	@Override
	public void onPause() {
		// Store hooks run before super.onPause here and after super.onResume below.
		if (m_appStore == AppStore.GooglePlay) {
			W3iAndroidManager.onPause(this);
		}
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();

		if (m_appStore == AppStore.AmazonMarketplace) {
			// For Amazon builds, the user id is requested again on every resume.
			PurchasingManager.initiateGetUserIdRequest();
		}

		if (m_appStore == AppStore.GooglePlay) {
			W3iAndroidManager.onResume(this);
		}
	}

	@Override
	public void onStop() {
		m_audioDevice.stop();

		super.onStop();

		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// If we deployed to Google Play, let the Iab helper handle the result
		if (m_appStore != AppStore.GooglePlay || (m_appStore == AppStore.GooglePlay && !m_iabHelper.handleActivityResult(requestCode, resultCode, data))) {
			// Results reach the base class unless this is a Google Play build and the IAB helper
			// reports it handled them.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/* -= Flurry =- */

	private void setupFlurry() {
		// Only the exact value live selects the live key; any other deployment environment gets
		// the dev key.
		String apiKey = ETUtils.getProperty("ethereal.deployment-environment").equals("live") ? kFlurryLiveApiKey : kFlurryDevApiKey;
		// Analytics
		FlurryAgent.onStartSession(this, apiKey);
	}

	private static final String kFlurryDevApiKey = "YOUR_FLURRY_DEV_API_KEY";
	private static final String kFlurryLiveApiKey = "YOUR_FLURRY_LIVE_API_KEY";

	/* -= Android Stuff =- */
	
	public static void showQuitDialog() {
		Mercury.getPrimaryActivity().runOnUiThread(new Runnable() {
			public void run() {
				final HGActivity a = Mercury.getPrimaryActivity();
				final AlertDialog.Builder builder = new AlertDialog.Builder(a);

				TextView titleView = new TextView(a);
				titleView.setText("Are you sure you want to quit?");
				titleView.setGravity(Gravity.CENTER_HORIZONTAL);

				// Not cancelable, so the back key does not close it. Yes requests application exit
				// and then closes the dialog; No just closes it.
				builder.setView(titleView).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						HGSystemUtil.requestApplicationExit();
						dialog.cancel();
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

				final AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}
}
