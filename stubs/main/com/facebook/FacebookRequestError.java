// Stand-in for the Facebook SDK 3 (a sign-in service, not rebuilt here).
package com.facebook;

public final class FacebookRequestError {
    private final String m_message;

    FacebookRequestError(String message) {
        m_message = message;
    }

    @Override
    public String toString() {
        return "FacebookRequestError: " + m_message;
    }
}
