// Stand-in for the Facebook SDK 3 (a sign-in service, not rebuilt here).
package com.facebook.model;

import java.util.Map;

public class GraphUser extends GraphObject {
    public GraphUser(Map<String, Object> properties) {
        super(properties);
    }

    public String getId() {
        return (String) getProperty("id");
    }

    public String getName() {
        return (String) getProperty("name");
    }
}
