package com.ixrovio.im.session.viewholder

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.im.R
import com.ixrovio.im.msg.IMMessageWrapper
import com.ixrovio.im.session.MessageAdapter
import com.ixrovio.im.view.ListSVGImageView
import com.ixrovio.lego.iconfont.IconFontUtils
import com.mivomex.common.util.ImageLoaderNew
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dpToPx
import com.velvatra.util.log.LogUtil

/**
 * 语音（音频）消息项
 */
class MsgViewHolderVoice(messageAdapter: MessageAdapter?) : BaseMsgViewHolder(messageAdapter) {

    /**音频条播放的帧动画*/
    private var voiceAnimView: ListSVGImageView? = null

    /**音频icon font*/
    private var voiceIconView: TextView? = null

    /**音频条消息总时长*/
    private var durationView: TextView? = null

    /**未读消息红点*/
    private var unreadView: TextView? = null

    /*语音信息容器布局*/
    private var bubbleLayout: ConstraintLayout? = null

    override fun bindMessage(holder: BaseViewHolder, item: IMMessageWrapper?, position: Int) {
        // When the dispatcher reports this call as supported, it has handled the bind and none of
        // the steps below run.
        PatchDispatcher.dispatch(arrayOf<Any?>(holder, item, position), this, false, 9950, 0).let {
            if (it.isSupported) {
                return
            }
        }
        super.bindMessage(holder, item, position)
        // These fields are reassigned on every bind, so they point at the views of the row being
        // bound now, not at an earlier row.
        bubbleLayout = holder.getView(R.id.clVoiceMsgRoot)
        voiceAnimView = holder.getView(R.id.svgaImageVoice)
        voiceIconView = holder.getView(R.id.tvIconFontVoice)
        durationView = holder.getView(R.id.tvVoiceDuration)
        unreadView = holder.getView(R.id.tvVoiceMsgUnreadIndicator)
        // This must run before the unread indicator is set below. It turns the indicator on for
        // received bubbles and off for sent ones, and the later line narrows that.
        applyBubbleLayout()
        //音频条播放的红点提醒
        val isShowUnreadIndicator = item?.isReceivedMessage().booleanOrFalse && item?.message?.msgAttachState != 1
        unreadView?.visibleOrGone(isShowUnreadIndicator)
        //音频条icon font
        IconFontUtils.applyIconFontRes(voiceIconView, R.string.im_icon_msg_voice)
        //音频条播放时长
        val duration = (item?.duration.longOrZero / 1000).toInt()
        // Shows the seconds followed by a double quote mark, e.g. 2".
        durationView?.text = "${duration}\""
        //根据音频消息播放时长调整容器布局大小
        bubbleLayout?.layoutParams?.width = calcBubbleWidth(duration)
        //音频条自动播放
        LogUtil.i("VoicePlay MsgViewHolderVoice convert position:$position needPlay:${item?.needPlay}")
        // A null flag counts as false, so a recycled row always has any leftover animation
        // stopped.
        val needPlay = item?.needPlay.booleanOrFalse
        if (needPlay) {
            playVoiceAnimation(voiceAnimView, voiceIconView)
        } else {
            //停止播放音频动画
            stopVoiceAnimation()
        }
        // Registers the bubble root for the adapter's child click handling.
        holder.addOnClickListener(R.id.clVoiceMsgRoot)
    }

    /**
     * 获取消息内容布局
     */
    override fun getContentLayoutId(): Int {
        return R.layout.im_msg_item_voice
    }

    /**
    * 根据音频条时长计算气泡宽度
    */
    private fun calcBubbleWidth(duration: Int): Int {
        // When the dispatcher reports this call as supported, its result is used as the width.
        PatchDispatcher.dispatch(arrayOf(duration), this, false, 9950, 4).let {
            if (it.isSupported) {
                return it.result as Int
            }
        }
        // The base is 89dp, plus 5dp per second up to 10 seconds, then 45dp plus 1dp for each
        // second past 9. E.g. 1s gives 89dp, 5s gives 114dp, 20s gives 89+45+11 = 145dp. This
        // function puts no upper cap on the width.
        return if (duration <= 1) {
            LuxScreenUtil.dp2px(89f)
        } else if (duration <= 10) {
            LuxScreenUtil.dp2px(89f) + LuxScreenUtil.dp2px(5f * duration)
        } else {
            LuxScreenUtil.dp2px(89f) + LuxScreenUtil.dp2px(45f) + LuxScreenUtil.dp2px(duration - 9f)
        }
    }

    /**
     * 调整容器布局
     */
    private fun applyBubbleLayout() {
        PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9950, 3).let {
            if (it.isSupported) {
                return
            }
        }
        // Both ends are set on every call, one to the parent and the other to UNSET. Recycled rows
        // keep the layout params from their previous side, and an old end left in place would
        // anchor the view to both edges.
        if (this@MsgViewHolderVoice.isReceived) {
            //左边容器
            ImageLoaderNew.displayNinePatchSize(R.drawable.im_chat_bg_left, bubbleLayout,
                LuxScreenUtil.dp2px(51f), LuxScreenUtil.dp2px(34f))
            (this@MsgViewHolderVoice.durationView?.layoutParams as ConstraintLayout.LayoutParams).startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            (this@MsgViewHolderVoice.durationView?.layoutParams as ConstraintLayout.LayoutParams).endToEnd = ConstraintLayout.LayoutParams.UNSET
            (this@MsgViewHolderVoice.durationView?.layoutParams as ConstraintLayout.LayoutParams).marginStart = dpToPx(47f)
            (this@MsgViewHolderVoice.voiceIconView?.layoutParams as ConstraintLayout.LayoutParams).startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            (this@MsgViewHolderVoice.voiceIconView?.layoutParams as ConstraintLayout.LayoutParams).endToEnd = ConstraintLayout.LayoutParams.UNSET
            (this@MsgViewHolderVoice.voiceAnimView?.layoutParams as ConstraintLayout.LayoutParams).startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            (this@MsgViewHolderVoice.voiceAnimView?.layoutParams as ConstraintLayout.LayoutParams).endToEnd = ConstraintLayout.LayoutParams.UNSET
            unreadView?.visibleOrGone(true)
        } else {
            //右边容器
            ImageLoaderNew.displayNinePatchSize(R.drawable.im_chat_bg_right, bubbleLayout,
                LuxScreenUtil.dp2px(51f), LuxScreenUtil.dp2px(34f))
            (this@MsgViewHolderVoice.durationView?.layoutParams as ConstraintLayout.LayoutParams).endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            (this@MsgViewHolderVoice.durationView?.layoutParams as ConstraintLayout.LayoutParams).startToStart = ConstraintLayout.LayoutParams.UNSET
            (this@MsgViewHolderVoice.durationView?.layoutParams as ConstraintLayout.LayoutParams).marginEnd = dpToPx(47f)
            (this@MsgViewHolderVoice.voiceIconView?.layoutParams as ConstraintLayout.LayoutParams).endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            (this@MsgViewHolderVoice.voiceIconView?.layoutParams as ConstraintLayout.LayoutParams).startToStart = ConstraintLayout.LayoutParams.UNSET
            (this@MsgViewHolderVoice.voiceAnimView?.layoutParams as ConstraintLayout.LayoutParams).endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            (this@MsgViewHolderVoice.voiceAnimView?.layoutParams as ConstraintLayout.LayoutParams).startToStart = ConstraintLayout.LayoutParams.UNSET
            unreadView?.visibleOrGone(false)
        }
    }

    /**
     * 播放音频消息动画
     */
    private fun playVoiceAnimation(voiceAnim: ListSVGImageView?, icon: TextView?) {
        PatchDispatcher.dispatch(arrayOf<Any?>(voiceAnim, icon), this, false, 9950, 1).let {
            if (it.isSupported) {
                return
            }
        }
        val service = EnvironmentService.getInstance()
        // The parser gets the context from EnvironmentService rather than from the row's view.
        val acitvity = service.context
        // Decoding is asynchronous. The callback works on the views passed in, captured at call
        // time, not on the fields, which a later bind may reassign.
        SVGAParser(acitvity).decodeFromAssets("svga/im_audio.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                PatchDispatcher.dispatch(arrayOf<Any?>(videoItem), this, false, 9949, 0).let {
                    if (it.isSupported) {
                        return
                    }
                }
                // The animation view is shown and given the decoded item before it starts, and the
                // static icon is hidden only after that.
                voiceAnim?.stopAnimation(true)
                voiceAnim?.visibleOrGone(true)
                voiceAnim?.setVideoItem(videoItem)
                voiceAnim?.startAnimation()
                icon?.visibleOrGone(false)
            }

            override fun onError() {
                PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9949, 1).let {
                    if (it.isSupported) {
                        return
                    }
                }
                // If decoding fails, the row falls back to the static icon.
                this@MsgViewHolderVoice.stopVoiceAnimation()
                LogUtil.d("MsgViewHolderVoice decodeFromAssets onError")
            }
        })
    }

    /**
     * 停止音频消息动画
     */
    private fun stopVoiceAnimation() {
        PatchDispatcher.dispatch(arrayOf(), this, false, 9950, 2).let {
            if (it.isSupported) {
                return
            }
        }
        // This reverses the play path: the animation view is hidden and the static icon shown
        // again.
        voiceAnimView?.stopAnimation()
        voiceAnimView?.stopAnimation(true)
        voiceIconView?.visibleOrGone(true)
        voiceAnimView?.visibleOrGone(false)
    }

    companion object {
        /**
         * 创建语音消息ViewHolder
         */
        fun create(messageAdapter: MessageAdapter?): MsgViewHolderVoice {
            PatchDispatcher.dispatch(arrayOf<Any?>(messageAdapter), this, false, 9948, 0).let {
                if (it.isSupported) {
                    return it.result as MsgViewHolderVoice
                }
            }
            return MsgViewHolderVoice(messageAdapter)
        }
    }

}
