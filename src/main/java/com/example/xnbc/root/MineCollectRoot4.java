/*
 * Models one page of expert rows for the collect and contact lists. DataBean takes the row list
 * and next-page flag from PageBean typed to ListBean, so rows come from getData().getList() and
 * isHasNextPage() says whether another page exists. ListBean shares the investor row's id,
 * contact, name, avator and position fields but carries intro where that one carries company.
 */
package com.example.xnbc.root;

/** Reply of /api/member/myCollect and /api/member/contactMe for experts: one page. */
public class MineCollectRoot4 extends BaseRoot {

    /**
     * Null until set, so getData().getList() fails with NullPointerException if nothing filled it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** One page of rows. */
    public static class DataBean extends PageBean<DataBean.ListBean> {

        /** One expert; contactId and agree (1 = agreed) are set in contact lists. */
        public static class ListBean {

            private String id;
            /**
             * Null in collect lists unless the reply sets it, independent of id.
             */
            private String contactId;
            /**
             * Unset reads as 0, not the agreed value 1.
             */
            private int agree;
            private String name;
            private String avator;
            private String intro;
            private String position;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getContactId() {
                return contactId;
            }

            public void setContactId(String contactId) {
                this.contactId = contactId;
            }

            public int getAgree() {
                return agree;
            }

            public void setAgree(int agree) {
                this.agree = agree;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAvator() {
                return avator;
            }

            public void setAvator(String avator) {
                this.avator = avator;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }
        }
    }
}
