/*
 * Stores one block of text with its images as an ActiveAndroid row in table ImgText. Only uid,
 * failId, inputContent and draftId carry @Column and are saved; hintName, position and the image
 * list live only on the in-memory object.
 */
package com.mirovel.forum.entity.forum;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "ImgText")
public class AddImgTextEntity extends Model implements Serializable {

    @Column(name = "uid")
    private String uid;
    @Column(name = "failId")
    private Long failId;
    private String hintName;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Long getFailId() {
        return failId;
    }

    public void setFailId(Long failId) {
        this.failId = failId;
    }

    public String getHintName() {
        return hintName;
    }

    public void setHintName(String hintName) {
        this.hintName = hintName;
    }

    public Long getDraftId() {
        return draftId;
    }

    public void setDraftId(Long draftId) {
        this.draftId = draftId;
    }

    //该数据在额原数据中列表中的位置
   private int position = -1;

    /**
     * The field starts at -1 until setPosition is called, so callers can tell an unset position
     * from index 0.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getInputContent() {
        return inputContent;
    }

    public void setInputContent(String inputContent) {
        this.inputContent = inputContent;
    }

    public List<ForumQiNiuKeyEntity> getImagePath() {
        return imagePath;
    }

    public void setImagePath(List<ForumQiNiuKeyEntity> imagePath) {
        this.imagePath = imagePath;
    }

    @Column(name = "inputContent")
    private String inputContent="";
    /**
     * Starts as an empty list, and getImagePath hands out this same list, so changes made through
     * the getter or addImage show up in the entity.
     */
    private List<ForumQiNiuKeyEntity> imagePath=new ArrayList<>();

    @Column(name = "draftId")
    private Long draftId;

    /**
     * Appends to whatever list the field currently holds. After setImagePath(null), this call
     * throws NullPointerException.
     */
    public void addImage(ForumQiNiuKeyEntity imagePath) {
        this.imagePath.add(imagePath);
    }
}
