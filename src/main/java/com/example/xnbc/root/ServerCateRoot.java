/*
 * Maps a list of categories, each with an id, name and img as strings; DataBean is Serializable so
 * SkipUtils can put it into an Intent.
 */
package com.example.xnbc.root;

import java.io.Serializable;
import java.util.List;

/** Reply of the category lists (government, task, organ, classes, roadshow): the categories. */
public class ServerCateRoot extends BaseRoot {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** One category; travels as the intent extra "bean". */
    public static class DataBean implements Serializable {

        /**
         * Pinned so that adding or removing a field does not change the computed stream
         * identifier, a change that would make reading back a serialized category fail.
         */
        private static final long serialVersionUID = 1L;

        private String id;
        private String name;
        private String img;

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

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
