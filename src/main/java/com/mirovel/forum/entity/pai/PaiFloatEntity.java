/*
 * Carries one boolean flag, which stays false until setIsScrollUp(true) is called.
 */
package com.mirovel.forum.entity.pai;

public class PaiFloatEntity {

    private boolean isScrollUp;

    public boolean isScrollUp() {
        return isScrollUp;
    }

    public void setIsScrollUp(boolean isScrollUp) {
        this.isScrollUp = isScrollUp;
    }
}
