// Stand-in for UMeng Share (com.umeng.socialize, not served here): a plain stand-in for a sign-in
// service that is not rebuilt; only the members this app calls.
package com.umeng.socialize;

/** Options of {@link UMShareAPI}. */
public class UMShareConfig {
    private boolean needAuthOnGetUserInfo;

    /** Whether getting user info first signs in (authorizes) on the platform. */
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        this.needAuthOnGetUserInfo = need;
        return this;
    }

    public boolean isNeedAuthOnGetUserInfo() {
        return needAuthOnGetUserInfo;
    }
}
