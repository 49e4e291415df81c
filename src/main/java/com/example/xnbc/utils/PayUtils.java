/*
 * Starts Alipay and WeChat payments from a server JSON response. aliPay runs the blocking PayTask
 * on a new thread, then hops back to the UI thread to broadcast the outcome under Constant.APPLY;
 * wxPay parses the JSON into WxPayRoot and hands it to WXTools to open the WeChat payment page.
 */
package com.example.xnbc.utils;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.root.Root;
import com.example.xnbc.wxapi.WXTools;
import com.example.xnbc.wxapi.WxPayRoot;

import java.util.Map;

public class PayUtils {
    /**
        * 支付宝支付业务
        *
        * @param json
        */
    public static void aliPay(BaseActivity mContext, String json) {
        try {
            Root root= JSON.parseObject(json, Root.class);
            // The order string passed to Alipay is whatever the parsed data field's toString
            // gives; a missing data field throws here and is caught below, so no payment starts
            // and nothing is broadcast.
            final String orderInfo=root.getData().toString();
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(mContext);
                    // payV2 blocks until the payment finishes, which is why it runs on payThread
                    // rather than on the caller's thread.
                    final Map<String, String> result = alipay.payV2(orderInfo, true);
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 需要异步更新UI的代码
                            PayResult payResult = new PayResult(result);
                            Log.e("PayUtil","支付宝支付--------result--------"+String.valueOf(result));
                            // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                            String resultInfo = payResult.getResult();
                            String resultStatus = payResult.getResultStatus();
                            // 判断resultStatus 为"9000"则代表支付成功
                            if (TextUtils.equals(resultStatus, "9000")) {
                                Log.e("PayUtil","支付成功----------------");
                                Intent intent=new Intent(Constant.APPLY);
                                intent.putExtra("apply_result",3);
                                mContext.sendBroadcast(intent);
                            } else if(TextUtils.equals(resultStatus, "6001")){
                                Intent intent=new Intent(Constant.APPLY);
                                intent.putExtra("apply_result",1);
                                mContext.sendBroadcast(intent);
                            }else {
                                Log.e("PayUtil","支付失败----------------");
                                Intent intent=new Intent(Constant.APPLY);
                                intent.putExtra("apply_result",2);
                                mContext.sendBroadcast(intent);
                            }
                        }
                    });
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void wxPay(BaseActivity mContext, String json) {
        Log.e("WxPay","payUtil-------wxPay---------"+json);
        // Unlike aliPay, parse errors here are not caught and reach the caller.
        WxPayRoot info=JSON.parseObject(json,WxPayRoot.class);
        WXTools.createWxPayPage(mContext, info);

    }

    /**
     * Same as the BaseActivity overload; which one runs depends on the argument's static type.
     */
    public static void wxPay(FragmentActivity mContext, String json) {
        Log.e("WxPay","payUtil-------wxPay---------"+json);
        WxPayRoot info=JSON.parseObject(json,WxPayRoot.class);
        WXTools.createWxPayPage(mContext, info);
    }
}
