// Stand-in for UMeng Share (com.umeng.socialize, not served here): a plain stand-in for a sign-in
// service that is not rebuilt; only the members this app calls.
package com.umeng.socialize.bean;

/** Third-party platforms; only WeChat is used. */
public enum SHARE_MEDIA {
    WEIXIN
}
