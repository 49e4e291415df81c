/*
 * Wraps the VIP offer in a DataBean holding one price string.
 */
package com.example.xnbc.root;

/** Reply of /api/member/getMemberVip: the VIP offer. */
public class MineVipRoot extends BaseRoot {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The VIP offer. */
    public static class DataBean {

        /**
         * Kept as text, so any arithmetic needs parsing first; an unset price is null.
         */
        private String price;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
