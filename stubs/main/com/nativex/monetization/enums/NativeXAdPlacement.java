// Stand-in for the NativeX monetization SDK (an ad service, not rebuilt here).
package com.nativex.monetization.enums;

public enum NativeXAdPlacement {
    Game_Launch,
    Store_Open
}
