/*
 * Holds the home-screen policies as a plain list, not a page. data is a List of DataBean entries
 * with id, img, name and intro Strings, and there are no paging fields.
 */
package com.example.xnbc.root;

import java.util.List;

/** Reply of /api/member/getFirstGovernment: the policies on the home screen. */
public class HomeListTwoRoot extends BaseRoot {

    private List<DataBean> data;

    /**
     * Returns the stored list itself. It is null until setData runs, while an empty list holds no
     * policies.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** One policy. */
    public static class DataBean {

        private String id;
        private String img;
        private String name;
        private String intro;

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

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }
    }
}
