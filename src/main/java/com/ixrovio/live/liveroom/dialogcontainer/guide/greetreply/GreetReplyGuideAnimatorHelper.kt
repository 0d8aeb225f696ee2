/*
 * Slides the greet-reply guide item up into place while raising the chat screen's bottom margin
 * and shrinking its height by the same amount, so both move together. One ObjectAnimator is held
 * in a field. Starting a new run or calling cancelAnimation stops the old one. The end listener
 * reports the final offset through onGuideBind.
 */
package com.ixrovio.live.liveroom.dialogcontainer.guide.greetreply

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.ViewGroup
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.live.liveroom.chatcontainer.chatmessage.XYZChatView
import com.mivomex.common.svmi.SingleViewMultiItemLayout
import com.velvatra.lux.utils.dp
import com.velvatra.lux.utils.dpf

class GreetReplyGuideAnimatorHelper {

    /**
     * Only one animation is tracked, and each new attach cancels the previous run before replacing
     * it.
     */
    private var animator: ObjectAnimator? = null
    /**
     *  打招呼回复提示 view 插入RecyclerView 时的动画
     *  [chatView : 聊天公屏]
     *  [guideSVMIView : 引导view所在的容器]
     *  [onGuideBind : 引导view bind后的回调]
     */
    fun onGreetReplyGuideViewAttached(chatView: XYZChatView?, guideSVMIView : SingleViewMultiItemLayout?, onGuideBind : ((Int) -> Unit)?) {
        // Only the view at position 0 of the guide container is checked. If it is not a
        // GreetReplyGuideView, or is not laid out yet, nothing animates.
        val greetReplyGuideView = guideSVMIView?.layoutManager?.findViewByPosition(0)
        if (greetReplyGuideView is GreetReplyGuideView){
            chatView?.let {
                var orgTopMargin = 0
                var orgCHeight = 0
                val layoutParams = it.layoutParams
                // Starting values are captured once, before the animation, and every frame is
                // computed from them rather than from the current values, so changes do not pile
                // up across frames. Without MarginLayoutParams both stay 0 and the update step
                // does nothing.
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    orgTopMargin = layoutParams.bottomMargin
                    orgCHeight = layoutParams.height
                }
                // Cancelling an ObjectAnimator also fires its end listener, so the previous run's
                // onGuideBind callback still runs.
                animator?.cancel()
                // The guide starts 164f.dpf below its slot and ends at 0 over 400 ms.
                animator = ObjectAnimator.ofFloat(greetReplyGuideView, "translationY", 164f.dpf, 0.0f)
                animator?.duration = 400
                animator?.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        com.velvatra.util.log.LogUtil.i("GreetReplyGuideAnimatorHelper  onAnimationEnd ... ")
                        // A detached view reports 0, so the caller reserves no space for a guide
                        // that is gone. Otherwise the full 164 offset is reported and the wave
                        // starts.
                        if (greetReplyGuideView.isAttachedToWindow){
                            onGuideBind?.invoke(164f.dp)
                            greetReplyGuideView.startWaveAnimation()
                        }else{
                            onGuideBind?.invoke(0)
                        }
                    }
                })
                animator?.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
                    com.velvatra.util.log.LogUtil.i("GreetReplyGuideAnimatorHelper  addUpdateListener ... ")
                    if (animation.animatedValue is Float) {
                        if (layoutParams is ViewGroup.MarginLayoutParams) {
                            // The offset is 164f.dpf minus the current translation: 0 at the start
                            // and the full 164f.dpf at the end. For example, halfway through, half
                            // the offset is added to the margin and taken from the height.
                            layoutParams.bottomMargin = orgTopMargin + (164f.dpf - animation.animatedValue as Float).toInt()
                            it.layoutParams.height = orgCHeight - (164f.dpf - animation.animatedValue as Float).toInt()
                            it.layoutParams = layoutParams
                            // Keeps the newest chat message in view while the chat area shrinks.
                            it.scrollToBottom()
                            it.requestLayout()
                        }
                    }
                } as ValueAnimator.AnimatorUpdateListener)
                animator?.start()
            }
        }
    }

     fun cancelAnimation(){
        // cancel stops at the current frame and fires onAnimationEnd, so the end listener's attach
        // check decides which value onGuideBind gets.
        if (animator?.isRunning.booleanOrFalse){
            animator?.cancel()
            animator?.end()
        }
    }

}
