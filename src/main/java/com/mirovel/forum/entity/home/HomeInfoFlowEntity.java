/*
 * Holds one page of the information-flow column: a list of InfoFlowEntity items together with the
 * page, position, offset and time values returned with it. timeStamp is a long while the other
 * numbers are ints. Every level implements Serializable, so the page can pass whole through Java
 * serialization.
 */
package com.mirovel.forum.entity.home;

import java.io.Serializable;
import java.util.List;

/**
 * 信息流栏目数据
 */
public class HomeInfoFlowEntity implements Serializable {

    private int ret;
    private String text;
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

    public static class DataEntity implements Serializable {

        private List<InfoFlowEntity> list;
        /**
         * last_time is an int, capped at 2147483647, while timeStamp is a long, so copying
         * timeStamp into last_time would truncate any value above that cap.
         */
        private int last_time;
        private int page;
        private int position;
        private int offset;
        private long timeStamp;

        public List<InfoFlowEntity> getList() {
            return list;
        }

        public void setList(List<InfoFlowEntity> list) {
            this.list = list;
        }

        public int getLast_time() {
            return last_time;
        }

        public void setLast_time(int last_time) {
            this.last_time = last_time;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

    }
}
