/*
 * Static helpers over ActiveAndroid tables for drafts and their images and image-text parts,
 * upload keys, saved scroll positions, temporary videos, city data, home columns and stored
 * logins. Most methods build one Select, Delete or Update and execute it at once; the rest save
 * new entities. The only state shared between methods is the database itself, plus the signed-in
 * uid that the per-user draft and video queries read from UserManager. Only saveHomeColumns wraps
 * its writes in a transaction; every other call commits on its own.
 */
package com.mirovel.forum.service;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.mirovel.forum.entity.column.ColumnEditEntity;
import com.mirovel.forum.entity.column.HomeColumnsEntity;
import com.mirovel.forum.entity.forum.AddImgTextEntity;
import com.mirovel.forum.entity.forum.DiscoverViewStateEntity;
import com.mirovel.forum.entity.forum.ForumQiNiuKeyEntity;
import com.mirovel.forum.entity.forum.ForumViewStateEntity;
import com.mirovel.forum.entity.forum.Forum_PublishEntity;
import com.mirovel.forum.entity.forum.ThemeTypeEntity;
import com.mirovel.forum.entity.login.UserLoginEntity;
import com.mirovel.forum.entity.my.MyDraftEntity;
import com.mirovel.forum.entity.pai.TempVideoEntity;
import com.mirovel.forum.entity.weather.CityInfoEntity;
import com.mirovel.forum.util.UserManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocalDataStore {

    /**草稿相关**/


    public static Long saveDraft(String uid,String bbsname,String title, int type, String more, String video,String content, int width,
                        int height, Long pid, int isread,String extra1, String extra2, String extra3, boolean goasia, boolean isputad) {
        // The constructor receives new Date() as the draft's timestamp. save() inserts the row and
        // fills in its generated id, which is returned so the caller can later load or delete this
        // draft by id.
        MyDraftEntity draftEntity = new MyDraftEntity(uid, bbsname,title, type, more,video,new Date(), content, width,height, pid, isread,extra1, extra2, extra3, goasia, isputad);
        draftEntity.save();
        return draftEntity.getId();
    }

    public static List<MyDraftEntity> getUnsentDrafts(String uid) {
        // Only drafts with status 0 for the given uid are returned, newest first by the time
        // column; drafts with any other status are left out.
        return new Select().from(MyDraftEntity.class).where("uid = ? and status = ?", uid, 0).orderBy("time desc").execute();
    }

    public static List<MyDraftEntity> getUnreadDrafts() {
        // The uid comes from the signed-in user in UserManager rather than from a parameter.
        // isread 0 picks unread drafts, while getReadDrafts below uses 1 with the same status-0
        // filter.
        return new Select().from(MyDraftEntity.class).where("uid = ? and isread = ? and status = ?", UserManager.getInstance().getUid(), 0, 0).execute();
    }

    public static List<MyDraftEntity> getReadDrafts() {
        return new Select().from(MyDraftEntity.class).where("uid = ? and isread = ? and status = ?", UserManager.getInstance().getUid(), 1, 0).execute();
    }

    /**
     * The argument order here is pid then fid, the reverse of deleteThemeTypes; both methods bind
     * fid to the fid column and pid to the pid column.
     */
    public static List<ThemeTypeEntity.TypesBean> getThemeTypes(String pid, String fid) {
        return new Select().from(ThemeTypeEntity.TypesBean.class).where("fid = ? and pid = ?", fid, pid).execute();
    }

    public static MyDraftEntity getDraftById(Long id) {
        // executeSingle yields one matching row, or null when no draft has this id.
        return new Select().from(MyDraftEntity.class).where("id = ?", id).executeSingle();
    }

    public static void deleteDraftsByPidAndType(int type,Long pid){
        // Parameters arrive as (type, pid) but are bound as pid then type to match the
        // placeholders. Every draft row with that pid and type is removed, not just one.
        new Delete().from(MyDraftEntity.class).where("pid = ? and type = ?",pid,type).execute();
    }

    public static void deleteDraftById(Long id) {
        new Delete().from(MyDraftEntity.class).where("id = ? ",id).execute();
    }

    public static void deleteThemeTypes(String fid, String pid) {
        new Delete().from(ThemeTypeEntity.TypesBean.class).where("fid = ? and pid = ?", fid, pid).execute();
    }

    public static void deleteImgTextsByDraftId(Long draftId) {
        new Delete().from(AddImgTextEntity.class).where("draftId = ? ", draftId).execute();
    }

    public static void deleteForumPublishById(Long id) {
        new Delete().from(Forum_PublishEntity.class).where("id = ? ", id).execute();
    }

    public static void deleteQiNiuKeysByItemId(Long itemId) {
        new Delete().from(ForumQiNiuKeyEntity.class).where("itemId = ? ", itemId).execute();
    }

    public static void deleteDraftsByUid(String uid) {
        // Removes every draft of the uid, whatever its status or isread value.
        new Delete().from(MyDraftEntity.class).where("uid = ?",uid).execute();
    }
    public static void deleteUnsentDraftsByTypeAndPid(int type,Long pid){
        new Update(MyDraftEntity.class).set("status = ? and type = ? ", 0,type).where("pid = ?",pid).execute();
    }
    public static void deleteUnsentDraftsByTypeAndId(int type,Long id){
        new Update(MyDraftEntity.class).set("status = ? and type = ? ", 0,type).where("Id = ?",id).execute();
    }
    public static void deleteReadDrafts() {
        // No row is removed here: every draft of the signed-in user is set to isread = 1. After
        // this, getUnreadDrafts returns nothing for that user until new drafts are saved.
        new Update(MyDraftEntity.class).set("isread = ? ",1).where("uid = ?", UserManager.getInstance().getUid()).execute();
    }

    public static void saveDraftImage(String smallImg,Long pid){
        // The image row is keyed by pid, the same key that getDraftImagesByPid and
        // deleteDraftImagesByPid use. Its two trailing constructor arguments are fixed as an empty
        // string and 0.
        MyDraftEntity.ImageEntity imageEntity = new MyDraftEntity.ImageEntity(pid, smallImg,"", 0);
        imageEntity.save();
    }

    public static void deleteDraftImagesByPid(Long pid){
        new Delete().from(MyDraftEntity.ImageEntity.class).where("pid = ?",pid).execute();
    }

    public static List<MyDraftEntity.ImageEntity> getDraftImagesByPid(Long pid) {
        return new Select().from(MyDraftEntity.ImageEntity.class).where("pid = ?", pid).execute();
    }

    public static List<AddImgTextEntity> getImgTextsByDraftId(Long draftId) {
        return new Select().from(AddImgTextEntity.class).where("draftId = ?", draftId).execute();
    }

    public static List<AddImgTextEntity> getImgTextsByFailId(Long failId) {
        return new Select().from(AddImgTextEntity.class).where("failId = ?", failId).execute();
    }


    public static List<ForumQiNiuKeyEntity> getQiNiuKeysByItemId(Long itemId) {
        return new Select().from(ForumQiNiuKeyEntity.class).where("itemId = ?", itemId).execute();
    }

    public static void saveForumViewState(int tid,int scrollY, int page) {
        // A fresh entity with no id is saved on each call; getForumViewState reads one row for the
        // tid back with executeSingle, or null when none was saved.
        ForumViewStateEntity viewState=new ForumViewStateEntity();
        viewState.setTid(tid);
        viewState.setScrollY(scrollY);
        viewState.setPage(page);
        viewState.save();
    }

    public static ForumViewStateEntity getForumViewState(int tid) {
        return new Select().from(ForumViewStateEntity.class).where("tid=?", tid).executeSingle();
    }

    //存储发现页面滑动坐标
    public static void saveDiscoverViewState(String url,int scrollY,int page){
        DiscoverViewStateEntity   viewState=new DiscoverViewStateEntity();
        viewState.setUrl(url);
        viewState.setScrollY(scrollY);
        viewState.setPage(page);
        viewState.save();
    }
    public static DiscoverViewStateEntity getDiscoverViewState(String url) {

        // Returns null when no state was stored for this url.
        return new Select().from(DiscoverViewStateEntity.class).where("url=?", url).executeSingle();
    }
    //删除临时视频
    public static void deleteTempVideoById(Long id){
        new Delete().from(TempVideoEntity.class).where("id=?", id).execute();
    }
    public static void deleteTempVideoByPath(String videoPath){
        // Removes every row with this path, which may be more than one, unlike
        // deleteTempVideoById.
        new Delete().from(TempVideoEntity.class).where("videoPath=?", videoPath).execute();
    }

    //删除超过14天且未被草稿引用的临时视频
    public static void purgeExpiredTempVideos() {

        // The int product 1000*60*60*24*14 = 1,209,600,000 ms stays below Integer.MAX_VALUE, so it
        // widens to long without overflow.
        long twoWeeks = 1000 * 60 * 60 * 24 * 14;
        long todayTime = new Date().getTime();
        // For example, now = 2,000,000,000,000 ms gives a cutoff of 1,998,790,400,000, and only
        // videos whose date column is lower than that are examined.
        long maxTime=todayTime - twoWeeks;
        List<TempVideoEntity> videoEntities = new Select().from(TempVideoEntity.class).where("date < ?", maxTime).execute();
        for (TempVideoEntity videoEntity : videoEntities) {
            // A video is kept as long as any draft image row still names its path in the video
            // column.
            List<MyDraftEntity.ImageEntity> draftVideos = new Select().from(MyDraftEntity.ImageEntity.class).where("video = ?", videoEntity.getVideoPath()).execute();
            if (draftVideos == null|| draftVideos.size() <= 0) {
                // Deletion is by path, so other temp rows sharing this path are removed too.
                new Delete().from(TempVideoEntity.class).where("videoPath = ?", videoEntity.getVideoPath()).execute();
            }
        }
    }

    public static List<TempVideoEntity> getTempVideos() {
        // Only the signed-in user's videos are selected, newest date first.
        List<TempVideoEntity> tempVideos = new Select().from(TempVideoEntity.class).orderBy("date DESC").where("userid=?", UserManager.getInstance().getUid()).execute();
        // Callers always get a list, empty when nothing matches.
        if (tempVideos == null) {
            tempVideos = new ArrayList<>();
        }
        return tempVideos;
    }

    /**城市信息**/

    public static List<CityInfoEntity> getCityInfos(String cityId) {
        // city_id is matched as a string, and the result may hold several rows.
        return new Select().from(CityInfoEntity.class).where("city_id = ?",cityId).execute();
    }
    public static List<CityInfoEntity> getAllCityInfos() {
        return new Select().from(CityInfoEntity.class).execute();
    }


    /**栏目**/

   //获取栏目
   public static List<ColumnEditEntity> getAllColumns() {
       return new Select().from(ColumnEditEntity.class).execute();
   }

    public static List<ColumnEditEntity> getToppedColumns() {
        return new Select().from(ColumnEditEntity.class).where("is_top = ?", 1).execute();
    }

    public static List<ColumnEditEntity> getRecommendColumns() {
        return new Select().from(ColumnEditEntity.class).where("is_recommend = ?", 1).where("is_top = ?", 0).execute();
    }

    public static List<ColumnEditEntity> getOtherColumns() {
        return new Select().from(ColumnEditEntity.class).where("is_recommend = ?", 0).where("is_top = ?", 0).execute();
    }

    //存储栏目
   public static void saveHomeColumns(HomeColumnsEntity homeColumnsEntity){
       // The three lists are read before the transaction opens, so a null data object or list
       // fails here with nothing written.
       List<ColumnEditEntity> toppeds = homeColumnsEntity.getData().getTopped();
       List<ColumnEditEntity> recommends = homeColumnsEntity.getData().getRecommend();
       List<ColumnEditEntity> others = homeColumnsEntity.getData().getOthers();
       ActiveAndroid.beginTransaction();
       try {
           for (int i = 0; i < toppeds.size(); i++) {
               ColumnEditEntity topped = toppeds.get(i);
               // Each entity is copied field by field into a new ColumnEditEntity before saving.
               // This method deletes nothing, so earlier rows stay unless deleteAllColumns runs
               // first.
               ColumnEditEntity topped_copy = new ColumnEditEntity();
               topped_copy.setIs_top(topped.getIs_top());
               topped_copy.setIs_delete(topped.is_delete());
               topped_copy.setIs_recommend(topped.getIs_recommend());
               topped_copy.setCol_type(topped.getCol_type());
               topped_copy.setCol_sort(topped.getCol_sort());
               topped_copy.setCol_name(topped.getCol_name());
               topped_copy.setCol_id(topped.getCol_id());
               topped_copy.setCol_extra(topped.getCol_extra());
               topped_copy.save();
           }
           // Recommended columns are copied the same way after the topped ones, then the others.
           for (int i = 0; i < recommends.size(); i++) {
               ColumnEditEntity recommend = recommends.get(i);
               ColumnEditEntity recommend_copy = new ColumnEditEntity();
               recommend_copy.setIs_top(recommend.getIs_top());
               recommend_copy.setIs_delete(recommend.is_delete());
               recommend_copy.setIs_recommend(recommend.getIs_recommend());
               recommend_copy.setCol_type(recommend.getCol_type());
               recommend_copy.setCol_sort(recommend.getCol_sort());
               recommend_copy.setCol_name(recommend.getCol_name());
               recommend_copy.setCol_id(recommend.getCol_id());
               recommend_copy.setCol_extra(recommend.getCol_extra());
               recommend_copy.save();
           }
           for (int i = 0; i < others.size(); i++) {
               ColumnEditEntity other = others.get(i);
               ColumnEditEntity other_copy = new ColumnEditEntity();
               other_copy.setIs_top(other.getIs_top());
               other_copy.setIs_delete(other.is_delete());
               other_copy.setIs_recommend(other.getIs_recommend());
               other_copy.setCol_type(other.getCol_type());
               other_copy.setCol_sort(other.getCol_sort());
               other_copy.setCol_name(other.getCol_name());
               other_copy.setCol_id(other.getCol_id());
               other_copy.setCol_extra(other.getCol_extra());
               other_copy.save();
           }
           // Success is marked only after all three loops finish. An exception in any save skips
           // this line, and endTransaction in finally then rolls back every insert of this call.
           ActiveAndroid.setTransactionSuccessful();
       }finally {
           ActiveAndroid.endTransaction();
       }
   }

   public static void deleteAllColumns(){
       // Empties the whole column table with no filter.
       new Delete().from(ColumnEditEntity.class).execute();
   }

   public static void clearLoginPassword(){
       // Logins are sorted newest first by logintime. Only the first entry has its password
       // blanked and saved, and an empty table leaves everything unchanged.
       List<UserLoginEntity> entities=new Select().from(UserLoginEntity.class).orderBy("logintime desc").execute();
       if(entities!=null&&entities.size()>0){
           UserLoginEntity user=entities.get(0);
           user.setUserPassword("");
           user.save();
       }

   }
}
