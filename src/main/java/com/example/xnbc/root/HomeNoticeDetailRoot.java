/*
 * Holds one notice reply. data is a single DataBean with image, name, source, caAt and content
 * Strings, and the code and message come from BaseRoot.
 */
package com.example.xnbc.root;

/** Reply of /api/member/getNoticeInfo: one notice. */
public class HomeNoticeDetailRoot extends BaseRoot {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The notice; content is HTML. */
    public static class DataBean {

        private String img;
        private String name;
        private String source;
        /**
         * caAt is kept as a String, so any date formatting is done by the reader. An unset value
         * is null.
         */
        private String caAt;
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

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getCaAt() {
            return caAt;
        }

        public void setCaAt(String caAt) {
            this.caAt = caAt;
        }

        public String getContent() {
            return content;
        }

        /**
         * Stores the HTML exactly as given, without escaping or trimming, and replaces any earlier
         * content.
         */
        public void setContent(String content) {
            this.content = content;
        }
    }
}
