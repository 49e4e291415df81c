/*
 * Models one page of the user's task history. DataBean inherits the row list and next-page flag
 * from PageBean typed to ListBean, so rows come from getData().getList() and isHasNextPage() says
 * whether to fetch another page. Each ListBean holds a status code plus display strings, stored
 * unchanged.
 */
package com.example.xnbc.root;

/** Reply of /api/member/myHistory: one page of the user's tasks. */
public class MineHistoryRoot extends BaseRoot {

    /**
     * Null until set, so getData().getList() throws NullPointerException on an unfilled reply.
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

        /** One task; status 0 = in progress, 1 = completed. */
        public static class ListBean {

            private String id;
            /**
             * An int, so a row whose status was never set reads as 0, the in-progress value, and
             * any code other than 0 or 1 is stored as is.
             */
            private int status;
            private String imgurl;
            private String name;
            private String intro;
            private String caAt;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getImgurl() {
                return imgurl;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public String getCaAt() {
                return caAt;
            }

            public void setCaAt(String caAt) {
                this.caAt = caAt;
            }
        }
    }
}
