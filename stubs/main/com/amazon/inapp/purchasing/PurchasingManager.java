// Stand-in for Amazon's in-app purchasing SDK (a billing service, not rebuilt here). It answers
// unpaid: the catalogue is empty and every purchase fails, unless a test's own call adds an item
// or marks a SKU paid. Each request returns a request id, and its answer, which carries that id,
// reaches the registered observer later on the main thread.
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
    private static final Map<String, Item> s_catalogue = new HashMap<String, Item>();
    private static final Set<String> s_paidSkus = new HashSet<String>();
    private static final List<Receipt> s_receipts = new ArrayList<Receipt>();
    private static BasePurchasingObserver s_observer = null;

    public static void addItem(String sku, String title, String description, String price) {
        s_catalogue.put(sku, new Item(sku, title, description, price));
    }

    /** The next purchase of this SKU is paid. */
    public static void markPaid(String sku) {
        s_paidSkus.add(sku);
    }

    public static void registerObserver(final BasePurchasingObserver observer) {
        s_observer = observer;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                observer.onSdkAvailable(true);
            }
        });
    }

    public static String initiateGetUserIdRequest() {
        String requestId = UUID.randomUUID().toString();
        deliver(new GetUserIdResponse(requestId, GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL, s_userId));
        return requestId;
    }

    public static String initiateItemDataRequest(Set<String> skus) {
        String requestId = UUID.randomUUID().toString();
        Map<String, Item> items = new HashMap<String, Item>();
        Set<String> unavailableSkus = new HashSet<String>();
        for (String sku : skus) {
            if (s_catalogue.containsKey(sku)) {
                items.put(sku, s_catalogue.get(sku));
            } else {
                unavailableSkus.add(sku);
            }
        }
        deliver(new ItemDataResponse(requestId, unavailableSkus.isEmpty() ? ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL
                : ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL_WITH_UNAVAILABLE_SKUS, items, unavailableSkus));
        return requestId;
    }

    public static String initiatePurchaseRequest(String sku) {
        String requestId = UUID.randomUUID().toString();
        Receipt receipt = null;
        if (s_paidSkus.remove(sku)) {
            receipt = new Receipt(UUID.randomUUID().toString(), sku);
            s_receipts.add(receipt);
        }
        deliver(new PurchaseResponse(requestId, s_userId, receipt != null ? PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL
                : PurchaseResponse.PurchaseRequestStatus.FAILED, receipt));
        return requestId;
    }

    /** Lists every receipt after the offset in one page. */
    public static String initiatePurchaseUpdatesRequest(Offset offset) {
        String requestId = UUID.randomUUID().toString();
        Set<Receipt> receipts = new LinkedHashSet<Receipt>(s_receipts.subList(offset.m_position, s_receipts.size()));
        deliver(new PurchaseUpdatesResponse(requestId, s_userId, PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL,
                receipts, new Offset(s_receipts.size()), false));
        return requestId;
    }

    private static void deliver(final Object response) {
        final BasePurchasingObserver observer = s_observer;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (response instanceof GetUserIdResponse) {
                    observer.onGetUserIdResponse((GetUserIdResponse) response);
                } else if (response instanceof ItemDataResponse) {
                    observer.onItemDataResponse((ItemDataResponse) response);
                } else if (response instanceof PurchaseResponse) {
                    observer.onPurchaseResponse((PurchaseResponse) response);
                } else {
                    observer.onPurchaseUpdatesResponse((PurchaseUpdatesResponse) response);
                }
            }
        });
    }
}
