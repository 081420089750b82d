/*
 * Builds horizontal slide-in TranslateAnimations that keep their end position and last
 * shortDuration milliseconds. The latest one is kept in a static field.
 */
package com.mirovel.forum.wedgit.animation;

import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

public class SlideAnimations {
	public static long shortDuration = 600;
	public static long longDuration = 1000;
	private static TranslateAnimation lastAnimation;

	//从左侧移入
	public static Animation slideInFromLeft(Interpolator interpolator) {
		// Start X is -1 times the parent width, so in a 1080 px parent the slide runs from -1080
		// to 0. Y does not move.
		lastAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
				0, Animation.RELATIVE_TO_PARENT, 0);

		// Keeps the final offset applied after the animation ends.
		lastAnimation.setFillAfter(true);
		lastAnimation.setDuration(shortDuration);
		if (interpolator != null)
			lastAnimation.setInterpolator(interpolator);

		return lastAnimation;
	}

	//从右侧移入
	public static Animation slideInFromRight(Interpolator interpolator) {
		// Starts one parent width to the right and ends in place.
		lastAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
				0, Animation.RELATIVE_TO_PARENT, 0);
		lastAnimation.setFillAfter(true);
		lastAnimation.setDuration(shortDuration);
		if (interpolator != null)
			lastAnimation.setInterpolator(interpolator);

		return lastAnimation;
	}
}
