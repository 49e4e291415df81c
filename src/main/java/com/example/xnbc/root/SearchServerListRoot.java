/*
 * Maps one page of service organs: data is a PageBean over ListBean, and each ListBean carries an
 * id plus the organ's organName, card and intro, all as strings.
 */
package com.example.xnbc.root;

/** Reply of /api/member/getOrganListByClassId: one page of service organs. */
public class SearchServerListRoot extends BaseRoot {

    /**
     * Null until setData is called.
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

        /** One service organ. */
        public static class ListBean {

            /**
             * The id is a String, the same type SkipUtils.toSearchServerDetailActivity takes to
             * open one organ.
             */
            private String id;
            private String organName;
            private String card;
            private String intro;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getOrganName() {
                return organName;
            }

            public void setOrganName(String organName) {
                this.organName = organName;
            }

            public String getCard() {
                return card;
            }

            public void setCard(String card) {
                this.card = card;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }
        }
    }
}
