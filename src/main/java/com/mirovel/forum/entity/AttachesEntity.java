package com.mirovel.forum.entity;

public class AttachesEntity {
}
