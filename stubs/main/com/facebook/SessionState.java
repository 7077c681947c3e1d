// Stand-in for the Facebook SDK 3 (a sign-in service, not rebuilt here).
package com.facebook;

public enum SessionState {
    OPENING,
    OPENED,
    CLOSED_LOGIN_FAILED,
    CLOSED
}
