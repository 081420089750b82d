/*
 * Models the response for the reward page as nested static classes: a top-level ret/text/data
 * wrapper, data holding a user part and a reward part, and the reward part holding separate cash
 * and gold settings. Field names are snake_case to match the keys in the sample JSON comments,
 * such as is_open and step. Unlike RewardDataEntity, none of these classes is Serializable. Every
 * getter returns its field as stored, so missing parts come back as null or 0 and callers must
 * check for them.
 */
package com.mirovel.forum.entity.reward;

/**
 * 查看打赏页面资料接口实体
 */
public class RewardInfoEntity {

    /**
     * Result code of the response. It stays as the raw int, and this class does not interpret it.
     */
    private int ret;
    private String text;
    /**
     * Payload of the response. It is null until setData is called, so check it before reaching
     * user or reward.
     */
    private DataEntity data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Container for the two payload sections. Each section can be null on its own.
     */
    public static class DataEntity {

        /**
         * The class name RewradUserInfoEntity is spelled this way in the code. Any reference to it
         * must use the same spelling.
         */
        private RewradUserInfoEntity user;
        private RewardOtherInfoEntity reward;

        public RewradUserInfoEntity getUser() {
            return user;
        }

        public void setUser(RewradUserInfoEntity user) {
            this.user = user;
        }

        public RewardOtherInfoEntity getReward() {
            return reward;
        }

        public void setReward(RewardOtherInfoEntity reward) {
            this.reward = reward;
        }

        public static class RewradUserInfoEntity {

            private String username;
            private String avatar;
            private int gender;//性别
            private int lv;//等级
            private String lv_name;//等级名称
            private String default_desc;//打赏描述
            /**
             * Placeholder text kept next to default_desc. Neither getter replaces null with a
             * default.
             */
            private String default_placeholder_desc;

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public int getLv() {
                return lv;
            }

            public void setLv(int lv) {
                this.lv = lv;
            }

            public String getLv_name() {
                return lv_name;
            }

            public void setLv_name(String lv_name) {
                this.lv_name = lv_name;
            }

            public String getDefault_desc() {
                return default_desc;
            }

            public void setDefault_desc(String default_desc) {
                this.default_desc = default_desc;
            }

            public String getDefault_placeholder_desc() {
                return default_placeholder_desc;
            }

            public void setDefault_placeholder_desc(String default_placeholder_desc) {
                this.default_placeholder_desc = default_placeholder_desc;
            }
        }

        /**
         * Cash and gold settings are separate classes with the same shape, is_open plus step.
         * Changing one does not change the other.
         */
        public static class RewardOtherInfoEntity {
            /**
             * cash : {"is_open":1,"step":[10,20,30,40,50]}
             * gold : {"is_open":1,"step":[10,20,30,50,100]}
             */

            private CashInfo cash;
            /**
             * Either section is null if it was never set. Callers must check it before reading
             * is_open or step.
             */
            private GoldInfo gold;

            public GoldInfo getGold() {
                return gold;
            }

            public void setGold(GoldInfo gold) {
                this.gold = gold;
            }

            public CashInfo getCash() {
                return cash;
            }

            public void setCash(CashInfo cash) {
                this.cash = cash;
            }

            /**
             * Cash settings. The sample shows is_open 1 and five steps, 10 to 50.
             */
            public static class CashInfo {
                /**
                 * is_open : 1
                 * step : [10,20,30,40,50]
                 */

                private int is_open;
                /**
                 * Steps are float[], so whole numbers such as 10 are held as 10.0f. The array is
                 * stored and returned by reference.
                 */
                private float[] step;

                public int getIs_open() {
                    return is_open;
                }

                public void setIs_open(int is_open) {
                    this.is_open = is_open;
                }

                public float[] getStep() {
                    return step;
                }

                public void setStep(float[] step) {
                    this.step = step;
                }
            }

            /**
             * Gold settings. Its step sample (10, 20, 30, 50, 100) differs from the cash sample,
             * so the two arrays are independent.
             */
            public static class GoldInfo {
                /**
                 * is_open : 1
                 * step : [10,20,30,50,100]
                 */

                private int is_open;
                /**
                 * Returned by reference, like the cash steps. Editing the returned array changes
                 * this entity.
                 */
                private float[] step;

                public int getIs_open() {
                    return is_open;
                }

                public void setIs_open(int is_open) {
                    this.is_open = is_open;
                }

                public float[] getStep() {
                    return step;
                }

                public void setStep(float[] step) {
                    this.step = step;
                }
            }
        }
    }
}
