/*
 * Contract for building the animators to run on a view.
 */
package com.base;

import android.animation.Animator;
import android.view.View;

public interface BaseAnimation {
	Animator[] getAnimators(View view);
}
