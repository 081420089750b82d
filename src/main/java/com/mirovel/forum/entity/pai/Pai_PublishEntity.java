package com.mirovel.forum.entity.pai;

import com.activeandroid.Model;

public class Pai_PublishEntity extends Model {
}
