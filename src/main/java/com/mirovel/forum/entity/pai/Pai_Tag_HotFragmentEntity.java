package com.mirovel.forum.entity.pai;

public class Pai_Tag_HotFragmentEntity {
}
