package com.mirovel.forum.entity.pai;

/**
 * A page of the topics whose name holds the searched word.
 */
public class PaiSearchTopicEntity extends PaiNewTopicEntity {}
