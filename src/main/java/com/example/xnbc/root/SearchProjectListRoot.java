/*
 * Maps the project-list reply: the envelope from BaseRoot carries data, data is one page typed by
 * PageBean over ListBean, and each ListBean is one project row of plain string properties. Nothing
 * here computes or checks values; each getter returns what its setter last stored, or null if that
 * setter was never called.
 */
package com.example.xnbc.root;

/** Reply of /api/member/getItemsList: one page of projects. */
public class SearchProjectListRoot extends BaseRoot {

    /**
     * Stays null until setData is called, so code that walks the page checks it first.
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

        /** One project. */
        public static class ListBean {

            /**
             * All six properties are strings, id included, so a numeric id reaches callers as text
             * and is compared as text.
             */
            private String id;
            private String name;
            private String logo;
            private String company;
            private String region;
            private String tag;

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

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getCompany() {
                return company;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public String getRegion() {
                return region;
            }

            public void setRegion(String region) {
                this.region = region;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }
        }
    }
}
