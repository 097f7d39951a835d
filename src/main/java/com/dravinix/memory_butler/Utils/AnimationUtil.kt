/*
 * Plays 250 ms popup animations, either sliding by the display height or scaling from or to zero.
 * Overloads without a callback animate a view in. Overloads with a callback animate it out and run
 * the callback when the animation ends, so the caller can dismiss the popup after it has left.
 */
package com.dravinix.memory_butler.Utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

class AnimationUtil {
    companion object {
        fun TranslationPopup(view: View) {
            // Starts one full UiUtil.displayHeight below its place and decelerates up to 0.
            ObjectAnimator.ofFloat(view, "TranslationY", UiUtil.displayHeight.toFloat(), 0f).setDuration(250).apply {
                interpolator = DecelerateInterpolator()
                start()
            }
        }

        fun TranslationPopup(view: View, callback: () -> Unit) {
            // Runs the reverse path, from 0 down to the display height, and accelerates so the
            // popup leaves quickly. Android calls onAnimationEnd after a cancel as well, so the
            // callback still runs if the animation is cancelled.
            ObjectAnimator.ofFloat(view, "TranslationY", 0f, UiUtil.displayHeight.toFloat()).setDuration(250).apply {
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {}
                    override fun onAnimationStart(animation: Animator?) {}
                    override fun onAnimationCancel(animation: Animator?) {}
                    override fun onAnimationEnd(animation: Animator?) {
                        callback.invoke()
                    }
                })
                interpolator = AccelerateInterpolator()
                start()
            }
        }

        fun ScallPopup(view: View) {
            // Both axes grow 0→1 in one AnimatorSet so the popup stays proportional while it
            // appears.
            val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f).setDuration(250).apply {
                interpolator = DecelerateInterpolator()
            }
            val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f).setDuration(250).apply {
                interpolator = DecelerateInterpolator()
            }

            AnimatorSet().apply {
                playTogether(scaleX, scaleY)
                start()
            }
        }

        fun ScallPopup(view: View, callback: () -> Unit) {
            val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f).setDuration(250).apply {
                interpolator = DecelerateInterpolator()
            }
            val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0f).setDuration(250).apply {
                interpolator = DecelerateInterpolator()
            }
            // Only scaleX carries the listener. Both animators share the same duration and start
            // together, so its end also marks the end of the shrink.
            scaleX.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {}
                override fun onAnimationStart(animation: Animator?) {}
                override fun onAnimationEnd(animation: Animator?) { //缩小动画事件结束时关闭弹窗
                    callback.invoke()
                }

                override fun onAnimationCancel(animation: Animator?) {}
            })

            AnimatorSet().apply {
                playTogether(scaleX, scaleY)
                start()
            }
        }
    }
}
