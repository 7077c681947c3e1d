/*
 * Drives AmazonHelper as native code would on an Amazon build and checks the calls it sends back,
 * as recorded by NativeGame. Before each test the recorded calls are cleared and the activity is
 * launched with the Amazon store chosen. The checks follow idleMainLooper, because the helper's
 * answers are handled on the main looper.
 */
package com.evdatec.treesofdoom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.evdatec.treesofdoom.iap.amazonappstore.AmazonHelper;

import nativegame.NativeGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Amazon purchases on the Amazon build, as native code drives AmazonHelper. */
@RunWith(RobolectricTestRunner.class)
public class AmazonHelperTest {
    private AmazonHelper m_helper;

    @Before
    public void launchAmazonBuild() {
        NativeGame.clear();
        ActivityController<TreesOfDoomActivity> controller = Robolectric.buildActivity(TreesOfDoomActivity.class);
        // The store is set before setup, so creating the activity already sees it.
        controller.get().m_appStore = TreesOfDoomActivity.AppStore.AmazonMarketplace;
        controller.setup();
        idleMainLooper();
        m_helper = AmazonHelper.getInstance();
        m_helper.setCInstance(1);
    }

    @Test
    public void productDataThenExistingPurchases() {
        PurchasingManager.markPaid("shield");
        // A purchase request before any product data sets the user but leaves IAP unavailable;
        // shield is marked paid so that it later shows up among existing purchases.
        m_helper.requestPurchase("shield");
        idleMainLooper();
        assertTrue(m_helper.userSet());
        assertFalse(m_helper.isIapAvailable());

        PurchasingManager.addItem("sword", "Sword", "Sharp", "$0.99");
        // sword is asked for twice and axe is unknown to PurchasingManager, so axe comes back as
        // unavailable and sword gets item data.
        m_helper.requestProductData(new String[] {"sword", "axe", "sword"});
        assertTrue(m_helper.isMakingProductRequest());
        idleMainLooper();

        assertArrayEquals(new Object[] {"axe"}, NativeGame.last("setItemUnavailable"));
        // Item data reaches native code in the order description, price, SKU, title.
        assertArrayEquals(new Object[] {"Sharp", "$0.99", "sword", "Sword"}, NativeGame.last("setItemData"));
        assertArrayEquals(new Object[] {true}, NativeGame.last("requestProductDataComplete"));
        assertTrue(m_helper.existingPurchasesRequested());
        // Existing purchases are requested after the product data, and one update carries shield
        // as its fourth argument.
        assertTrue(NativeGame.calls("processPurchaseUpdate").stream().anyMatch(call -> call[3].equals("shield")));
        assertTrue(m_helper.isIapAvailable());
        // The item data answer ends the request, so a purchase may follow.
        assertFalse(m_helper.isMakingProductRequest());
    }

    @Test
    public void purchaseFailsUnlessPaid() {
        m_helper.requestPurchase("boots");
        // The request flag is up between the purchase request and its answer, and the failed
        // answer clears it.
        assertTrue(m_helper.isMakingProductRequest());
        idleMainLooper();
        assertNotNull(NativeGame.last("purchaseFailed"));
        assertFalse(m_helper.isMakingProductRequest());

        PurchasingManager.markPaid("boots");
        m_helper.requestPurchase("boots");
        idleMainLooper();
        // boots is paid now, so the same request completes, with the SKU as the fourth argument.
        assertEquals("boots", NativeGame.last("purchaseComplete")[3]);
    }
}
