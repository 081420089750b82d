/*
 * Slides an activity's content view in from the left or right using SlideAnimations, optionally
 * finishing the activity when the slide ends. Each start call stores its activity and animation in
 * static fields. finishOnAnimatorEndListener finishes that stored activity, so it depends on a
 * prior start call. clearActivity drops the reference.
 */
package com.mirovel.forum.wedgit.animation;

import android.animation.Animator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;

public abstract class ActivityTransitions {
	public static long shortDuration = 600;
	public static long longDuration = 1000;
	private static Activity activity;
	private static Animation animation;

	/**
	 * A fresh listener per call that finishes the given activity when the animation ends.
	 */
	private static Animation.AnimationListener finishOnEnd(final Activity target) {
		return new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				target.finish();
			}
		};
	}

	private static Animator.AnimatorListener finishOnAnimatorEndListener = new Animator.AnimatorListener() {
		@Override
		public void onAnimationStart(Animator animation) {
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			activity.finish();
		}

		@Override
		public void onAnimationCancel(Animator animator) {
		}
	};

	public static void startLeftTransition(Activity target,
										   boolean overridePendingTransition, Interpolator interpolator) {
		try {
			activity = target;
			animation = SlideAnimations.slideInFromLeft(interpolator);
			// When the flag is true, the activity finishes as soon as the slide-in completes.
			if (overridePendingTransition)
				animation.setAnimationListener(finishOnEnd(target));
			getContentView(activity).setAnimation(animation);
			getContentView(activity).startAnimation(animation);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public static void startRightTransition(Activity target,
											boolean overridePendingTransition, Interpolator interpolator) {
		try {
			activity = target;
			animation = SlideAnimations.slideInFromRight(interpolator);
			if (overridePendingTransition)
				animation.setAnimationListener(finishOnEnd(target));
			getContentView(activity).setAnimation(animation);
			getContentView(activity).startAnimation(animation);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * The first child of the content frame is the root of the layout set with setContentView.
	 */
	public static View getContentView(Activity target) {
		return ((ViewGroup) target.findViewById(android.R.id.content))
				.getChildAt(0);
	}

	public static void clearActivity() {
		if (activity != null)
			activity = null;
	}
}
