package com.evdatec.mercury;

/**
 * Engine-wide state shared with native code. The primary activity is the one the game runs in.
 */
public class Mercury {
    private static HGActivity s_primaryActivity = null;

    public static HGActivity getPrimaryActivity() {
        return s_primaryActivity;
    }

    static void setPrimaryActivity(HGActivity activity) {
        s_primaryActivity = activity;
    }
}
