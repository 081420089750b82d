/*
 * Wraps ret, text and a list of DataEntity topics. DataEntity's equals and hashCode look only at
 * name, so topics collected in a HashSet or found with List.contains collapse by name, whatever
 * their id or positions.
 */
package com.mirovel.forum.entity.pai;

import java.util.List;

/**
 * The hot topics offered on the publish screen. DataEntity is one topic, as offered or as tagged in a pai; startPosition and endPosition mark its "#name#" in a text.
 */
public class TopicEntity {

    private int ret;
    private String text;
    private List<DataEntity> data;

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

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {

        private int id;
        private String name;
        /**
         * The start and end offsets both read 0 by default, and nothing here checks that
         * startPosition is not greater than endPosition.
         */
        private int startPosition;
        private int endPosition;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStartPosition() {
            return startPosition;
        }

        public void setStartPosition(int startPosition) {
            this.startPosition = startPosition;
        }

        public int getEndPosition() {
            return endPosition;
        }

        public void setEndPosition(int endPosition) {
            this.endPosition = endPosition;
        }

        /**
         * 话题以名字区分：从文本中匹配出的话题和热门列表中的同名话题相等
         */
        @Override
        public boolean equals(Object o) {
            // Two null names count as equal, and id and positions are ignored. For example, a
            // topic named "a" matched at 3..6 with id 0 equals a listed topic "a" with id 5 at
            // 10..13.
            return o instanceof DataEntity && (name == null ? ((DataEntity) o).name == null : name.equals(((DataEntity) o).name));
        }

        @Override
        public int hashCode() {
            // Matches equals: equal names give equal hashes, and a null name hashes to 0, so
            // hash-based sets stay consistent with equals.
            return name == null ? 0 : name.hashCode();
        }

    }
}
