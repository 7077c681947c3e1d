/*
 * Loads app.properties from the app's files folder into one shared Properties set and answers
 * lookups from it; until startup has run, every lookup returns null because the set starts empty.
 */
package com.evdatec.mercury;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads app.properties from the files folder, where HGActivity.init extracts it.
 */
public class ETUtils {
    private static final String TAG = "ETUtils";
    private static final String kPropertiesFile = "app.properties";

    private static Properties s_properties = new Properties();

    public static void startup(Context context) {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(new File(context.getFilesDir(), kPropertiesFile))) {
            properties.load(in);
        } catch (IOException e) {
            Log.e(TAG, "Unable to read " + kPropertiesFile + ": " + e);
        }
        // The new set replaces the old one even after a failed read, so a missing or unreadable
        // file makes every later lookup return null instead of keeping earlier values.
        s_properties = properties;
    }

    public static String getProperty(String name) {
        return s_properties.getProperty(name);
    }
}
