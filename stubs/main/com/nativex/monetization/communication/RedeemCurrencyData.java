// Stand-in for the NativeX monetization SDK (an ad service, not rebuilt here).
package com.nativex.monetization.communication;

import com.nativex.monetization.business.Balance;

import java.util.List;

public class RedeemCurrencyData {
    private final List<Balance> m_balances;
    private final List<String> m_receipts;

    public RedeemCurrencyData(List<Balance> balances, List<String> receipts) {
        m_balances = balances;
        m_receipts = receipts;
    }

    public List<Balance> getBalances() { return m_balances; }
    public List<String> getReceipts() { return m_receipts; }
}
