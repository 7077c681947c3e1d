package com.evdatec.mercury;

/**
 * System requests from native code.
 */
public class HGSystemUtil {
    /**
     * Ends the app by finishing the primary activity.
     */
    public static void requestApplicationExit() {
        Mercury.getPrimaryActivity().finish();
    }
}
