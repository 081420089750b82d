package com.mirovel.forum.entity.pai;

public class Pai_Publish_SearchTopicEntity {
}
