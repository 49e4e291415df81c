/*
 * Maps a list of search terms, each an id and name pair of strings; data is a plain List, not a
 * page.
 */
package com.example.xnbc.root;

import java.util.List;

/** Reply of /api/member/getClasses: the search terms of one type (region, round or field). */
public class SearchTermRoot extends BaseRoot {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** One search term. */
    public static class DataBean {

        private String id;
        private String name;

        /**
         * Declaring the two-argument constructor removes Java's implicit no-argument one, so this
         * empty constructor keeps the bean creatable by reflection and fillable through its
         * setters.
         */
        public DataBean() {
        }

        public DataBean(String id, String name) {
            this.id = id;
            this.name = name;
        }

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
