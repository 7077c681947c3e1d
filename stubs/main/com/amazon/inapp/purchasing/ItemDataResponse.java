// Stand-in for Amazon's in-app purchasing SDK (a billing service, not rebuilt here).
package com.amazon.inapp.purchasing;

import java.util.Map;
import java.util.Set;

public final class ItemDataResponse {
    public enum ItemDataRequestStatus { SUCCESSFUL, SUCCESSFUL_WITH_UNAVAILABLE_SKUS, FAILED }

    private final String m_requestId;
    private final Map<String, Item> m_itemData;
    private final Set<String> m_unavailableSkus;

    ItemDataResponse(String requestId, Map<String, Item> itemData, Set<String> unavailableSkus) {
        m_requestId = requestId;
        m_itemData = itemData;
        m_unavailableSkus = unavailableSkus;
    }

    public String getRequestId() { return m_requestId; }
    public Map<String, Item> getItemData() { return m_itemData; }
    public Set<String> getUnavailableSkus() { return m_unavailableSkus; }

    /**
     * This stub never reports FAILED; its status depends only on unavailable SKUs, while the SDK
     * can fail.
     */
    public ItemDataRequestStatus getItemDataRequestStatus() {
        return m_unavailableSkus.isEmpty() ? ItemDataRequestStatus.SUCCESSFUL : ItemDataRequestStatus.SUCCESSFUL_WITH_UNAVAILABLE_SKUS;
    }
}
