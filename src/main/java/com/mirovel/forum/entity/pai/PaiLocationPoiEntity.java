/*
 * Nests the answer three levels deep: result holds the pois list, and each PoisEntity is one place
 * with its name and address. hasSelected is a flag kept beside each place and can be changed in
 * place.
 */
package com.mirovel.forum.entity.pai;

import java.util.List;

/**
 * The places around a point, as the Baidu geocoder answers.
 */
public class PaiLocationPoiEntity {

    /**
     * Null until set, so reading getResult().getPois() with no check throws a
     * NullPointerException.
     */
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public static class ResultEntity {

        private List<PoisEntity> pois;

        public List<PoisEntity> getPois() {
            return pois;
        }

        public void setPois(List<PoisEntity> pois) {
            this.pois = pois;
        }

        public static class PoisEntity {

            private String name;
            private String addr;
            /**
             * A boolean, so it is false until setHasSelected is called; the getter takes the
             * is-prefix used for boolean getters.
             */
            private boolean hasSelected;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAddr() {
                return addr;
            }

            public void setAddr(String addr) {
                this.addr = addr;
            }

            public boolean isHasSelected() {
                return hasSelected;
            }

            public void setHasSelected(boolean hasSelected) {
                this.hasSelected = hasSelected;
            }

        }
    }
}
