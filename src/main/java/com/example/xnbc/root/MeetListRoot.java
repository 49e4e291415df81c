/*
 * Holds a page of roadshows. data is a DataBean whose paging fields come from PageBean, with
 * ListBean rows of id, name, img and caAt Strings.
 */
package com.example.xnbc.root;

/** Reply of /api/member/getRoadShow: one page of roadshows. */
public class MeetListRoot extends BaseRoot {

    /**
     * The page object stays null until setData runs.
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

        /** One roadshow. */
        public static class ListBean {

            /**
             * Rows have no video or intro; those appear only in the MeetDetailRoot bean. A list
             * row alone therefore holds no video to play.
             */
            private String id;
            private String name;
            private String img;
            private String caAt;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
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
