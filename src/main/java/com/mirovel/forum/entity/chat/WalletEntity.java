/*
 * Nests wallet-notice message types two levels deep, so a message is named
 * WalletEntity.WalletDetailData.WalletMessageData. Neither WalletEntity nor WalletDetailData
 * declares any field of its own; only the innermost class holds data. Each message records the
 * acting user, the text, the time, an optional image with its text, and a from_id and from_type
 * pair naming the source item.
 */
package com.mirovel.forum.entity.chat;

/**
 * 钱包通知
 */
public class WalletEntity {

    /**
     * This class declares no fields and serves only to scope WalletMessageData.
     */
    public static class WalletDetailData {

        /**
         * Its fields repeat most of ChatMessageData but without id, like_str, reply_id or
         * user_vip, so the two types cannot be used in each other's place.
         */
        public static class WalletMessageData {
            private int user_id;
            private String user_name;
            private String user_icon;
            private String content;
            private String created_at;
            private String img;
            private String img_text;
            /**
             * from_id is read together with from_type, because the same id value can point at
             * different kinds of item.
             */
            private int from_id;
            private int from_type;

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getUser_icon() {
                return user_icon;
            }

            public void setUser_icon(String user_icon) {
                this.user_icon = user_icon;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getImg_text() {
                return img_text;
            }

            public void setImg_text(String img_text) {
                this.img_text = img_text;
            }

            public int getFrom_id() {
                return from_id;
            }

            public void setFrom_id(int from_id) {
                this.from_id = from_id;
            }

            public int getFrom_type() {
                return from_type;
            }

            public void setFrom_type(int from_type) {
                this.from_type = from_type;
            }
        }
    }
}
