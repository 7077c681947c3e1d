// Stand-in for the NativeX monetization SDK (an ad service, not rebuilt here).
package com.nativex.monetization.business;

public class Balance {
    private final String m_externalCurrencyId, m_amount;

    public Balance(String externalCurrencyId, String amount) {
        m_externalCurrencyId = externalCurrencyId;
        m_amount = amount;
    }

    public String getExternalCurrencyId() { return m_externalCurrencyId; }
    public String getAmount() { return m_amount; }
}
