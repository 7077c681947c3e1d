/*
 * Engine base activity: onCreate registers the activity with Mercury, then calls the overridable
 * loadNativeModules and init, and init copies the package assets named by getAPKForceExtractList
 * into the files folder. A subclass calls initWindow to make a GLSurfaceView with a GameRenderer
 * the content view; pause and resume are forwarded to that view once it exists. Activity results
 * pass through super and then to an optional ActivityResultHandler.
 */
package com.evdatec.mercury;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base activity of the engine. On create it becomes the primary activity, loads the native
 * modules and runs init(). The game draws into the GL view that initWindow() makes the content
 * view.
 */
public class HGActivity extends Activity {
    private static final String TAG = "HGActivity";
    private static final String kAssetsPrefix = "assets/";

    /**
     * Static, so every instance shares it; onCreate resets it to false, and LaunchTest expects
     * hideSplash to set it true.
     */
    public static boolean m_finishedInit = false;

    private GLSurfaceView m_glView = null;
    private ActivityResultHandler m_activityResultHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        m_finishedInit = false;
        // Registered before the modules load and init runs, so Mercury.getPrimaryActivity already
        // returns this activity during both.
        Mercury.setPrimaryActivity(this);
        loadNativeModules();
        init();
    }

    protected void loadNativeModules() {
    }

    /**
     * Copies each entry of getAPKForceExtractList() out of the package into the files folder,
     * where native code opens it by its file name.
     */
    public void init() {
        for (String entry : getAPKForceExtractList()) {
            // AssetManager.open takes names without the assets/ prefix, so assets/app.properties
            // opens app.properties.
            String assetName = entry.startsWith(kAssetsPrefix) ? entry.substring(kAssetsPrefix.length()) : entry;
            // Only the last path segment is kept, so assets/data/gamedata.db lands at
            // files/gamedata.db; two entries with the same last segment write the same file, and
            // the later one wins.
            File file = new File(getFilesDir(), new File(assetName).getName());
            try (InputStream in = getAssets().open(assetName); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                // read returns -1 at the end of the asset, which ends the copy; a failure on one
                // entry is logged and the loop moves on to the next entry.
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
            } catch (IOException e) {
                Log.e(TAG, "Unable to extract " + entry + ": " + e);
            }
        }
    }

    public String[] getAPKForceExtractList() {
        return new String[0];
    }

    public void initWindow() {
        m_glView = new GLSurfaceView(this);
        m_glView.setRenderer(new GameRenderer());
        setContentView(m_glView);
    }

    public GLSurfaceView getGLView() {
        return m_glView;
    }

    public void setActivityResultHandler(ActivityResultHandler handler) {
        m_activityResultHandler = handler;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (m_activityResultHandler != null) {
            m_activityResultHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The view exists only after initWindow, so lifecycle calls that come earlier skip it.
        if (m_glView != null) {
            m_glView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (m_glView != null) {
            m_glView.onResume();
        }
    }
}
