package com.mirovel.forum.entity.pai;

public class Pai_WeekorMonthHotEntity {
}
