/*
 * Maps the reply for one task: data wraps the task itself in TaskInfoDOBean next to two int flags
 * about the current user. Callers reach the task text through getData().getTaskInfoDO(), and
 * either step may be null when it was never set.
 */
package com.example.xnbc.root;

/** Reply of /api/member/getTaskInfo: a task with the user's collect/contact state. */
public class SkillDetailRoot extends BaseRoot {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The task, plus collect (1 = collected) and contactMap (1 = already contacted). */
    public static class DataBean {

        /**
         * Both flags are primitive ints, so a flag that was never set reads 0, the same as not
         * collected or not contacted.
         */
        private int collect;
        private int contactMap;
        /**
         * Unlike the flags, this is an object reference that stays null unless set, so callers
         * check getTaskInfoDO before using its getters.
         */
        private TaskInfoDOBean taskInfoDO;

        public int getCollect() {
            return collect;
        }

        public void setCollect(int collect) {
            this.collect = collect;
        }

        public int getContactMap() {
            return contactMap;
        }

        public void setContactMap(int contactMap) {
            this.contactMap = contactMap;
        }

        public TaskInfoDOBean getTaskInfoDO() {
            return taskInfoDO;
        }

        public void setTaskInfoDO(TaskInfoDOBean taskInfoDO) {
            this.taskInfoDO = taskInfoDO;
        }

        /** The task itself. */
        public static class TaskInfoDOBean {

            private String imgurl;
            private String name;
            /**
             * pv and caAt are plain strings; nothing here converts them to numbers or dates.
             */
            private String pv;
            private String caAt;
            private String intro;

            public String getImgurl() {
                return imgurl;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPv() {
                return pv;
            }

            public void setPv(String pv) {
                this.pv = pv;
            }

            public String getCaAt() {
                return caAt;
            }

            public void setCaAt(String caAt) {
                this.caAt = caAt;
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
