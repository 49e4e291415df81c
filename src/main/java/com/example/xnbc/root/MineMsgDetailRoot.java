/*
 * Wraps one message in a DataBean of three strings: an image, a name and an HTML body, all stored
 * as received.
 */
package com.example.xnbc.root;

/** Reply of /api/member/getMessageInfo: one message. */
public class MineMsgDetailRoot extends BaseRoot {

    /**
     * Null until set, so check getData() before reading the message.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The message; content is HTML. */
    public static class DataBean {

        private String img;
        private String name;
        /**
         * Kept as raw HTML; nothing here escapes or strips tags, so rendering is left to the
         * caller.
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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
