/*
 * Sends a named analytics event to the Flurry agent, with attributes built from two parallel
 * arrays.
 */
package com.evdatec.treesofdoom;

import com.flurry.android.FlurryAgent;

import java.util.Hashtable;
import java.util.Map;

public class FlurryJNI {
    static void logEvent(final String identifier, final String[] attributeKeys, final String[] attributeValues) {
        // Hashtable rejects null keys or values; a repeated key keeps its last value.
        Map<String, String> attributes = new Hashtable<String, String>();
        for (int i = 0; i < attributeKeys.length; i++) {
            attributes.put(attributeKeys[i], attributeValues[i]);
        }
        FlurryAgent.logEvent(identifier, attributes);
    }
}
