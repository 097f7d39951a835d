/*
 * Shows an error banner view with a slide-down, a hold and a fade-out, then hides it, and
 * recolours a label and an input to mark an error. One instance is created by the holder-class
 * pattern: the JVM initialises the nested holder only when getInstance first runs, so creation is
 * thread-safe without locking. The instance keeps no state, so calls from different screens do not
 * interfere with each other.
 */
package com.dravinix.memory_butler.Utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;

public class ErrorAnimationSingleton {
	private static final String TAG = "ErrorAnimationSingleton";

	private ErrorAnimationSingleton() {
	}

	private static class ErrorAnimationSingletonHolder {
		private static final ErrorAnimationSingleton instance = new ErrorAnimationSingleton();
	}

	public static ErrorAnimationSingleton getInstance() {
		return ErrorAnimationSingletonHolder.instance;
	}

	/**
	 * 显示错误提示：下移后停留一段时间，再淡出并隐藏
	 * @param view
	 */
	public void setErrorAnimation(View view) {
		// With a single value, translationY animates from its current value to 55dp over 200ms, so
		// repeated calls end at the same offset instead of stacking.
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
				view, "translationY",
				UiUtil.dip2px(55));
		objectAnimator.setDuration(200);

		// Alpha goes from 1 to 1 for 1500ms; nothing changes visibly, but this holds the banner on
		// screen between the slide and the fade.
		ObjectAnimator objectAnimator_alpha_visiable = ObjectAnimator.ofFloat(view, "alpha", 1f, 1f);
		objectAnimator_alpha_visiable.setDuration(1500);

		ObjectAnimator objectAnimator_alpha_unvisiable = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
		objectAnimator_alpha_unvisiable.setDuration(300);

		AnimatorSet set = new AnimatorSet();
		// Run one after another, the three steps take 200 + 1500 + 300 = 2000ms in total.
		set.playSequentially(objectAnimator, objectAnimator_alpha_visiable, objectAnimator_alpha_unvisiable);
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				Log.e(TAG, "onAnimationEnd: ");
				// Hidden only when the set ends; the cancel callback below just logs, so a
				// cancelled set leaves the view visible at whatever offset and alpha it had
				// reached.
				view.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				super.onAnimationCancel(animation);
				Log.e(TAG, "onAnimationCancel: ");
			}

			@Override
			public void onAnimationPause(Animator animation) {
				super.onAnimationPause(animation);
				Log.e(TAG, "onAnimationPause: ");
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				super.onAnimationRepeat(animation);
				Log.e(TAG, "onAnimationRepeat: ");
			}

			@Override
			public void onAnimationResume(Animator animation) {
				super.onAnimationResume(animation);
				Log.e(TAG, "onAnimationResume: ");
			}

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				Log.e(TAG, "onAnimationStart: ");
				// Made visible when the set starts, so callers can leave the view GONE beforehand.
				view.setVisibility(View.VISIBLE);
			}
		});
		set.start();
	}

	/**
	 * 错误的时候输入框或者textview要变颜色
	 * @param textView
	 * @param editText
	 */

	public void setErrorColorChange(View textView, View editText) {
		if (textView != null) {
			// The colour resource becomes the first view's background.
			textView.setBackgroundResource(R.color.loginTextError);
		}
		// Either argument may be null, and each is skipped on its own; the second one is cast to
		// TextView without a check, so it must be a TextView or a subclass such as EditText.
		if (editText != null) {
			((TextView) editText).setTextColor(MyApplication.getContext().getResources().getColor(R.color.loginTextError));
		}
	}


}
