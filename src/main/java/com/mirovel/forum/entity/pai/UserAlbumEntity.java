package com.mirovel.forum.entity.pai;

public class UserAlbumEntity {
}
