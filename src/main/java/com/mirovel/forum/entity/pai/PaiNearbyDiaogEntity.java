/*
 * Stores three int targets for sex, time and age. The constructor sets all three at once, and each
 * can later be changed on its own through its setter.
 */
package com.mirovel.forum.entity.pai;

public class PaiNearbyDiaogEntity {

    private int sex_target;
    private int time_target;
    private int age_target;

    public int getSex_target() {
        return sex_target;
    }

    public void setSex_target(int sex_target) {
        this.sex_target = sex_target;
    }

    public int getTime_target() {
        return time_target;
    }

    public void setTime_target(int time_target) {
        this.time_target = time_target;
    }

    public int getAge_target() {
        return age_target;
    }

    public void setAge_target(int age_target) {
        this.age_target = age_target;
    }

    /**
     * This is the only constructor, so every instance needs all three values; Java supplies no
     * no-argument constructor once one is declared.
     */
    public PaiNearbyDiaogEntity(int sex_target, int time_target, int age_target) {
        this.sex_target = sex_target;
        this.time_target = time_target;
        this.age_target = age_target;
    }
}
