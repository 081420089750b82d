package com.mirovel.forum.base.animator;

import android.animation.Animator;
import android.view.View;

public interface AnimatorProvider {
    /**
     * 抽象出的动画接口
     * @param target target:动画作用对象
     * @return 返回动画
     */
    Animator[] getAnimators(View target);
}
