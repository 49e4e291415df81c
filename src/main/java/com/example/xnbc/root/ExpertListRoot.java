/*
 * Holds one page of the expert list. data is a DataBean that inherits its paging fields from
 * PageBean, with ListBean as the row type. Each row carries an expert's id, name, avator, intro
 * and position as Strings.
 */
package com.example.xnbc.root;

/** Reply of /api/member/expertList: one page of experts. */
public class ExpertListRoot extends BaseRoot {

    /**
     * This is the page object, not the rows themselves. The rows are reached through the members
     * DataBean inherits from PageBean.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** One page of rows. */
    public static class DataBean extends PageBean<DataBean.ListBean> {

        /** One expert. */
        public static class ListBean {

            /**
             * id is kept as a String. Nothing here checks that it is set or unique, so two rows
             * can carry the same id.
             */
            private String id;
            private String name;
            private String avator;
            private String intro;
            private String position;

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

            public String getAvator() {
                return avator;
            }

            public void setAvator(String avator) {
                this.avator = avator;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }
        }
    }
}
