/*
 * Holds one roadshow reply. data is a single DataBean with video, name, img, caAt and intro
 * Strings, and the envelope fields come from BaseRoot.
 */
package com.example.xnbc.root;

/** Reply of /api/member/getRoadshowInfo: one roadshow. */
public class MeetDetailRoot extends BaseRoot {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The roadshow: video URL, thumbnail and an HTML intro. */
    public static class DataBean {

        /**
         * video is stored as a plain String. Nothing here checks that it is set, so a player fed
         * from it must handle null.
         */
        private String video;
        private String name;
        private String img;
        /**
         * caAt is text, not a date, and uses the same field name as the MeetListRoot rows.
         */
        private String caAt;
        private String intro;

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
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

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }
    }
}
