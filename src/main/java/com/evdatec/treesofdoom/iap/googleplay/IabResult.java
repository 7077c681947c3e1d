package com.evdatec.treesofdoom.iap.googleplay;

/**
 * Outcome of an in-app billing operation: the billing response code and a message.
 */
public class IabResult {
    private final int m_response;
    private final String m_message;

    public IabResult(int response, String message) {
        m_response = response;
        m_message = message;
    }

    public boolean isSuccess() {
        return m_response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    @Override
    public String toString() {
        return "IabResult: " + m_message + " (response: " + m_response + ")";
    }
}
