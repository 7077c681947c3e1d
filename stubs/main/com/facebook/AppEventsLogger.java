// Stand-in for the Facebook SDK 3 (a sign-in service, not rebuilt here): app activations are
// only logged.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    public static void activateApp(Context context) {
        Log.d("AppEventsLogger", "App activated: " + context.getPackageName());
    }
}
