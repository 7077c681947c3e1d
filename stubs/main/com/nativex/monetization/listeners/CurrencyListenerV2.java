// Stand-in for the NativeX monetization SDK (an ad service, not rebuilt here).
package com.nativex.monetization.listeners;

import com.nativex.monetization.communication.RedeemCurrencyData;

public interface CurrencyListenerV2 {
    void onRedeem(RedeemCurrencyData redeemData);
}
