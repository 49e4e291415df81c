/*
 * Holds a page of roadshows for the home screen. data is a DataBean whose paging fields come from
 * PageBean, with ListBean rows of id, img, name and showAt Strings.
 */
package com.example.xnbc.root;

/** Reply of /api/member/getRoadShow for the home screen: one page of roadshows. */
public class HomeListThreeRoot extends BaseRoot {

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

            private String id;
            private String img;
            private String name;
            /**
             * showAt is a String, not a date type, so ordering or formatting by time needs parsing
             * first. MeetListRoot keeps its time in a field named caAt instead, so the two row
             * types are not interchangeable.
             */
            private String showAt;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getShowAt() {
                return showAt;
            }

            public void setShowAt(String showAt) {
                this.showAt = showAt;
            }
        }
    }
}
