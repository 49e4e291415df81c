/*
 * Models the reply to the pay-order request as a BaseRoot plus a data object with the seven
 * strings that WXTools.createWxPayPage copies one-to-one into a WeChat PayReq. Fastjson fills it
 * through the setters, so each JSON key has to match a property name. The package key is mapped by
 * annotation because package is a Java keyword and cannot be a field name.
 */
package com.example.xnbc.wxapi;

import com.alibaba.fastjson.annotation.JSONField;
import com.example.xnbc.root.BaseRoot;

/** Reply of /api/pay/unifiedOrder: the WeChat APP-pay parameters for a PayReq. */
public class WxPayRoot extends BaseRoot {

    /**
     * Stays null when the reply has no data key; getData hands it back as is.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The PayReq fields; packageValue is the JSON key "package". */
    public static class DataBean {

        private String appid;
        private String partnerid;
        private String prepayid;
        private String packageValue;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        /**
         * The same name sits on both getter and setter, so parsing reads the package key and
         * serialising writes it back under package rather than packageValue.
         */
        @JSONField(name = "package")
        public String getPackageValue() {
            return packageValue;
        }

        @JSONField(name = "package")
        public void setPackageValue(String packageValue) {
            this.packageValue = packageValue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
