/*
 * Registers an explicit list of entity classes with ActiveAndroid and initializes it. The classes
 * are passed through Configuration.Builder, so any new entity to be stored in the SQLite database
 * has to be added to the array. initDatabase is static and needs only a context for the builder;
 * it must run before any entity is read or saved.
 */
package com.mirovel.forum.base;

import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.mirovel.forum.entity.UserDataEntity;
import com.mirovel.forum.entity.ViewHistoryItemEntity;
import com.mirovel.forum.entity.column.ColumnEditEntity;
import com.mirovel.forum.entity.forum.AddImgTextEntity;
import com.mirovel.forum.entity.forum.DiscoverViewStateEntity;
import com.mirovel.forum.entity.forum.ForumQiNiuKeyEntity;
import com.mirovel.forum.entity.forum.ForumViewStateEntity;
import com.mirovel.forum.entity.forum.Forum_PublishEntity;
import com.mirovel.forum.entity.forum.SearchHistoryItemEntity;
import com.mirovel.forum.entity.forum.ThemeTypeEntity;
import com.mirovel.forum.entity.login.UserLoginEntity;
import com.mirovel.forum.entity.my.MyDraftEntity;
import com.mirovel.forum.entity.pai.Pai_PublishEntity;
import com.mirovel.forum.entity.pai.PublishVideoEntity;
import com.mirovel.forum.entity.pai.TempVideoEntity;
import com.mirovel.forum.entity.weather.CityInfoEntity;

/**
 * SQLite数据库的初始化
 */
public class DatabaseInitializer {

    /**
     * Nested classes such as image and topic entries are listed separately because each is its own
     * model, mapped to its own table.
     */
    private static final Class[] modelClasses = new Class[]{
            UserDataEntity.class, //用户
            UserLoginEntity.class, //登录
            Forum_PublishEntity.class, //论坛
            Forum_PublishEntity.ForumImagePathEntity.class, //发表的帖子含有的图片
            Pai_PublishEntity.ImagePathEntity.class, //拍含有的图片
            Pai_PublishEntity.class, //拍
            ViewHistoryItemEntity.class, //浏览记录
            SearchHistoryItemEntity.class, //搜索的历史记录
            MyDraftEntity.class, //草稿箱
            MyDraftEntity.ImageEntity.class, //草稿箱中包含的图片
            MyDraftEntity.DraftTopic.class, //草稿箱含有的话题
            TempVideoEntity.class, //临时视频
            PublishVideoEntity.class, //发布的视频
            AddImgTextEntity.class, //帖子添加的图文
            ForumQiNiuKeyEntity.class, //帖子上传到七牛的key
            ForumViewStateEntity.class, //帖子浏览状态
            ThemeTypeEntity.TypesBean.class, //论坛的主题分类
            DiscoverViewStateEntity.class, //发现浏览状态
            CityInfoEntity.class, //天气的城市信息
            ColumnEditEntity.class //栏目管理
    };

    /**
     * 初始化数据库
     * @param context
     */
    public static void initDatabase(Context context) {
        // Only the model list is set on the builder; other options are left to the builder's own
        // defaults.
        Configuration.Builder builder = new Configuration.Builder(context);
        builder.addModelClasses(modelClasses);
        ActiveAndroid.initialize(builder.create());
    }

}
