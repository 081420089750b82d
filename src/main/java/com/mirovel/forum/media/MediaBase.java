package com.mirovel.forum.media;

/**
 * 本地圈草稿保存的事件
 */
public class MediaBase {
}
