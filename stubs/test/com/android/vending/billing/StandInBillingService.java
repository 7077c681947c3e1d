// Stand-in for Google Play's billing service (a billing host, not rebuilt here), bound by a test
// through Robolectric. It answers unpaid: billing is supported and nothing is owned.
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class StandInBillingService extends IInAppBillingService.Stub {
    /** Counted down when the owned items are asked for. */
    public final CountDownLatch m_purchasesQueried = new CountDownLatch(1);

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return 0;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle owned = new Bundle();
        owned.putInt("RESPONSE_CODE", 0);
        owned.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
        m_purchasesQueried.countDown();
        return owned;
    }
}
