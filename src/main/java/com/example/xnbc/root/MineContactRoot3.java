/*
 * Models one page of service-organ rows for the contact list. DataBean inherits the row list and
 * next-page flag from PageBean typed to ListBean, so rows come from getData().getList() and
 * isHasNextPage() tells whether more remain. ListBean keeps each value as received, with no
 * checks.
 */
package com.example.xnbc.root;

/** Reply of /api/member/contactMe for service organs: one page. */
public class MineContactRoot3 extends BaseRoot {

    /**
     * Null until set; reading getData().getList() then throws NullPointerException.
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

        /** One service organ, with contactId and agree (1 = agreed). */
        public static class ListBean {

            private String id;
            private String contactId;
            /**
             * Primitive, so an unset value reads as 0 rather than the agreed value 1.
             */
            private int agree;
            private String name;
            /**
             * card is a plain string with no format check.
             */
            private String card;
            private String intro;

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

            public String getCard() {
                return card;
            }

            public void setCard(String card) {
                this.card = card;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }
        }
    }
}
