// Stand-in for Amazon's in-app purchasing SDK (a billing service, not rebuilt here).
package com.amazon.inapp.purchasing;

import java.util.Set;

public final class PurchaseUpdatesResponse {
    public enum PurchaseUpdatesRequestStatus {
        SUCCESSFUL,
        FAILED
    }

    private final String m_requestId;
    private final String m_userId;
    private final PurchaseUpdatesRequestStatus m_status;
    private final Set<Receipt> m_receipts;
    private final Offset m_offset;
    private final boolean m_isMore;

    PurchaseUpdatesResponse(String requestId, String userId, PurchaseUpdatesRequestStatus status, Set<Receipt> receipts, Offset offset, boolean isMore) {
        m_requestId = requestId;
        m_userId = userId;
        m_status = status;
        m_receipts = receipts;
        m_offset = offset;
        m_isMore = isMore;
    }

    public String getRequestId() {
        return m_requestId;
    }

    public String getUserId() {
        return m_userId;
    }

    public PurchaseUpdatesRequestStatus getPurchaseUpdatesRequestStatus() {
        return m_status;
    }

    public Set<Receipt> getReceipts() {
        return m_receipts;
    }

    public Offset getOffset() {
        return m_offset;
    }

    public boolean isMore() {
        return m_isMore;
    }
}
