/*
 * Holds one application reply as plain mutable properties. The envelope code and message come from
 * BaseRoot, and data carries a single DataBean whose thirty-eight String fields cover every kind
 * of application at once. Nothing here computes or checks a value: each getter returns the stored
 * reference and each setter replaces it. Because one bean serves every kind, a given reply fills
 * only some fields and the rest keep the Java default null, so any field a reader touches may be
 * null.
 */
package com.example.xnbc.root;

/** Reply of /api/member/getAuth: the submitted application (investor, expert, organ or project). */
public class ApplyInvestDetailRoot extends BaseRoot {

    /**
     * A single object, not a list. It stays null until setData runs, so a caller must check it
     * before reading any field through it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the reference outright rather than merging, so values held in the previous bean are
     * no longer reachable from this holder.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /** The application; each screen reads its own subset of the fields. */
    public static class DataBean {

        /**
         * Every field is a String, money, historyTime and historyWheel included, so any parsing or
         * formatting is left to the code that reads them. A field the reply did not fill keeps
         * null.
         */
        private String avator;
        private String img;
        private String name;
        private String position;
        private String email;
        private String weixin;
        private String intro;
        private String address;
        /**
         * businessCard and card are separate fields, so setting one leaves the other untouched and
         * unset.
         */
        private String businessCard;
        private String company;
        private String domain;
        private String wheel;
        private String money;
        private String region;
        private String logo;
        private String productImg;
        /**
         * memberAvator here and memberName, memberPosition and memberIntro further down form their
         * own group. They are kept apart from the top-level avator, name, position and intro, and
         * writing one group never changes the other.
         */
        private String memberAvator;
        /**
         * proName, proCompany and proCpmpanyIntro are distinct from name and company above. Each
         * getter reads only its own field, so a screen that reads the wrong one gets null instead
         * of the other value.
         */
        private String proName;
        private String trade;
        private String tag;
        private String proCompany;
        private String proCpmpanyIntro;
        /**
         * historyTime, historyWheel and historyInvestor are three independent Strings, not one
         * record. Nothing ties them together, so a reply may set one and leave the others null.
         */
        private String historyTime;
        private String historyWheel;
        private String historyInvestor;
        private String bright;
        private String analyze;
        private String pattern;
        /**
         * productName and productIntro stand apart from productImg above, and also from proName.
         * Each has its own accessor pair.
         */
        private String productName;
        private String productIntro;
        private String oerate;
        private String memberName;
        private String memberPosition;
        private String memberIntro;
        private String proFile;
        private String card;
        /**
         * type is held as text, not a number or enum, so any check on it is a String comparison.
         * When it is unset it is null, and calling a method on it directly would throw a
         * NullPointerException.
         */
        private String type;
        private String organName;

        /**
         * Each accessor below only reads or writes its own field. No getter substitutes a default,
         * so an unset field comes back as null.
         */
        public String getAvator() {
            return avator;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getWeixin() {
            return weixin;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getBusinessCard() {
            return businessCard;
        }

        public void setBusinessCard(String businessCard) {
            this.businessCard = businessCard;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public String getWheel() {
            return wheel;
        }

        public void setWheel(String wheel) {
            this.wheel = wheel;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getProductImg() {
            return productImg;
        }

        public void setProductImg(String productImg) {
            this.productImg = productImg;
        }

        public String getMemberAvator() {
            return memberAvator;
        }

        public void setMemberAvator(String memberAvator) {
            this.memberAvator = memberAvator;
        }

        public String getProName() {
            return proName;
        }

        public void setProName(String proName) {
            this.proName = proName;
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

        public String getProCompany() {
            return proCompany;
        }

        public void setProCompany(String proCompany) {
            this.proCompany = proCompany;
        }

        /**
         * getProCpmpanyIntro and setProCpmpanyIntro use the field name exactly as it stands, so
         * renaming either one breaks every caller that uses it.
         */
        public String getProCpmpanyIntro() {
            return proCpmpanyIntro;
        }

        public void setProCpmpanyIntro(String proCpmpanyIntro) {
            this.proCpmpanyIntro = proCpmpanyIntro;
        }

        public String getHistoryTime() {
            return historyTime;
        }

        public void setHistoryTime(String historyTime) {
            this.historyTime = historyTime;
        }

        public String getHistoryWheel() {
            return historyWheel;
        }

        public void setHistoryWheel(String historyWheel) {
            this.historyWheel = historyWheel;
        }

        public String getHistoryInvestor() {
            return historyInvestor;
        }

        public void setHistoryInvestor(String historyInvestor) {
            this.historyInvestor = historyInvestor;
        }

        public String getBright() {
            return bright;
        }

        public void setBright(String bright) {
            this.bright = bright;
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

        public String getOerate() {
            return oerate;
        }

        public void setOerate(String oerate) {
            this.oerate = oerate;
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

        public String getProFile() {
            return proFile;
        }

        public void setProFile(String proFile) {
            this.proFile = proFile;
        }

        public String getCard() {
            return card;
        }

        public void setCard(String card) {
            this.card = card;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getOrganName() {
            return organName;
        }

        public void setOrganName(String organName) {
            this.organName = organName;
        }
    }
}
