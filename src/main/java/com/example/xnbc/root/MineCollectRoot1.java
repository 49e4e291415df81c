/*
 * Models one page of project rows for the collect and contact lists. DataBean inherits its row
 * list and next-page flag from PageBean, typed to ListBean, so a caller reads getData().getList()
 * for the rows and isHasNextPage() to decide whether another page exists. ListBean is a flat
 * holder of strings and one int whose accessors store and return values unchanged.
 */
package com.example.xnbc.root;

/** Reply of /api/member/myCollect and /api/member/contactMe for projects: one page. */
public class MineCollectRoot1 extends BaseRoot {

    /**
     * Null until set, so getData().getList() throws NullPointerException if it was never filled.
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

        /** One project; contactId and agree (1 = agreed) are set in contact lists. */
        public static class ListBean {

            private String id;
            /**
             * Held apart from id; in collect lists it stays null unless the reply sets it.
             */
            private String contactId;
            /**
             * A primitive int, so an unset value reads as 0, which does not match the agreed value
             * 1.
             */
            private int agree;
            private String name;
            private String logo;
            private String intro;
            /**
             * wheel and region are raw strings, stored without any lookup or formatting.
             */
            private String wheel;
            private String region;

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

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public String getWheel() {
                return wheel;
            }

            public void setWheel(String wheel) {
                this.wheel = wheel;
            }

            public String getRegion() {
                return region;
            }

            public void setRegion(String region) {
                this.region = region;
            }
        }
    }
}
