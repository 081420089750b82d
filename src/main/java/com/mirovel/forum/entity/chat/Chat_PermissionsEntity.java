/*
 * Holds the chat permission response: a status code, a message text and one nested flag object,
 * all filled through setters and read through getters with no logic between them. The flags in
 * DataEntity are kept as ints rather than booleans, so callers compare them against numbers such
 * as the 1 shown in the sample. forbid_reason is the only string among them.
 */
package com.mirovel.forum.entity.chat;

/**
 *  聊天所知权限实体
 */

public class Chat_PermissionsEntity {


    /**
     * ret : 0
     * text : ...
     * data : {"ignore_notice":1,"support_media":1,"users_relative":1,"me_relative":1,"is_forbid":1,"forbid_reason":"禁止得理由"}
     */

    private int ret;
    /**
     * text and data start as null until set. ret defaults to 0, the same value the sample response
     * carries, so ret alone cannot tell an unset object from that response.
     */
    private String text;
    private DataEntity data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * ignore_notice : 1
         * support_media : 1
         * users_relative : 1
         * me_relative : 1
         * is_forbid : 1
         * forbid_reason : 禁止得理由
         */

        private int ignore_notice;
        /**
         * Every flag defaults to 0 when unset. No setter checks its range, so any int the caller
         * supplies is stored as is, and a missing field reads the same as an explicit 0.
         */
        private int support_media;
        private int users_relative;
        private int me_relative;
        private int is_forbid;
        private String forbid_reason;

        public int getIgnore_notice() {
            return ignore_notice;
        }

        public void setIgnore_notice(int ignore_notice) {
            this.ignore_notice = ignore_notice;
        }

        public void setSupport_media(int support_media) {
            this.support_media = support_media;
        }

        public void setUsers_relative(int users_relative) {
            this.users_relative = users_relative;
        }

        public void setMe_relative(int me_relative) {
            this.me_relative = me_relative;
        }

        public void setIs_forbid(int is_forbid) {
            this.is_forbid = is_forbid;
        }

        public void setForbid_reason(String forbid_reason) {
            this.forbid_reason = forbid_reason;
        }

        public int getSupport_media() {
            return support_media;
        }

        public int getUsers_relative() {
            return users_relative;
        }

        public int getMe_relative() {
            return me_relative;
        }

        public int getIs_forbid() {
            return is_forbid;
        }

        public String getForbid_reason() {
            return forbid_reason;
        }
    }
}
