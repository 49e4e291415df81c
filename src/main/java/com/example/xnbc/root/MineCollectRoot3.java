/*
 * Models one page of task rows for the collect and contact lists. DataBean inherits the row list
 * and next-page flag from PageBean typed to ListBean, so getData().getList() yields the rows and
 * isHasNextPage() tells whether to load another page.
 */
package com.example.xnbc.root;

/** Reply of /api/member/myCollect and /api/member/contactMe for tasks: one page. */
public class MineCollectRoot3 extends BaseRoot {

    /**
     * Null until set; getData().getList() throws NullPointerException on a reply that never filled
     * it.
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

        /** One task; contactId and agree (1 = agreed) are set in contact lists. */
        public static class ListBean {

            private String id;
            /**
             * contactId stays null and agree stays 0 when a collect list leaves them unset, and 0
             * does not read as agreed.
             */
            private String contactId;
            private int agree;
            private String name;
            private String imgurl;
            /**
             * Kept as a string; no date parsing happens here.
             */
            private String taskAt;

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

            public String getImgurl() {
                return imgurl;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }

            public String getTaskAt() {
                return taskAt;
            }

            public void setTaskAt(String taskAt) {
                this.taskAt = taskAt;
            }
        }
    }
}
