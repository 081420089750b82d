package com.mirovel.forum.entity.pai;

public class PaiMyTopicActivity_AdapterEntity {
}
