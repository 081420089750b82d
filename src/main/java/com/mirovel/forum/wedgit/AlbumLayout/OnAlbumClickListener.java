package com.mirovel.forum.wedgit.AlbumLayout;

/**
 * 相册里第 i 张图片被点击
 */
public interface OnAlbumClickListener {
    /**
     * i is the position in the list passed to setAttaches.
     */
    void onClick(int i);
}
