/*
 * Launches the game's activity again and again under Robolectric's paused clock and counts the
 * rating dialogs shown, checking both thresholds and how each button affects later launches. Each
 * launch runs create, start and resume, and counts as one launch.
 */
package com.evdatec.treesofdoom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The rating prompt, counted at each launch. */
@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {
    private static TreesOfDoomActivity launch() {
        return Robolectric.buildActivity(TreesOfDoomActivity.class).setup().get();
    }

    private static void answer(int button) {
        // Idling runs what the click posts, so the saved flag is in place before the next launch.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idleMainLooper();
    }

    @Test
    public void promptsOnlyFromTheSeventhLaunchAndStopsOnNoThanks() {
        launch();
        // Launch 1 fixes the first launch time; launches 2 to 6 come three days later, still one
        // short of seven.
        ShadowSystemClock.advanceBy(Duration.ofDays(3));
        for (int i = 0; i < 5; i++) {
            launch();
        }
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        launch();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Later saves nothing, so launch 8 prompts again; No thanks then keeps launch 9 silent.
        answer(DialogInterface.BUTTON_NEUTRAL);
        launch();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        answer(DialogInterface.BUTTON_NEGATIVE);
        launch();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void promptsOnlyAfterThreeDaysAndRateOpensTheStore() {
        for (int i = 0; i < 7; i++) {
            launch();
        }
        // Seven launches at the first launch time meet the count but not the three days.
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        ShadowSystemClock.advanceBy(Duration.ofDays(3));
        TreesOfDoomActivity activity = launch();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Rate opened the store page for this package.
        assertEquals("market://details?id=com.evdatec.treesofdoom", shadowOf(activity).getNextStartedActivity().getDataString());
        launch();
        // Rate saved the flag, so the next launch adds no dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
