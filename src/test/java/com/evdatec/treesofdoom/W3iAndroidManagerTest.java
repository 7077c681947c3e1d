/*
 * Drives the activity's W3iAndroidManager the way native code would, and checks two records: the
 * placements that reach MonetizationManager's shown-ad list and the calls that land in NativeGame.
 * Each test starts from cleared records and a freshly set-up activity. It then idles the main
 * looper so that posted work runs, so an assertion made before an idle sees only what happened at
 * once. The tests cover caching the offer wall, two fetches at the same time, the featured offer's
 * fetching flag and its failure events, and the totalling of redeemed balances.
 */
package com.evdatec.treesofdoom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;

import nativegame.NativeGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Offers on the Google Play build, as native code drives W3iAndroidManager. */
@RunWith(RobolectricTestRunner.class)
public class W3iAndroidManagerTest {
    /**
     * Kept so the redeem test can take the activity through pause, stop and destroy.
     */
    private ActivityController<TreesOfDoomActivity> m_controller;
    private W3iAndroidManager m_manager;

    @Before
    public void launch() {
        // Both records are static and outlive a test, so they are cleared before the activity
        // starts, and only this test's start-up calls remain.
        NativeGame.clear();
        MonetizationManager.s_shownAds.clear();
        m_controller = Robolectric.buildActivity(TreesOfDoomActivity.class).setup();
        // Runs what the activity's start-up posted to the main thread before the manager is
        // fetched.
        idleMainLooper();
        m_manager = W3iAndroidManager.getInstance();
    }

    @Test
    public void offerWallIsCachedAndShownOnce() {
        // Start-up hands the manager itself to native code and reports the offer wall as
        // available.
        assertSame(m_manager, NativeGame.last("startUpNative")[0]);
        assertEquals(true, NativeGame.last("setOfferWallAvailable")[0]);

        m_manager.cacheOfferWall();
        // Once the fetch has finished, caching alone shows nothing; only showOfferWall does.
        idleMainLooper();
        assertTrue(MonetizationManager.s_shownAds.isEmpty());
        m_manager.showOfferWall();
        assertEquals(List.of(NativeXAdPlacement.Store_Open), MonetizationManager.s_shownAds);

        // Nothing is cached now: the wall shows once it is fetched again.
        m_manager.showOfferWall();
        assertEquals(1, MonetizationManager.s_shownAds.size());
        idleMainLooper();
        assertEquals(List.of(NativeXAdPlacement.Store_Open, NativeXAdPlacement.Store_Open), MonetizationManager.s_shownAds);
    }

    @Test
    public void overlappingFetchesKeepTheirOwnPlacements() {
        // The featured fetch and the wall cache overlap, and then give Game_Launch, a second
        // Game_Launch after a new fetch, and finally the cached Store_Open, so neither fetch took
        // the other's placement.
        m_manager.showFeaturedOffer();
        m_manager.cacheOfferWall();
        idleMainLooper();
        m_manager.showFeaturedOffer();
        idleMainLooper();
        m_manager.showOfferWall();
        assertEquals(List.of(NativeXAdPlacement.Game_Launch, NativeXAdPlacement.Game_Launch, NativeXAdPlacement.Store_Open), MonetizationManager.s_shownAds);
    }

    @Test
    public void featuredOfferIsFetchedUntilShownAndFailuresClearIt() {
        m_manager.showFeaturedOffer();
        // The flag is true from the call until the fetch completes and the ad is shown.
        assertTrue(m_manager.isFetchingPlacement());
        idleMainLooper();
        assertFalse(m_manager.isFetchingPlacement());
        assertEquals(List.of(NativeXAdPlacement.Game_Launch), MonetizationManager.s_shownAds);

        // Each failure event for Game_Launch, arriving while a fetch is pending, must clear the
        // flag; the event's name labels a failed assertion.
        for (AdEvent failure : new AdEvent[] {AdEvent.ERROR, AdEvent.EXPIRED, AdEvent.NO_AD, AdEvent.ALREADY_SHOWN}) {
            m_manager.showFeaturedOffer();
            m_manager.onEvent(failure, "Game_Launch");
            assertFalse(failure.toString(), m_manager.isFetchingPlacement());
        }
    }

    @Test
    public void redeemedFeroshiCoinsAreTotalledUntilDestroy() {
        MonetizationManager.queueBalance("feroshicoins", "5");
        MonetizationManager.queueBalance("feroshicoins", "3.9");
        MonetizationManager.queueBalance("feroshicoins", "lots");
        MonetizationManager.queueBalance("gems", "7");
        m_manager.redeemCurrency();
        idleMainLooper();
        // The total 8 equals 5 + 3, so 3.9 counts as 3, "lots" adds nothing and the gems balance
        // is left out.
        assertArrayEquals(new int[] {8}, (int[]) NativeGame.last("onRedeemCurrencyJava")[0]);

        m_manager.redeemCurrency();
        // Nothing more is queued, and after destroy nothing reaches native code.
        m_controller.pause().stop().destroy();
        // If the manager still forwarded balances after destroy, this one would give a second
        // call.
        MonetizationManager.queueBalance("feroshicoins", "5");
        m_manager.redeemCurrency();
        idleMainLooper();
        assertEquals(1, NativeGame.calls("onRedeemCurrencyJava").size());
    }
}
