package com.mirovel.forum.entity.photo;

public class FileEntity {
}
