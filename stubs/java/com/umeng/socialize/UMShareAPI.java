// Stand-in for UMeng Share (com.umeng.socialize, not served here): a plain stand-in for a sign-in
// service that is not rebuilt; only the members this app calls.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Third-party sign-in entry point. The sign-in service is not part of this build, so every
 * request is answered with {@link UMAuthListener#onError} saying so.
 */
public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareConfig config = new UMShareConfig();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    /** Reports on the calling thread that the platform's user info cannot be had here. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onError(platform, 0,
                    new Throwable("the " + platform + " sign-in service is not available in this build"));
        }
    }
}
