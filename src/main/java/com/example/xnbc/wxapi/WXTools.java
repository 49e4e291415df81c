package com.example.xnbc.wxapi;

import android.content.Context;

import com.example.xnbc.utils.ToastUtils;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** WeChat OpenSDK helpers: the installed-check and opening WeChat's pay page. */
public class WXTools {

    /**
     * The WeChat Open Platform app id. A placeholder: the real id is configured by whoever ships
     * the app.
     */
    public static final String APP_ID = "wx_app_id";

    private static IWXAPI api(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
        api.registerApp(APP_ID);
        return api;
    }

    /** True when WeChat is installed and new enough to pay. */
    public static boolean isWXAppInstalledAndSupported(Context context) {
        IWXAPI api = api(context);
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }

    /** Sends the PayReq built from the server's unifiedOrder answer to WeChat. */
    public static void createWxPayPage(Context context, WxPayRoot root) {
        if (!isWXAppInstalledAndSupported(context)) {
            ToastUtils.showToast(context, "您没有安装微信!");
            return;
        }
        WxPayRoot.DataBean data = root.getData();
        PayReq req = new PayReq();
        req.appId = data.getAppid();
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayid();
        req.packageValue = data.getPackageValue();
        req.nonceStr = data.getNoncestr();
        req.timeStamp = data.getTimestamp();
        req.sign = data.getSign();
        api(context).sendReq(req);
    }
}
