/*
 * Holds the hot-word reply as a list of DataBean entries, each carrying one name String, with the
 * envelope fields from BaseRoot.
 */
package com.example.xnbc.root;

import java.util.List;

/** Reply of /api/member/getSearchWord: the hot search words. */
public class HomeSearchHotRoot extends BaseRoot {

    private List<DataBean> data;

    /**
     * Returns the list itself, not a copy.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** One hot word. */
    public static class DataBean {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
