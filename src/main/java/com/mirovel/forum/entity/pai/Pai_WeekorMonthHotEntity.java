package com.mirovel.forum.entity.pai;

/**
 * A page of the week's (type 1) or month's (type 2) most liked pais, as cards of a grid.
 */
public class Pai_WeekorMonthHotEntity extends Pai_Tag_HotFragmentEntity {}
