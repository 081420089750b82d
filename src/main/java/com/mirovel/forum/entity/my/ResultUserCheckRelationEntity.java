package com.mirovel.forum.entity.my;

import com.mirovel.forum.entity.BaseResultEntity;

/**
 * 和某个用户的关系
 */
public class ResultUserCheckRelationEntity extends BaseResultEntity {}
