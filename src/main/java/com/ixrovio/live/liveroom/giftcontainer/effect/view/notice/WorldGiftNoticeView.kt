/*
 * Shows a world gift banner for a LiveRoomNotification. showNotice loads the special background
 * from a file path and binds avatar, gift icon, names, count and hit index, or calls nextBlock
 * when no background applies. showNotice2 swaps in a new notice for a repeated hit, reloads its
 * effect and plays a scale pop on the hit-index text. When the pop ends, or when
 * scheduleAutoDismiss runs, enableHit turns true and tryDismiss starts the slide-out unless the
 * listener reports busy. Child views are looked up once and cached by id, and onReset clears the
 * background by the current notice's special type.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view.notice

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.LiveRoomNotification
import com.ixrovio.baselive.im.msg.SpecialType
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.effect.CheckMD5Throwable
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.RewardBatchType
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.LuxAvatarView
import java.io.File
import kotlin.math.min
import kotlin.math.roundToInt

class WorldGiftNoticeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LiveNoticeView(context, attrs, defStyleAttr) {

    /**
     * isBusy holds back the slide-out in tryDismiss, and notifyDismiss is called after the base
     * notifyFinished.
     */
    interface OnWorldGiftListener {
        fun isBusy(): Boolean
        fun notifyDismiss()
    }

    override val bannerType: String = "world_banner"

    override val noticeText: String
        get() = currentNotice?.content.stringOrEmpty()

    private var listener: OnWorldGiftListener? = null
    /**
     * getOrPut treats an entry mapped to null as absent, so an id whose lookup gave null is looked
     * up again next time.
     */
    private var viewCache = hashMapOf<Int, View?>()

    init {
        inflate(context, R.layout.live_world_gift_notice_layout, this)
        resetTranslation()

        // The arrow is a TextView whose glyph comes from the icon font, not an image.
        findCachedView<TextView>(R.id.tvWorldGiftCount).apply { DinFontUtils.applyDinFont(this) }
        findCachedView<TextView>(R.id.tvWorldGiftHitIndex).apply { DinFontUtils.applyDinFont(this) }
        findCachedView<TextView>(R.id.ivWorldGiftArrow).apply { IconFontUtils.applyIconFont(this) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findCachedView(id: Int): T {
        return viewCache.getOrPut(id) { findViewById(id) } as T
    }

    /**
     * Returns true only for APNG or PNG notices with a non-empty path. onReset runs before loading
     * and acts on currentNotice, so the background left by that notice is stopped or cleared
     * before the new file is set.
     */
    private fun loadSpecialBackground(notice: LiveRoomNotification, path: String?): Boolean {
        if (notice.specialType != SpecialType.APNG &&
            notice.specialType != SpecialType.PNG
        ) return false
        if (path.isNullOrEmpty()) return false
        onReset()
        if (notice.specialType == SpecialType.APNG) {
            findCachedView<YppImageView>(R.id.worldGiftBackground).loadFile(File(path))
        } else {
            findCachedView<YppImageView>(R.id.worldGiftBackground).loadFile(File(path))
        }
        return true
    }

    private fun bindNotice(notice: LiveRoomNotification) {
        visibleOrGone(true)
        // 计算背景宽高
        val designSrc = LuxScreenUtil.dp2px(355f)
        val designDst = LuxScreenUtil.dp2px(50f)
        val screenWidth = min(designSrc, LuxScreenUtil.getScreenWidth())
        this.layoutParams = this.layoutParams.apply {
            width = screenWidth
            height = ((designDst * screenWidth).toFloat() / designSrc).roundToInt()
        }

        findCachedView<LuxAvatarView>(R.id.ivAvatar).load(notice.avatar)
        findCachedView<YppImageView>(R.id.ivWorldGiftIcon).loadString(notice.giftIcon)
        findCachedView<TextView>(R.id.tvWorldGiftUserName).setText(notice.userName)
        bindRewardText(notice)
        // The count is hidden for a single gift, but its text is still set.
        findCachedView<TextView>(R.id.tvWorldGiftCount).visibleOrGone(notice.giftCount > 1)
        findCachedView<TextView>(R.id.tvWorldGiftCount).setText(notice.giftCount.toString())
        // The hit index comes from currentHitIndex, not from the notice.
        findCachedView<TextView>(R.id.tvWorldGiftHitIndex).setText(ResourceUtil.getFormattedString(R.string.live_world_gift_hit_count, currentHitIndex.toString()))

        findCachedView<TextView>(R.id.ivWorldGiftArrow).visibleOrGone(!notice.isHideArrow)
    }

    private fun loadNoticeImage() {
        val currentNotice = this.currentNotice ?: return
        // Nothing loads unless the notice asks for an effect. On a CheckMD5Throwable the file at
        // the throwable's path is still used as the background.
        if (!currentNotice.isShowEffect) return
        loadEffect({ path -> loadSpecialBackground(currentNotice, path) }, { throwable ->
            if (throwable is CheckMD5Throwable) {
                loadSpecialBackground(currentNotice, throwable.path)
            }
        })
    }

    private fun stopBackgroundAnimation() {
        (findCachedView<YppImageView>(R.id.worldGiftBackground).drawable as? APNGDrawable)?.stop()
        findCachedView<YppImageView>(R.id.worldGiftBackground).setImageDrawable(null)
    }

    private fun clearBackground() {
        findCachedView<YppImageView>(R.id.worldGiftBackground).setImageDrawable(null)
    }

    private fun tryDismiss() {
        // A null listener counts as not busy, and with no current notice there is nothing to slide
        // out.
        if (listener?.isBusy().booleanOrFalse() || currentNotice == null) return
        scheduleSlideOut()
    }

    fun setListener2(listener: OnWorldGiftListener) {
        this.listener = listener
    }

    private fun bindRewardText(notice: LiveRoomNotification) {
        val rewardBatchInfo = notice.rewardMultiLinkInfo
        // MULTI and ALL get fixed texts; any other result falls back to the formatted string with
        // the anchor name.
        when (RewardBatchType.fromType(rewardBatchInfo?.rewardBatchType)) {
            RewardBatchType.MULTI -> {
                findCachedView<TextView>(R.id.tvWorldGiftAnchorName).text = "进行了多人打赏"
            }
            RewardBatchType.ALL -> {
                findCachedView<TextView>(R.id.tvWorldGiftAnchorName).text = "进行了全麦打赏"
            }
            else -> {
                findCachedView<TextView>(R.id.tvWorldGiftAnchorName).text = ResourceUtil.getFormattedString(R.string.live_world_gift_send, notice.anchorName)
            }
        }
    }

    fun showNotice2(replaceIcon: String?, notice: LiveRoomNotification?) {
        // When detached, this returns before touching currentNotice or the animation.
        if (!isAttachedToWindow) return
        currentNotice = notice
        cancelPendingCallbacks()
        loadNoticeImage()
        // enableHit stays false while the pop plays and is set back to true in onAnimationEnd.
        enableHit = false
        // A null replaceIcon keeps the gift icon bound earlier.
        if (replaceIcon != null) {
            findCachedView<YppImageView>(R.id.ivWorldGiftIcon).loadString(replaceIcon)
        }
        findCachedView<TextView>(R.id.tvWorldGiftHitIndex).setText(ResourceUtil.getFormattedString(R.string.live_world_gift_hit_count, currentHitIndex.toString()))

        // Both axes shrink from 1.6 to 1 together, so the text pops from the centre of its pivot.
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(
                findCachedView<TextView>(R.id.tvWorldGiftHitIndex),
                "scaleX", 1.6f, 1f
            ),
            ObjectAnimator.ofFloat(
                findCachedView<TextView>(R.id.tvWorldGiftHitIndex),
                "scaleY", 1.6f, 1f
            )
        )
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                enableHit = true
                tryDismiss()
            }
        })
        animatorSet.start()
    }

    override fun showNotice(path: String, notice: LiveRoomNotification) {

        // If no special background can be loaded, the notice is not bound or made visible, and
        // control passes to nextBlock.
        if (loadSpecialBackground(notice, path)) {
            bindNotice(notice)
        } else {
            nextBlock?.invoke()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dropping the listener stops later isBusy or notifyDismiss calls from reaching it after
        // detach.
        listener = null
    }

    /**
     * This takes the same path as the end of the hit animation in showNotice2.
     */
    override fun scheduleAutoDismiss() {
        enableHit = true
        tryDismiss()
    }

    override fun notifyFinished() {
        super.notifyFinished()
        listener?.notifyDismiss()
    }

    override fun onReset() {
        super.onReset()
        // An APNG background is stopped before it is cleared, a PNG one is only cleared, and other
        // types leave the background untouched.
        when (currentNotice?.specialType) {
            SpecialType.APNG -> stopBackgroundAnimation()
            SpecialType.PNG -> clearBackground()
            else -> {
            }
        }
    }
}
