// Stand-in for Amazon's in-app purchasing SDK (a billing service, not rebuilt here).
package com.amazon.inapp.purchasing;

public final class Receipt {
    private final String m_purchaseToken, m_sku;

    Receipt(String purchaseToken, String sku) {
        m_purchaseToken = purchaseToken;
        m_sku = sku;
    }

    public String getPurchaseToken() { return m_purchaseToken; }
    public String getSku() { return m_sku; }
}
