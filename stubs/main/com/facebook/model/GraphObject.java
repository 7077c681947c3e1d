// Stand-in for the Facebook SDK 3 (a sign-in service, not rebuilt here): a graph object is a map
// of its properties, and cast views the same map as another graph type.
package com.facebook.model;

import com.facebook.FacebookException;

import java.util.Map;

public class GraphObject {
    private final Map<String, Object> m_properties;

    public GraphObject(Map<String, Object> properties) {
        m_properties = properties;
    }

    public Object getProperty(String propertyName) {
        return m_properties.get(propertyName);
    }

    public <T extends GraphObject> T cast(Class<T> graphObjectClass) {
        try {
            return graphObjectClass.getConstructor(Map.class).newInstance(m_properties);
        } catch (ReflectiveOperationException e) {
            throw new FacebookException("Cannot cast to " + graphObjectClass.getName());
        }
    }
}
