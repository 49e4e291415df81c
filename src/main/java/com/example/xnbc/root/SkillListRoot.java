/*
 * Maps one page of tasks: data is a PageBean over ListBean, and each row holds an id, name, imgurl
 * and caAt as strings.
 */
package com.example.xnbc.root;

/** Reply of /api/member/getTaskListByClassId: one page of tasks. */
public class SkillListRoot extends BaseRoot {

    /**
     * Null until setData runs.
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

        /** One task. */
        public static class ListBean {

            /**
             * id and name are both strings, the same types SkipUtils.toSkillDetailActivity takes
             * for the "id" and "name" extras.
             */
            private String id;
            private String name;
            private String imgurl;
            private String caAt;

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

            public String getImgurl() {
                return imgurl;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }

            public String getCaAt() {
                return caAt;
            }

            public void setCaAt(String caAt) {
                this.caAt = caAt;
            }
        }
    }
}
