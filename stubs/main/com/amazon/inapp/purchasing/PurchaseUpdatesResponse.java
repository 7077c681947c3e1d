// Stand-in for Amazon's in-app purchasing SDK (a billing service, not rebuilt here).
package com.amazon.inapp.purchasing;

import java.util.Set;

public final class PurchaseUpdatesResponse {
    public enum PurchaseUpdatesRequestStatus { SUCCESSFUL, FAILED }

    private final String m_requestId, m_userId;
    private final Set<Receipt> m_receipts;
    private final Offset m_offset;

    PurchaseUpdatesResponse(String requestId, String userId, Set<Receipt> receipts, Offset offset) {
        m_requestId = requestId;
        m_userId = userId;
        m_receipts = receipts;
        m_offset = offset;
    }

    public String getRequestId() { return m_requestId; }
    public String getUserId() { return m_userId; }
    /**
     * Fixed SUCCESSFUL here; the SDK can fail.
     */
    public PurchaseUpdatesRequestStatus getPurchaseUpdatesRequestStatus() { return PurchaseUpdatesRequestStatus.SUCCESSFUL; }
    public Set<Receipt> getReceipts() { return m_receipts; }
    public Offset getOffset() { return m_offset; }
    /**
     * Fixed false here; the SDK can page.
     */
    public boolean isMore() { return false; }
}
