// Stand-in for the NativeX monetization SDK (an ad service, not rebuilt here). Every answer comes
// later on the main thread: a session is created with the offer wall enabled, a fetched ad is
// FETCHED, a shown ad is DISPLAYED, and a redemption hands on the balances queued by a test or run.
package com.nativex.monetization;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nativex.monetization.business.Balance;
import com.nativex.monetization.communication.RedeemCurrencyData;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.CurrencyListenerV2;
import com.nativex.monetization.listeners.OnAdEvent;
import com.nativex.monetization.listeners.SessionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MonetizationManager {
    /** Each placement shown, in order. */
    public static final List<NativeXAdPlacement> s_shownAds = new ArrayList<>();

    private static final List<Balance> s_queuedBalances = new ArrayList<>();
    private static CurrencyListenerV2 s_currencyListener = null;

    /** Queues a balance for the next redemption. */
    public static void queueBalance(String externalCurrencyId, String amount) {
        s_queuedBalances.add(new Balance(externalCurrencyId, amount));
    }

    public static void disableLegacyDeviceIdentifiers(boolean disable) {
    }

    public static void setCurrencyListener(CurrencyListenerV2 listener) {
        s_currencyListener = listener;
    }

    public static void createSession(Context context, String appId, SessionListener listener) {
        post(() -> listener.createSessionCompleted(true, true, UUID.randomUUID().toString()));
    }

    public static void fetchAd(Activity activity, NativeXAdPlacement placement, OnAdEvent listener) {
        post(() -> listener.onEvent(AdEvent.FETCHED, placement.toString()));
    }

    public static void showAd(Activity activity, NativeXAdPlacement placement, OnAdEvent listener) {
        s_shownAds.add(placement);
        post(() -> listener.onEvent(AdEvent.DISPLAYED, placement.toString()));
    }

    public static void redeemCurrency() {
        if (s_queuedBalances.isEmpty()) {
            return;
        }
        RedeemCurrencyData data = new RedeemCurrencyData(new ArrayList<>(s_queuedBalances), List.of(UUID.randomUUID().toString()));
        s_queuedBalances.clear();
        CurrencyListenerV2 listener = s_currencyListener;
        if (listener != null) {
            post(() -> listener.onRedeem(data));
        }
    }

    public static void release() {
        s_currencyListener = null;
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
