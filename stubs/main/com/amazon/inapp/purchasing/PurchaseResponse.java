// Stand-in for Amazon's in-app purchasing SDK (a billing service, not rebuilt here).
package com.amazon.inapp.purchasing;

public final class PurchaseResponse {
    public enum PurchaseRequestStatus { SUCCESSFUL, FAILED }

    private final String m_requestId, m_userId;
    private final Receipt m_receipt;

    /** A purchase without a receipt failed. */
    PurchaseResponse(String requestId, String userId, Receipt receipt) {
        m_requestId = requestId;
        m_userId = userId;
        m_receipt = receipt;
    }

    public String getRequestId() { return m_requestId; }
    public String getUserId() { return m_userId; }
    public Receipt getReceipt() { return m_receipt; }

    public PurchaseRequestStatus getPurchaseRequestStatus() {
        return m_receipt != null ? PurchaseRequestStatus.SUCCESSFUL : PurchaseRequestStatus.FAILED;
    }
}
