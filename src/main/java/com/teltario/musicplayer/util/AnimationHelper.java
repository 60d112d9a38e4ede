/*
 * Builds linear TranslateAnimation instances for callers that either loop an effect or move a view
 * once and leave it at the destination.
 */
package com.teltario.musicplayer.util;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {
	/**
	 * Creates a linear translate animation that either repeats forever or keeps its end position.
	 */
	public static TranslateAnimation createTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, long duration, boolean repeatInfinitely) {

		TranslateAnimation translateAnimation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		translateAnimation.setDuration(duration);
		translateAnimation.setInterpolator(new LinearInterpolator());
		// With infinite repeats, each cycle restarts from the start offsets; without them,
		// fillAfter holds the view at the end offsets once the duration ends.
		if (repeatInfinitely)
			translateAnimation.setRepeatCount(Animation.INFINITE);
		else
			translateAnimation.setFillAfter(true);
		return translateAnimation;
	}
}
