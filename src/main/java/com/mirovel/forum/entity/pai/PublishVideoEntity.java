package com.mirovel.forum.entity.pai;

import com.activeandroid.Model;

public class PublishVideoEntity extends Model {
}
