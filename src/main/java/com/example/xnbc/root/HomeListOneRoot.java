/*
 * Holds the newest-projects reply as one page. data is a DataBean whose paging fields come from
 * PageBean, with ListBean as the row type. Each row holds five Strings: id, logo, name, company
 * and region.
 */
package com.example.xnbc.root;

/** Reply of /api/miniapp/getNewItemsList: the newest projects on the home screen. */
public class HomeListOneRoot extends BaseRoot {

    /**
     * The page object stays null until setData runs, so check it before reaching the rows.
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

            private String id;
            /**
             * logo is kept as a plain String. Nothing here checks that it is a URL or non-empty,
             * so an empty value passes straight through to the reader.
             */
            private String logo;
            private String name;
            private String company;
            private String region;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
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
        }
    }
}
