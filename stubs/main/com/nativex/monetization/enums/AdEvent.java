// Stand-in for the NativeX monetization SDK (an ad service, not rebuilt here).
package com.nativex.monetization.enums;

public enum AdEvent {
    ALREADY_FETCHED,
    ALREADY_SHOWN,
    DISMISSED,
    DISPLAYED,
    ERROR,
    EXPIRED,
    FETCHED,
    NO_AD
}
