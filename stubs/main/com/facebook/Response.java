// Stand-in for the Facebook SDK 3 (a sign-in service, not rebuilt here).
package com.facebook;

import com.facebook.model.GraphObject;

/**
 * Holds only a graph object and an error, unlike the SDK's Response.
 */
public class Response {
    private final GraphObject m_graphObject;
    private final FacebookRequestError m_error;

    Response(GraphObject graphObject, FacebookRequestError error) {
        m_graphObject = graphObject;
        m_error = error;
    }

    public FacebookRequestError getError() {
        return m_error;
    }

    public <T extends GraphObject> T getGraphObjectAs(Class<T> graphObjectClass) {
        return m_graphObject == null ? null : m_graphObject.cast(graphObjectClass);
    }
}
