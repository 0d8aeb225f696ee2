/*
 * A notice banner for a user who opened or renewed a nobility. setNobilityInfo fills in the
 * avatar, the name and the room text, and loadAPNGSource puts an animated background on it.
 * scheduleHide posts a runnable on the main handler that slides the banner out to the left. When
 * that slide ends, the banner is moved back off screen to the right, hidden, the caller's
 * endAction runs and the background animation is released. reset and detaching from the window
 * cancel both the pending runnable and any running animation.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.LiveRoomNotification
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.animation.apng.decode.APNGParser
import com.velvatra.lux.utils.LuxScreenUtil
import kotlinx.android.synthetic.main.live_notice_nobility_layout.view.*
import kotlin.math.min

class NobilityBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the pending hide task so that cancelHide can remove it from the handler.
     */
    private var dismissRunnable: Runnable? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        inflate(context, R.layout.live_notice_nobility_layout, this)
        IconFontUtils.applyIconFont(tvNobility)
        // The banner rests one screen width to the right, and it returns to this offset after
        // every hide or reset.
        resetTranslationX()
    }

    @SuppressLint("SetTextI18n")
    fun setNobilityInfo(message: LiveRoomNotification) {
        // The width is set before the banner becomes visible, so the first layout already uses it.
        updateWidth()
        visibleOrGone(true)
        ivAvatar.placeholder(R.drawable.img_loading_small).load(message.avatar)
        tvUserName.text = message.userName
        val spanUtils = SpanUtils()
        // The room text has three cases: the current room gives "在 本房间 ", a known anchor gives "在
        // <anchor>" followed by " 的房间", and otherwise the room text is empty.
        if (LiveRepository.instance.isSameLiveRoom(message.roomId)) {
            tvRoomName.text = "在 本房间 "
            appendOpenStatus(spanUtils, message)
            tvNobilityDesc.text = spanUtils.create()
        } else if (!message.anchorName.isNullOrEmpty()) {
            tvRoomName.text = "在 ${message.anchorName}"
            spanUtils.append(" 的房间")
            appendOpenStatus(spanUtils, message)
            tvNobilityDesc.text = spanUtils.create()
        } else {
            tvRoomName.text = ""
            appendOpenStatus(spanUtils, message)
            tvNobilityDesc.text = spanUtils.create()
        }
        // The two nobility links are hidden when there is no room id, when the notice is for this
        // room, or when the repository reports that a cover title is set.
        if (TextUtils.isEmpty(message.roomId)
            || LiveRepository.instance.isSameLiveRoom(message.roomId)
            || LiveRepository.instance.isCoverTitleSet()
        ) {
            tvKnowNobility.visibility = GONE
            tvNobility.visibility = GONE
        } else {
            tvKnowNobility.visibility = VISIBLE
            tvNobility.visibility = VISIBLE
        }
    }

    private fun appendOpenStatus(spanUtils: SpanUtils, notification: LiveRoomNotification) {
        // An openType of 0 reads "开通了" and any other value reads "续费了". A null nobleName leaves
        // just "贵族", so openType 1 with the name "X" gives "续费了X贵族".
        spanUtils.append(
            (notification.openType == 0).pickValue("开通了", "续费了")
        ).append("${notification.nobleName ?: ""}贵族")
    }

    private fun updateWidth() {
        // The width is the smaller of the dimen and the screen width minus a 20dp margin. For
        // example, a 1080px screen at density 3 gives 1080 - 60 = 1020px, and the dimen wins if it
        // is narrower.
        layoutParams.width = min(
            ResourceUtil.getDimen(R.dimen.qb_px_355),
            LuxScreenUtil.getScreenWidth() - LuxScreenUtil.dpToPx(20F)
        )
    }

    fun loadAPNGSource(url: String?, loadSuccessBlock: () -> Unit, errorBlock: () -> Unit) {
        EffectHelper.loadResource(
            url,
            { path ->
                if (APNGParser.isAPNG(path)) {
                    loadSuccessBlock.invoke()
                    val apngDrawable = APNGDrawable.fromFile(path)
                    ivNobilityBg.setImageDrawable(apngDrawable)
                    apngDrawable.start()
                } else {
                    errorBlock.invoke()
                }
            },
            errorBlock
        )
    }

    fun scheduleHide(
        delay: Long = 10000L,
        endAction: () -> Unit
    ) {
        // Waits 10 seconds by default; the runnable is stored in dismissRunnable so it can be
        // cancelled.
        createHideRunnable(endAction)
        mainHandler.postDelayed(dismissRunnable, delay)
    }

    // 向左滑出屏幕，结束后复位、隐藏并释放背景动画
    private fun createHideRunnable(endAction: () -> Unit) {
        dismissRunnable =
            (Runnable {
                // Moving by minus the screen width places the banner fully past the left edge.
                animate().translationX(-LuxScreenUtil.getScreenWidth().toFloat())
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            // If the view is already detached, the reset, the hide, endAction and
                            // the release of the background are all skipped.
                            if (!isAttachedToWindow) {
                                return
                            }
                            resetTranslationX()
                            this@NobilityBannerView.visibleOrGone(false)
                            endAction()
                            // Stops the APNG before clearing the image, so the animation does not
                            // keep running in the background.
                            releaseBackground()
                        }
                    }).start()
            })
    }

    private fun releaseBackground() {
        val drawable = ivNobilityBg.drawable
        (drawable as? APNGDrawable)?.stop()
        ivNobilityBg.setImageDrawable(null)
    }

    private fun resetTranslationX() {
        translationX = LuxScreenUtil.getScreenWidth().toFloat()
    }

    private fun cancelHide() {
        dismissRunnable?.let {
            mainHandler.removeCallbacks(it)
            dismissRunnable = null
        }
    }

    private fun cancelAnimation() {
        // The listener is removed before cancel, so the end callback that cancel fires does not
        // run the hide clean-up or endAction.
        animate().setListener(null)
        animate().cancel()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnimation()
        cancelHide()
    }

    /**
     * Returns the banner to its hidden, off-screen starting state without calling any endAction.
     */
    fun reset() {
        cancelAnimation()
        cancelHide()
        resetTranslationX()
        visibleOrGone(false)
    }

}
