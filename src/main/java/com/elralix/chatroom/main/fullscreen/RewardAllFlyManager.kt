/*
 * Flies reward images across a shared overlay. The single instance holds the overlay, and
 * startFlyAnimations adds a 50dp image per entity, loads its resource and animates it from start
 * to end, removing it when done. Nothing is created while the overlay is null.
 */
package com.elralix.chatroom.main.fullscreen

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.elralix.chatroom.R
import com.elralix.chatroom.kotlin.loadImage
import com.velvatra.util.base.ScreenUtil

class RewardAllFlyManager {

    var overlay: FrameLayout? = null

    companion object {
        /**
         * One shared instance, so the overlay set by one caller is the one every caller draws on.
         */
        val instance = SingletonHolder.manager
    }

    private object SingletonHolder {
        val manager = RewardAllFlyManager()
    }

    fun startFlyAnimations(flyEntityData: ArrayList<RewardFlyEntity>) {
        overlay?.apply {
            flyEntityData.forEach {
                // Entities without a start position get no view, and those with a start but no end
                // get a view that animateFly removes at once.
                createFlyView(it)?.let { flyView ->
                    flyView.loadImage(it.getResourceUrl(), R.drawable.chatroom_img_gift_default)
                    animateFly(flyView, it.getStartPos(), it.getEndPos())
                }
            }
        }
    }

    private fun createFlyView(entity: RewardFlyEntity): ImageView? {
        overlay?.run {
            entity.getStartPos()?.let {
                val mView = ImageView(this.context)
                mView.layoutParams = FrameLayout.LayoutParams(ScreenUtil.dp2px(50f), ScreenUtil.dp2px(50f))
                addView(mView)
                return mView
            }
        }

        return null
    }

    /**
     * @param startPos 起始位置
     * @param endPos 结束位置
     *
     */
    private fun animateFly(flyView: ImageView, startPos: IntArray?, endPos: IntArray?) {
        if (startPos == null || endPos == null) {
            overlay?.removeView(flyView)
            return
        }
        val mLp = flyView.layoutParams as FrameLayout.LayoutParams
        // Margins put the view's top-left at the start point in the overlay, and the translations
        // below are offsets from there.
        mLp.setMargins(startPos[0], startPos[1], 0, 0)
        flyView.layoutParams = mLp

        //设置移动动画
        var mTransX = ObjectAnimator.ofFloat(
                flyView, "translationX", 0F, endPos[0] - startPos[0].toFloat())
        val mTransY = ObjectAnimator.ofFloat(
                flyView, "translationY", 0F, endPos[1] - startPos[1].toFloat())

        // Example: start (100, 200) and end (300, 50) give a move of +200 in x and -150 in y over
        // 900 ms.
        mTransX.duration = 900
        mTransY.duration = 900

        //设置透明度变化动画
        val mAlpha = ObjectAnimator.ofFloat(flyView, "alpha", 1F, 0F)
        mAlpha.duration = 400
        // The fade runs from 700 ms to 1100 ms, so it ends after the move has finished.
        mAlpha.startDelay = 700

        //缩小
        var mScaleX = ObjectAnimator.ofFloat(flyView, "scaleX", 1.4F, 0.9F)
        var mScaleY = ObjectAnimator.ofFloat(flyView, "scaleY", 1.4F, 0.9F)
        mScaleX.startDelay = 200
        mScaleX.duration = 700
        mScaleY.startDelay = 200
        mScaleY.duration = 700


        //放大
        val restorX = ObjectAnimator.ofFloat(flyView, "scaleX", 1F, 1.4F)
        val restorY = ObjectAnimator.ofFloat(flyView, "scaleY", 1F, 1.4F)
        restorX.duration = 200
        restorY.duration = 200


        val setAll = AnimatorSet()
        setAll.interpolator = OvershootInterpolator(1.5F)
        // The two scale animators per axis start together, so the 1 to 1.4 grow runs for the first
        // 200 ms, then the delayed 1.4 to 0.9 shrink runs until 900 ms. The overshoot interpolator
        // applies to every child.
        setAll.playTogether(restorX, restorY, mTransX, mTransY, mAlpha, mScaleX, mScaleY)
        setAll.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                flyView.setImageDrawable(null)
                overlay?.apply {
                    removeView(flyView)
                }

            }
        })
        setAll.start()
    }

    fun clearOverlay() {
        overlay = null
    }


}
