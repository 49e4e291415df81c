/*
 * Models one page of investor search results. DataBean inherits the row list and next-page flag
 * from PageBean typed to ListBean, so rows come from getData().getList() and isHasNextPage() says
 * whether another page exists. Each ListBean keeps seven strings as received.
 */
package com.example.xnbc.root;

/** Reply of /api/member/getInvestment: one page of investors. */
public class SearchInvestListRoot extends BaseRoot {

    /**
     * Null until set; getData().getList() then throws NullPointerException.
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

        /** One investor. */
        public static class ListBean {

            /**
             * id is a string; nothing here checks that it is non-null or unique across pages.
             */
            private String id;
            private String name;
            private String avator;
            private String company;
            private String position;
            /**
             * tradeName and wheelName are kept as display text; the detail reply has domain and
             * wheel instead, so the two bean types are not interchangeable.
             */
            private String tradeName;
            private String wheelName;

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

            public String getCompany() {
                return company;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public String getTradeName() {
                return tradeName;
            }

            public void setTradeName(String tradeName) {
                this.tradeName = tradeName;
            }

            public String getWheelName() {
                return wheelName;
            }

            public void setWheelName(String wheelName) {
                this.wheelName = wheelName;
            }
        }
    }
}
