/*
 * Shows an upgrade notice banner in one of two styles. A notice with level 2 uses the B layout,
 * and any other level uses the A layout. `show` subscribes to loads of a level-2 notice's medal
 * image and avatar before the base show runs. `showNotice` then binds only the chosen layout and
 * hides the other one. Both binds size their content from the shorter screen side. `noticeText`
 * also switches on the level, and child views are cached per id, as in the red-packet banner.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view.notice

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.charSequenceOrEmpty
import com.ixrovio.baselive.extension.gradientsBackground
import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.LiveRoomNotification
import com.ixrovio.live.R
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.ResourceUtil
import com.elralix.chatroom.widget.MarqueeTextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.color
import com.velvatra.lux.utils.dpToPxF
import kotlin.math.min

/**
 * 公告，升级横幅
 */
class UpdateNoticeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LiveNoticeView(context, attrs, defStyleAttr) {

    init {
        AppMethodBeat.i(96650)
        inflate(context, R.layout.live_notice_update_layout, this)
        resetTranslation()
        AppMethodBeat.o(96650)
    }

    /**
     * Takes the shorter screen side, which stays the same in portrait and landscape.
     */
    private val screenValidWidth: Int
        get() {
            AppMethodBeat.i(96647)
            val width = min(LuxScreenUtil.getScreenWidth(), LuxScreenUtil.getScreenHeight())
            AppMethodBeat.o(96647)
            return width
        }

    override val noticeText: String get() {
        AppMethodBeat.i(96638)
        // For B style the text is `levelBText`; otherwise it is `imagePath`. Either one becomes
        // empty when the notice or the field is null.
        val text = if (isLevelBStyle()) {
            stringOrEmpty(currentNotice?.levelBText)
        } else {
            stringOrEmpty(currentNotice?.imagePath)
        }
        AppMethodBeat.o(96638)
        return text
    }

    override fun show(notice: LiveRoomNotification?, endAction: () -> Unit) {
        AppMethodBeat.i(96633)
        // For level 2 this starts loading both images that `bindLevelB` displays later. Other
        // levels skip this step.
        if (notice != null && notice.level == 2) {
            ImageLoaderNew.apply {
                loadDrawableDefault(notice.imagePath, false).subscribe()
                loadDrawableDefault(
                    notice.avatarUrl, false
                ).subscribe()
            }
        }
        super.show(notice, endAction)
        AppMethodBeat.o(96633)
    }

    override val bannerType: String get() = "upgrade_banner"

    private val viewCache by lazy { hashMapOf<Int, View>() }

    fun findCachedView(id: Int): View {
        AppMethodBeat.i(96654)
        val view = viewCache[id] ?: findViewById<View>(id).apply { viewCache[id] = this }
        AppMethodBeat.o(96654)
        return view
    }

    fun isLevelBStyle(): Boolean {
        AppMethodBeat.i(96649)
        // A null current notice compares unequal to 2, so it falls back to A style.
        val result = currentNotice?.level == 2
        AppMethodBeat.o(96649)
        return result
    }

    fun bindLevelA(path: String, notice: LiveRoomNotification) {
        AppMethodBeat.i(96642)
        // The notice's colors are passed through without resource lookup, while the fallback
        // resolves two color resources. A null or empty list selects the fallback.
        val defColors = notice.gradientColors?.toIntArray()
        (findCachedView(R.id.levelALayout) as ConstraintLayout).gradientsBackground(
            15f.dpToPxF,
            when (defColors == null || defColors.isEmpty()) {
                true -> intArrayOf(R.color.live_6276FF.color, R.color.live_AC80FF.color)
                else -> defColors
            }
        )
        (findCachedView(R.id.levelATextEndNow) as TextView).text = ResourceUtil.getString(R.string.live_right_onlooker)
        // The watch button is hidden once the notice is finished.
        findCachedView(R.id.levelATextEndNow).visibleOrGone(!notice.isFinished)
        // The width is the shorter side minus 136dp. For example, at density 3 on a 1080px side
        // this is 1080 − 408 = 672px, and `pickValue` may then add `qb_px_66` depending on
        // `vertical`.
        val validWidth = (screenValidWidth - LuxScreenUtil.dpToPx(136f)).let {
            pickValue(vertical, it, it + ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_66))
        }
        (findCachedView(R.id.levelATextContent) as MarqueeTextView).maxWidth = validWidth
        (findCachedView(R.id.levelATextContent) as MarqueeTextView).text = charSequenceOrEmpty(notice.content)
        (findCachedView(R.id.levelAMedalIcon) as YppImageView).loadString(path)
        AppMethodBeat.o(96642)
    }

    fun bindLevelB(path: String, notice: LiveRoomNotification) {
        AppMethodBeat.i(96645)
        (findCachedView(R.id.levelBLayout) as ConstraintLayout).layoutParams.width =
            min(screenValidWidth - LuxScreenUtil.dpToPx(20f), LuxScreenUtil.dpToPx(355f))
        (findCachedView(R.id.levelBTextBg) as YppImageView).loadString(path)
        (findCachedView(R.id.levelBTextEndNow) as TextView).text = ResourceUtil.getString(R.string.live_right_onlooker)
        findCachedView(R.id.levelBTextEndNow).visibleOrGone(!notice.isFinished)
        (findCachedView(R.id.levelBTextContent) as MarqueeTextView).text = charSequenceOrEmpty(notice.content)
        (findCachedView(R.id.levelBAvatar) as YppImageView).loadString(currentNotice?.avatarUrl)
        (findCachedView(R.id.levelBMedalIcon) as YppImageView).loadString(currentNotice?.imagePath)
        AppMethodBeat.o(96645)
    }

    override fun showNotice(path: String, notice: LiveRoomNotification) {
        AppMethodBeat.i(96640)
        if (isLevelBStyle()) {
            bindLevelB(path, notice)
            // Exactly one of the two layouts stays visible after binding.
            findCachedView(R.id.levelALayout).visibleOrGone(false)
            findCachedView(R.id.levelBLayout).visibleOrGone(true)
        } else {
            bindLevelA(path, notice)
            findCachedView(R.id.levelALayout).visibleOrGone(true)
            findCachedView(R.id.levelBLayout).visibleOrGone(false)
        }
        visibleOrGone(true)
        AppMethodBeat.o(96640)
    }

    override fun updateVertical(vertical: Boolean) {
        AppMethodBeat.i(96631)
        // Unlike the red-packet banner, no width is recomputed here, so the level A max width
        // keeps its old value until the next `bindLevelA`.
        super.updateVertical(vertical)
        AppMethodBeat.o(96631)
    }

    override fun onReset() {
        AppMethodBeat.i(96635)
        super.onReset()
        // Clears only this view's own background; the level A gradient lives on its inner layout.
        background = null
        AppMethodBeat.o(96635)
    }
}
