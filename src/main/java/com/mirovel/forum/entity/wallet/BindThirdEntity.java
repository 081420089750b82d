/*
 * Models the response that reports third-party account binding: ret and text, plus a data object
 * with one int per binding. Only the inner data class implements Serializable, so it can be
 * serialized on its own. The outer wrapper does not implement Serializable.
 */
package com.mirovel.forum.entity.wallet;

import java.io.Serializable;

/**
 * 第三方账号绑定状态实体
 */
public class BindThirdEntity {


    /**
     * ret : 0
     * text :
     * data : {"is_bind_qq":1,"is_bind_wx":1,"is_bind_wb":1}
     */

    private int ret;
    /**
     * Returned as stored, so it may be null. Callers should not assume an empty string.
     */
    private String text;
    /**
     * Null until setData is called. Each is_bind_* value then defaults to 0.
     */
    private BindThirdData data;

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

    public BindThirdData getData() {
        return data;
    }

    public void setData(BindThirdData data) {
        this.data = data;
    }

    /**
     * Binding values are ints rather than booleans. Only 1 is documented, so other values are left
     * for callers to interpret.
     */
    public static class BindThirdData implements Serializable{
        /**
         * is_bind_qq : 1
         * is_bind_wx : 1
         * is_bind_wb : 1
         */

        private int is_bind_qq;  // QQ绑定状态  1 已绑定
        private int is_bind_wx;  //  微信绑定状态 1 已绑定
        private int is_bind_wb;  // 微博绑定状态  1 已绑定

        public int getIs_bind_qq() {
            return is_bind_qq;
        }

        public void setIs_bind_qq(int is_bind_qq) {
            this.is_bind_qq = is_bind_qq;
        }

        public int getIs_bind_wx() {
            return is_bind_wx;
        }

        public void setIs_bind_wx(int is_bind_wx) {
            this.is_bind_wx = is_bind_wx;
        }

        public int getIs_bind_wb() {
            return is_bind_wb;
        }

        public void setIs_bind_wb(int is_bind_wb) {
            this.is_bind_wb = is_bind_wb;
        }
    }
}
