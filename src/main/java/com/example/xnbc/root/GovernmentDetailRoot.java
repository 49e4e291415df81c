/*
 * Holds one policy reply. data is a single DataBean with four Strings (an image, a name, a short
 * intro and the content), and the code and message come from BaseRoot.
 */
package com.example.xnbc.root;

/** Reply of /api/member/getGovernmentInfo: one policy. */
public class GovernmentDetailRoot extends BaseRoot {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The policy; content is HTML. */
    public static class DataBean {

        private String img;
        private String name;
        private String intro;
        /**
         * content is stored exactly as given. Nothing here strips or escapes the HTML, so whatever
         * displays it decides how it is rendered.
         */
        private String content;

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
