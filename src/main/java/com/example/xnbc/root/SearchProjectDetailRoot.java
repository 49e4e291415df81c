/*
 * Models a project's detail reply. DataBean pairs three int flags for the current user with an
 * ItemBean holding the project's strings; a caller reads the flags from getData() and the content
 * from getData().getItem(). All accessors store and return values unchanged, with no checks.
 */
package com.example.xnbc.root;

/** Reply of /api/member/getItemsInfo: a project with the user's level and collect/contact state. */
public class SearchProjectDetailRoot extends BaseRoot {

    /**
     * Null until set, so getData().getLevel() throws NullPointerException on an unfilled reply.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The project, plus level (0 hides the paid sections), collect (0 shows the collected icon) and contact (1 = already contacted). */
    public static class DataBean {

        /**
         * Starts at 0, so a reply that never sets level leaves the paid sections hidden by the
         * class comment's rule.
         */
        private int level;
        /**
         * Starts at 0, which by the class comment shows the collected icon even when the reply
         * omits it.
         */
        private int collect;
        /**
         * Starts at 0, read as not yet contacted; only 1 means contacted.
         */
        private int contact;
        /**
         * Null until set; check it before reading any project field.
         */
        private ItemBean item;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getCollect() {
            return collect;
        }

        public void setCollect(int collect) {
            this.collect = collect;
        }

        public int getContact() {
            return contact;
        }

        public void setContact(int contact) {
            this.contact = contact;
        }

        public ItemBean getItem() {
            return item;
        }

        public void setItem(ItemBean item) {
            this.item = item;
        }

        /** The project itself; trade and tag are comma-separated. */
        public static class ItemBean {

            private String logo;
            /**
             * proName and proCompany are the project's name and company text; both stay null until
             * set.
             */
            private String proName;
            private String proCompany;
            /**
             * region and intro are raw strings, kept without lookup or formatting.
             */
            private String region;
            private String intro;
            /**
             * Holds the comma-separated trade list as one string; splitting "a,b" on ',' gives two
             * entries, while an empty string split the same way gives one empty entry, so callers
             * should drop blanks.
             */
            private String trade;
            /**
             * Same comma-separated form as trade, stored unsplit.
             */
            private String tag;
            private String proCpmpanyIntro;
            /**
             * The four member fields are flat strings on the item, so one item carries at most one
             * member's details.
             */
            private String memberAvator;
            private String memberName;
            private String memberPosition;
            private String memberIntro;
            /**
             * analyze and pattern hold free text stored as received.
             */
            private String analyze;
            private String pattern;
            /**
             * The three product fields likewise describe a single product inline.
             */
            private String productName;
            private String productIntro;
            private String productImg;
            /**
             * oerate is a plain string like the rest, with no check on its content.
             */
            private String oerate;

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getProName() {
                return proName;
            }

            public void setProName(String proName) {
                this.proName = proName;
            }

            public String getProCompany() {
                return proCompany;
            }

            public void setProCompany(String proCompany) {
                this.proCompany = proCompany;
            }

            public String getRegion() {
                return region;
            }

            public void setRegion(String region) {
                this.region = region;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public String getTrade() {
                return trade;
            }

            public void setTrade(String trade) {
                this.trade = trade;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public String getProCpmpanyIntro() {
                return proCpmpanyIntro;
            }

            public void setProCpmpanyIntro(String proCpmpanyIntro) {
                this.proCpmpanyIntro = proCpmpanyIntro;
            }

            public String getMemberAvator() {
                return memberAvator;
            }

            public void setMemberAvator(String memberAvator) {
                this.memberAvator = memberAvator;
            }

            public String getMemberName() {
                return memberName;
            }

            public void setMemberName(String memberName) {
                this.memberName = memberName;
            }

            public String getMemberPosition() {
                return memberPosition;
            }

            public void setMemberPosition(String memberPosition) {
                this.memberPosition = memberPosition;
            }

            public String getMemberIntro() {
                return memberIntro;
            }

            public void setMemberIntro(String memberIntro) {
                this.memberIntro = memberIntro;
            }

            public String getAnalyze() {
                return analyze;
            }

            public void setAnalyze(String analyze) {
                this.analyze = analyze;
            }

            public String getPattern() {
                return pattern;
            }

            public void setPattern(String pattern) {
                this.pattern = pattern;
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public String getProductIntro() {
                return productIntro;
            }

            public void setProductIntro(String productIntro) {
                this.productIntro = productIntro;
            }

            public String getProductImg() {
                return productImg;
            }

            public void setProductImg(String productImg) {
                this.productImg = productImg;
            }

            public String getOerate() {
                return oerate;
            }

            public void setOerate(String oerate) {
                this.oerate = oerate;
            }
        }

        /** One team member of the project. */
        public static class ItemsListBean {

            /**
             * logo is the only field this bean holds; nothing else is stored per entry.
             */
            private String logo;

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }
        }
    }
}
