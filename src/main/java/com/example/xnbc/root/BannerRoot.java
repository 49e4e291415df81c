/*
 * Holds the banner reply as a list of DataBean entries, each carrying only an image URL string.
 * The code and message come from BaseRoot.
 */
package com.example.xnbc.root;

import java.util.List;

/** Reply of /api/member/getBanners: the banner images. */
public class BannerRoot extends BaseRoot {

    private List<DataBean> data;

    /**
     * Returns the stored list itself, or null if none was set.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** One banner. */
    public static class DataBean {

        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
}
