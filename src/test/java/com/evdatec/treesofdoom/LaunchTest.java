/*
 * Checks the launch of the game's activity: the splash drawn over the GL view, the files extracted
 * into the files folder, the order of native startup calls, and the audio device and Flurry
 * session across pause and stop. It also checks the Flurry key for a live deployment, the pairing
 * of Flurry event keys with values, and the splash being hidden. NativeGame records calls in
 * static state, so it is cleared before each test.
 */
package com.evdatec.treesofdoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evdatec.mercury.ETUtils;
import com.flurry.android.FlurryAgent;

import nativegame.NativeGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/** The launch, the splash that native code hides, and analytics. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void clearNativeGame() {
        NativeGame.clear();
    }

    @Test
    public void launchShowsSplashOverGLViewAndRunsAudio() {
        ActivityController<TreesOfDoomActivity> controller = Robolectric.buildActivity(TreesOfDoomActivity.class).setup();
        TreesOfDoomActivity activity = controller.get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The GL view is content child 0 and the splash ImageView child 1, so the splash is drawn
        // on top.
        assertSame(activity.getGLView(), content.getChildAt(0));
        ImageView splash = (ImageView) content.getChildAt(1);
        assertEquals(R.drawable.splash, shadowOf(splash.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, splash.getVisibility());

        // Both files were copied out of the package during create, and ETUtils then read the
        // copied properties.
        assertTrue(new File(activity.getFilesDir(), "app.properties").isFile());
        assertTrue(new File(activity.getFilesDir(), "gamedata.db").isFile());
        assertEquals("dev", ETUtils.getProperty("ethereal.deployment-environment"));
        // Native code chooses the resolution before the window exists and starts after it.
        assertNull(NativeGame.last("selectResolution")[0]);
        assertSame(activity.getGLView(), NativeGame.last("startup")[0]);

        // The audio device runs while the activity is started; pause and stop halt it and end the
        // Flurry session, clearing its key.
        assertTrue(activity.m_audioDevice.isRunning());
        assertEquals("YOUR_FLURRY_DEV_API_KEY", FlurryAgent.s_sessionApiKey);
        controller.pause().stop();
        assertFalse(activity.m_audioDevice.isRunning());
        assertNull(FlurryAgent.s_sessionApiKey);
    }

    @Test
    public void liveDeploymentUsesLiveFlurryKey() throws Exception {
        ActivityController<TreesOfDoomActivity> controller = Robolectric.buildActivity(TreesOfDoomActivity.class).setup();
        controller.pause().stop();
        // The file is rewritten after stop, so the live key can only come from a read made on
        // restart and start.
        Files.writeString(new File(controller.get().getFilesDir(), "app.properties").toPath(), "ethereal.deployment-environment=live\n");
        controller.restart().start();
        assertEquals("YOUR_FLURRY_LIVE_API_KEY", FlurryAgent.s_sessionApiKey);
    }

    @Test
    public void logEventPairsKeysWithValues() {
        // Keys and values pair by index: level gets 3 and stars gets 2.
        FlurryJNI.logEvent("level_won", new String[] {"level", "stars"}, new String[] {"3", "2"});
        Map.Entry<String, Map<String, String>> event = FlurryAgent.s_events.get(FlurryAgent.s_events.size() - 1);
        assertEquals("level_won", event.getKey());
        assertEquals(Map.of("level", "3", "stars", "2"), event.getValue());
    }

    @Test
    public void hideSplashFinishesInit() {
        TreesOfDoomActivity activity = Robolectric.buildActivity(TreesOfDoomActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Setup alone does not count init as finished.
        assertFalse(TreesOfDoomActivity.m_finishedInit);

        TreesOfDoomActivity.hideSplash();
        // hideSplash posts its work to the main looper, and idling runs it, which hides the splash
        // and sets m_finishedInit.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, content.getChildAt(1).getVisibility());
        assertTrue(TreesOfDoomActivity.m_finishedInit);
    }
}
