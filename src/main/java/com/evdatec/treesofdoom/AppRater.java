/*
 * Keeps a launch count, the first launch time and a stop flag in a private SharedPreferences file.
 * Each appLaunched call updates them and shows the rating dialog from within that same call once
 * both thresholds are met.
 */
package com.evdatec.treesofdoom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the player to rate the game once it has been launched kLaunchesUntilPrompt times and
 * kDaysUntilPrompt days have passed since the first launch. Rate and No thanks end the asking;
 * Later asks again on a later launch.
 */
public class AppRater {
    private static final String kPreferencesName = "apprater";
    private static final String kLaunchCountKey = "launch_count";
    private static final String kFirstLaunchKey = "first_launch";
    private static final String kDontShowAgainKey = "dont_show_again";

    private static final int kDaysUntilPrompt = 3;
    private static final int kLaunchesUntilPrompt = 7;
    private static final long kMillisPerDay = 24L * 60 * 60 * 1000;

    public static void appLaunched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(kPreferencesName, Context.MODE_PRIVATE);
        // Once Rate or No thanks has set the flag, launches are no longer counted.
        if (prefs.getBoolean(kDontShowAgainKey, false)) {
            return;
        }

        long launchCount = prefs.getLong(kLaunchCountKey, 0) + 1;
        long firstLaunch = prefs.getLong(kFirstLaunchKey, 0);
        // 0 means no first launch has been stored yet, so the first call records the current time
        // and later calls keep it.
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
        }
        // Both values are saved on every counted launch before the check, so the seventh counted
        // launch reads a count of 7.
        prefs.edit().putLong(kLaunchCountKey, launchCount).putLong(kFirstLaunchKey, firstLaunch).apply();

        // Three days are 3 × 86,400,000 = 259,200,000 ms, so with a first launch at time T the
        // dialog appears on a launch whose count is at least 7 and whose time is at least T +
        // 259,200,000. Once both hold, every launch prompts again, because Later stores nothing,
        // until the flag is set.
        if (launchCount >= kLaunchesUntilPrompt && System.currentTimeMillis() >= firstLaunch + kDaysUntilPrompt * kMillisPerDay) {
            showRateDialog(context, prefs);
        }
    }

    private static void showRateDialog(final Context context, final SharedPreferences prefs) {
        new AlertDialog.Builder(context)
                .setTitle("Rate this game")
                .setMessage("If you enjoy playing, please take a moment to rate it.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is saved before the store page opens, so the prompt stays off
                        // whatever happens in the store.
                        prefs.edit().putBoolean(kDontShowAgainKey, true).apply();
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNeutralButton("Later", null)
                .setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(kDontShowAgainKey, true).apply();
                    }
                })
                .show();
    }
}
