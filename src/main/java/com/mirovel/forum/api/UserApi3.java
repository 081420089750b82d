/*
 * Builds request bodies for member features: following, friend and block lists, threads and
 * replies, notices, private messages, profile and avatar edits, album, tags and privacy settings.
 * Each method creates a new fastjson JSONObject, fills it from its arguments, and passes it with
 * an ApiUrls endpoint and the caller's ResultCallback2 to the inherited sendSignedRequest, or to
 * sendSignedRequestWithTag when a tag is given. The class keeps no fields, so calls share no state
 * and may run in any order. Only three methods branch: updateProfileField picks one key from a
 * field code, loadMySides drops an empty po_uid, and saveEditInfo adds photos, audio and
 * declaration only under conditions.
 */
package com.mirovel.forum.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirovel.forum.base.BaseApi;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.my.EditInfoEntity;
import com.mirovel.forum.util.StringUtils;

/**
 * 会员相关
 */
public class UserApi3<T> extends BaseApi<T> {

    
    
    /**
     * 关注 或 取消关注 的结果
     */
    public void setFollow(String follower_id, int follow, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            // follower_id goes as a String and follow as an int. Both are sent in every call, so
            // this one method is used whatever value follow holds.
            jobj.put("follower_id"            , follower_id);
            jobj.put("follow"            , follow                      );
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.SET_FOLLOW, jobj, callback);
    }
    
    /**
     * 分页获取关注或粉丝
     * @param page 页码
     * @param type 类型
     */
    public void loadFriends(int type, int page, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            // The parameters are declared as (type, page), but both become plain keys in the body,
            // so the put order does not matter.
            jobj.put("page", page);
            jobj.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.FRIENDS, jobj, callback);
    }
    
    /**
     * 分页获取我发的帖子
     * @param page 页码
     */
    public void loadMyThreads(int page, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.MY_THREADS, jobj, callback);
    }
    
    
    /**
     * 分页获取我回复过的帖子
     * @param page
     */
    public void loadMyThreadReplies(int page, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.MY_THREAD_REPLIES, jobj, callback);
    }
    
    /**
     * 分页获取通知
     * @param type   类型
     * @param offset 偏移量
     */
    public void loadNotices(int type, String offset, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            // offset is a String, not a page number. This overload sends offset and type, while
            // the loadNotices(int, callback) overload further down sends only page, and both go to
            // ApiUrls.NOTICES.
            jobj.put("offset", offset);
            jobj.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.NOTICES, jobj, callback);
    }
    
    /**
     * 删除到此id为止的通知
     * @param type   类型
     * @param id 贴id
     */
    public void deleteNotices(int type, String id, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            // id is taken as a String and put as is, next to the int type.
            jobj.put("id", id);
            jobj.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.DELETE_NOTICES, jobj, callback);
    }
    
    
    /**
     * 分页获取私信会话
     * @param page
     */
    public void loadPrivateMessages(int page, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.PRIVATE_MESSAGES, jobj, callback);
    }
    
    /**
     * @param page
     * @param plid 会话ID
     * @param callback
     */
    public void loadPrivateMessageHistory(int page, int plid, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("page", page);
            // page and plid are both ints. plid picks the conversation whose history is paged.
            jobj.put("plid", plid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.PRIVATE_MESSAGE_HISTORY, jobj, callback);
    }
    
    
    /**
     * 分页获取我回复过的动态
     * @param page 页码
     */
    public void loadMySideReplies(String page, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            // page is a String here, unlike the int pages elsewhere in this class, so it is sent
            // as a JSON string value.
            jobj.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.MY_SIDE_REPLIES, jobj, callback);
    }
    
    
    /**
     * 分页获取指定用户的动态
     * @param page 页码
     */
    public void loadMySides(String page, String po_uid , ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("page", page);
           
            // po_uid is added only when StringUtils.isEmpty reports it non-empty. Otherwise the
            // key is absent from the body rather than sent blank, and the body holds only page.
            if(!StringUtils.isEmpty(po_uid)) {
                jobj.put("po_uid", po_uid);                
            }
           
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.MY_SIDES, jobj, callback);
    }

    /**
     * 用户的帖子和动态
     */
    public void loadUserDynamics(String uid , String page, long last_post_id, long last_side_id, String last_year , ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("uid"        , uid);
            jobj.put("page"        , page);
           
            // The two cursors are longs, put beside the String page and last_year, so the body
            // carries both paging styles at once.
            jobj.put("last_post_id", last_post_id);
            jobj.put("last_side_id", last_side_id);
            
            jobj.put("last_year", last_year);
           
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.USER_DYNAMICS, jobj, callback);
    }

    
    /**
     * 获取用户信息接口
     * @param uid 用户ID
     */
    public void loadUserInfo(String uid  , ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("uid", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.LOAD_USER_INFO, jobj, callback);
    }
    
    
    /**
     * 修改用户信息
     * @param field 修改字段 1-phone 2-gender 3-sign 4-birthday 5-nickname
     * @param value 具体的值
     */
    public void updateProfileField(int field, String value  , ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            // At most one key is ever put. For field 4 the value goes under "birthday". For a
            // field outside 1 to 5 no branch matches, and the body is sent empty to
            // UPDATE_PROFILE_FIELD.
            if(3 == field) {
                jobj.put("sign"    , value);
            }else if(2 == field) {
                jobj.put("gender"  , value);
            }else if(1 == field) {
                jobj.put("phone"   , value);    
            }else if(4 == field) {
                jobj.put("birthday", value);    
            }else if(5 == field) {
                jobj.put("nickname", value);    
            }            
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.UPDATE_PROFILE_FIELD, jobj, callback);
    }
    
    
    /***
     * 是否加入了交友
     */
    public void loadJoinMeet(int uid  , ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            // uid is an int here, while loadUserInfo and loadGoldLevel take uid as a String.
            jobj.put("uid", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.JOIN_MEET, jobj, callback);
    }
    
    
    
    /**
     * 贴子的具体内容
     * @param id
     * @param callback
     */
    public void loadDetailById(String id  , ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.LOAD_DETAIL_BY_ID, jobj, callback);
    }
    
    
   
    
    

    /**
     * 分页获取通知
     * @param page 页码
     * @param callback
     */
    public void loadNotices(int page  , ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            // This overload carries page alone, with no type or offset. Java picks it by its
            // two-argument signature.
            jobj.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.NOTICES, jobj, callback);
    }
    
    
    
    
    /**
     * 金币和等级
     * @param uid
     * @param username 会员名
     */
    public void loadGoldLevel(String uid, String username , ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            // uid and username are both sent, and nothing here requires one when the other is
            // given.
            jobj.put("uid", uid);
            jobj.put("username", username);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.GOLD_LEVEL, jobj, callback);
    }
    
    /**
     * @param tag progress tag
     * @param callback
     */
    public void loadNoticeSettings(String tag, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        // No body fields are set. The tag is passed along with the request so that this request
        // can be told apart from others.
        sendSignedRequestWithTag(ApiUrls.NOTICE_SETTINGS, jobj, tag, callback);
    }
    
    /**
     * @param item
     * @param is_ignore
     * @param tag progress tag
     * @param callback
     */
    public void setIgnoreItem(int item, int is_ignore, String tag, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("item", item);
            jobj.put("is_ignore", is_ignore);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent with a tag, like loadNoticeSettings, so the caller can match the progress of this call.
        sendSignedRequestWithTag(ApiUrls.SET_IGNORE_ITEM, jobj, tag, callback);
    }
    
    
    /**
     * 设置打赏留言
     */
    public void setRewardText(String text , ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("text", text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.REWARD_TEXT, jobj, callback);
    }
    
    
    /**
     * 选择更换头像的方式
     * @param uploadtype 上传方式
     * @param remote_avatar
     */
    public void updateAvatar(int uploadtype, String remote_avatar, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            // Both keys are always sent, whatever uploadtype holds. remote_avatar is put even when
            // it is null.
            jobj.put("uploadtype"  , uploadtype);
            jobj.put("remote_avatar", remote_avatar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.UPDATE_AVATAR, jobj, callback);
    }

    /**
     * 分页获取黑名单
     * @param page 页码
     */
    public void loadBlackList(int page, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.BLACK_LIST, jobj, callback);
    }

    /**
     * 修改个人主页背景
     * @param position 背景序号
     */
    public void updateCover(String position, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            // position stays a String value and is not converted to a number.
            jobj.put("position", position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.UPDATE_COVER, jobj, callback);
    }
    
    
    /**
     * 获取单个用户的主页所有信息
     * @param user_id 此用户ID
     */
    public void loadUserProfile(int user_id, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            // The key here is "user_id", not "uid" as in loadUserInfo.
            jobj.put("user_id", user_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.LOAD_USER_PROFILE, jobj, callback);
    }
    
    /**
     * 相册中某一个ID之后的数据
     * @param uid 当前会员ID
     * @param last_id 起始ID
     * @param callback
     */
    public void loadAlbum(int uid, int last_id, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            // uid and last_id are both ints. last_id is the starting point the album data is read
            // after.
            jobj.put("uid"    , uid);
            jobj.put("last_id", last_id);            
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.ALBUM, jobj, callback);
    }
    
    
    /**
     * 获取设置页面需要的项目
     */
    public void loadSettingsList(ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        // The empty body goes to ApiUrls.DEFAULT_AVATAR, the same endpoint and body that
        // loadDefaultAvatar sends, so the two methods produce identical requests.
        sendSignedRequest(ApiUrls.DEFAULT_AVATAR, jobj, callback);
    }
    
    
    /**
     * 获取联系人和黑名单的供选项
     * @param tags_id 当前设置的小类ID
     * @param callback
     */
    public void loadTags(String tags_id, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            // tags_id is a String put as is, without parsing.
            jobj.put("tags_id", tags_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.LOAD_TAGS, jobj, callback);
    }
    
    /**
     * @param val
     * @param callback
     */
    public void setMeetPrivacy(int val, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            // Only "val" is sent. setPrivacy sends the same "val" key with a "type" beside it,
            // whereas this call has no type.
            jobj.put("val", val);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.MEET_PRIVACY, jobj, callback);
    }
    
    
    /**
     * 获取隐私设置
     * @param callback
     */
    public void loadPrivacy(ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        sendSignedRequest(ApiUrls.PRIVACY, jobj, callback);
    }
    
    
    /**
     * 设置指定类型的值
     * @param type
     * @param val
     * @param callback
     */
    public void setPrivacy(int type , int val, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("type", type);
            jobj.put("val" , val);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.SET_PRIVACY, jobj, callback);
    }
    
    
    
    /**
     * 获取用户状态
     * @param user_id
     * @param callback
     */
    public void loadUserStats(int user_id, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("user_id", user_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.LOAD_USER_STATS, jobj, callback);
    }
    

    /**
     * 保存各项信息
     * @param selfDec 是否提交 declaration
     * @param selfYp 是否提交 audio
     * @param entity
     * @param callback
     */
    public void saveEditInfo(boolean selfDec,boolean selfYp, EditInfoEntity entity, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        
        // The whole body is built inside one try. If entity is null or a getter throws, the catch
        // prints the trace and the request is still sent with only the keys put before the
        // failure, so a null entity gives an empty body.
        try {
            jobj.put("photo_del_ids", entity.getPhoto_del_ids());
            jobj.put("sync_avatar", entity.getSync_avatar());
            
            // getPhotos() is dereferenced for size(), so a null list stops the build here. With an
            // empty list the "photos" key is left out entirely.
            if(entity.getPhotos().size() > 0) {
                JSONArray arr= new JSONArray();
                // Each photo is copied into a new JSONArray in list order. For three photos, the
                // array holds the same three elements at indexes 0 to 2.
                for (int i = 0; i < entity.getPhotos().size(); i++) {
                    arr.add(entity.getPhotos().get(i));
                }    

                jobj.put("photos", arr);
            }
            
            // audio is put only when selfYp is true. When it is false the key is absent, not null.
            if(selfYp) {
                jobj.put("audio", entity.getAudio());
            }
            
            // declaration likewise depends on selfDec and is omitted when it is false.
            if(selfDec) {
                jobj.put("declaration", entity.getDeclaration());
            }
            
            // The remaining profile fields are always put, whatever their values, so every save
            // sends this full set.
            jobj.put("gender", entity.getGender());
            jobj.put("birthday", entity.getBirthday());
            
            jobj.put("height", entity.getHeight());
            jobj.put("weight", entity.getWeight());
            
            jobj.put("education", entity.getEducation());
            jobj.put("job", entity.getJob());
            
            
            jobj.put("income", entity.getIncome());
            jobj.put("want_gender", entity.getWant_gender());
            
            jobj.put("house", entity.getHouse());
            jobj.put("car", entity.getCar());
          
            
            jobj.put("marital_status", entity.getMarital_status());
            
            jobj.put("privacy_status", entity.getPrivacy_status()   );           
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSignedRequest(ApiUrls.SAVE_EDIT_INFO, jobj, callback);
    }
    
    
    

    /**
     * 默认头像
     * @param callback
     */
    public void loadDefaultAvatar(ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();        
        sendSignedRequest(ApiUrls.DEFAULT_AVATAR, jobj, callback);
    }
    
    
    
}
