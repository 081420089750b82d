/*
 * Wraps one feed entity so it can sit in the dynamic feed adapter's list, and defines when two
 * items count as equal.
 */
package com.mirovel.forum.fragment.pai.adapter;

import com.mirovel.forum.base.property.ValueHolder;
import com.mirovel.forum.entity.pai.PaiRecommendEntity;

public class PaiDynamicItem extends ValueHolder {

    private PaiRecommendEntity.DataEntity.ListEntity listEntity;

    public PaiRecommendEntity.DataEntity.ListEntity getListEntity() {
        return listEntity;
    }

    public void setListEntity(PaiRecommendEntity.DataEntity.ListEntity listEntity) {
        this.listEntity = listEntity;
    }

    @Override
    public boolean equals(Object o) {
        // An argument whose entity is an ad (is_ad 1) never equals anything, so ads always count
        // as distinct. Otherwise the ids are compared with ==, and a null entity on either side
        // throws.
        if (o instanceof PaiDynamicItem){
            PaiDynamicItem data=(PaiDynamicItem) o;
            if (data.getListEntity().getIs_ad() == 1) {
                return false;
            }
            if (data.getListEntity().getId()==this.getListEntity().getId()) {
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

}
