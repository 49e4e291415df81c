/*
 * Wraps the about-page reply in one DataBean of three strings (image, name, intro), which the
 * accessors store and return unchanged, with no checks or defaults.
 */
package com.example.xnbc.root;

/** Reply of /api/miniapp/getAboutUs: the about page. */
public class MineAboutRoot extends BaseRoot {

    /**
     * Null until set, so callers should check getData() before reading its strings.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The about page. */
    public static class DataBean {

        private String img;
        private String name;
        private String intro;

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
