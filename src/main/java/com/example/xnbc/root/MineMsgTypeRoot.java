/*
 * Holds the message categories as a plain list of id and name pairs, not a paged result, so there
 * is no next-page flag.
 */
package com.example.xnbc.root;

import java.util.List;

/** Reply of /api/member/getMessageClass: the message categories. */
public class MineMsgTypeRoot extends BaseRoot {

    /**
     * Null until set; an unfilled reply makes getData() return null rather than an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** One category. */
    public static class DataBean {

        private String id;
        private String name;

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
    }
}
