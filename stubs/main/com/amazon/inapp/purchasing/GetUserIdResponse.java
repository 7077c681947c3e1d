// Stand-in for Amazon's in-app purchasing SDK (a billing service, not rebuilt here).
package com.amazon.inapp.purchasing;

public final class GetUserIdResponse {
    public enum GetUserIdRequestStatus { SUCCESSFUL, FAILED }

    private final String m_userId;

    GetUserIdResponse(String userId) {
        m_userId = userId;
    }

    public GetUserIdRequestStatus getUserIdRequestStatus() { return GetUserIdRequestStatus.SUCCESSFUL; }
    public String getUserId() { return m_userId; }
}
