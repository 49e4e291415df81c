/*
 * Holds a page of system notices. data is a DataBean that takes its paging fields from PageBean,
 * with ListBean rows that carry only an id and a title.
 */
package com.example.xnbc.root;

/** Reply of /api/member/getNotices: one page of system notices. */
public class HomeSystemNoticeRoot extends BaseRoot {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** One page of rows. */
    public static class DataBean extends PageBean<DataBean.ListBean> {

        /** One notice. */
        public static class ListBean {

            private String id;
            /**
             * The row field is title, while the notice bean in HomeNoticeDetailRoot calls it name,
             * so the two cannot be read through one accessor.
             */
            private String title;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
