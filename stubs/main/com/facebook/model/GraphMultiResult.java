// Stand-in for the Facebook SDK 3 (a sign-in service, not rebuilt here).
package com.facebook.model;

import java.util.Map;

public class GraphMultiResult extends GraphObject {
    public GraphMultiResult(Map<String, Object> properties) {
        super(properties);
    }

    @SuppressWarnings("unchecked")
    public GraphObjectList<GraphObject> getData() {
        return (GraphObjectList<GraphObject>) getProperty("data");
    }
}
