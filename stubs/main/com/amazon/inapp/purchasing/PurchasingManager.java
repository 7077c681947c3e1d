// Stand-in for Amazon's in-app purchasing SDK (a billing service, not rebuilt here). It answers
// unpaid: the catalogue is empty and every purchase fails, unless a test's own call adds an item
// or marks a SKU paid. Each request returns a request id, and its answer, which carries that id,
// reaches the registered observer later on the main thread. Purchase updates come in one page.
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class PurchasingManager {
    private static final String s_userId = UUID.randomUUID().toString();
    private static final Map<String, Item> s_catalogue = new HashMap<>();
    private static final Set<String> s_paidSkus = new HashSet<>();
    private static final List<Receipt> s_receipts = new ArrayList<>();
    private static BasePurchasingObserver s_observer = null;

    public static void addItem(String sku, String title, String description, String price) {
        s_catalogue.put(sku, new Item(sku, title, description, price));
    }

    /** The next purchase of this SKU is paid. */
    public static void markPaid(String sku) {
        s_paidSkus.add(sku);
    }

    public static void registerObserver(BasePurchasingObserver observer) {
        s_observer = observer;
        post(() -> observer.onSdkAvailable(true));
    }

    public static String initiateGetUserIdRequest() {
        String requestId = UUID.randomUUID().toString();
        BasePurchasingObserver observer = s_observer;
        post(() -> observer.onGetUserIdResponse(new GetUserIdResponse(s_userId)));
        return requestId;
    }

    public static String initiateItemDataRequest(Set<String> skus) {
        String requestId = UUID.randomUUID().toString();
        Map<String, Item> items = new HashMap<>();
        Set<String> unavailableSkus = new HashSet<>();
        for (String sku : skus) {
            if (s_catalogue.containsKey(sku)) {
                items.put(sku, s_catalogue.get(sku));
            } else {
                unavailableSkus.add(sku);
            }
        }
        BasePurchasingObserver observer = s_observer;
        post(() -> observer.onItemDataResponse(new ItemDataResponse(requestId, items, unavailableSkus)));
        return requestId;
    }

    public static String initiatePurchaseRequest(String sku) {
        String requestId = UUID.randomUUID().toString();
        Receipt receipt = s_paidSkus.remove(sku) ? new Receipt(UUID.randomUUID().toString(), sku) : null;
        if (receipt != null) {
            s_receipts.add(receipt);
        }
        BasePurchasingObserver observer = s_observer;
        post(() -> observer.onPurchaseResponse(new PurchaseResponse(requestId, s_userId, receipt)));
        return requestId;
    }

    public static String initiatePurchaseUpdatesRequest(Offset offset) {
        String requestId = UUID.randomUUID().toString();
        Set<Receipt> receipts = new LinkedHashSet<>(s_receipts.subList(offset.m_position, s_receipts.size()));
        Offset end = new Offset(s_receipts.size());
        BasePurchasingObserver observer = s_observer;
        post(() -> observer.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(requestId, s_userId, receipts, end)));
        return requestId;
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
