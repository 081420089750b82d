package com.mirovel.forum.upload;

/**
 * 头像更新成功的事件
 */
public class UploadBase {
}
