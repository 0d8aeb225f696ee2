/*
 * Renders a live-room banner announcing that a user bought a decoration item, drawn over a
 * background image loaded from a local file. showNotice passes the path to loadBackground. For a
 * non-empty path, loadBackground first runs onReset to stop and clear the previous background,
 * then loads the file, and only after that does bindNotice fill in the avatar and text. A null or
 * empty path hands control to the inherited nextBlock instead. Child views are looked up through a
 * lazily filled map keyed by view id.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view.notice

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.ixrovio.baselive.extension.parseIntOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.LiveRoomNotification
import com.ixrovio.live.R
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.LuxAvatarView

import java.io.File
import java.util.HashMap
import kotlin.math.min

class PretendNoticeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LiveNoticeView(context, attrs, defStyleAttr) {
    private var viewCache: HashMap<Int, View>? = null

    init {
        inflate(context, R.layout.live_notice_pretend_layout, this)
        resetTranslation()
    }

    override val noticeText: String get() {
        return currentNotice?.content.stringOrEmpty()
    }

    override val bannerType: String get() {
        return "res_type_pretend_banner"
    }

    private fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    private fun loadBackground(path: String?): Boolean {
        return if (path.isNullOrEmpty()) {
            false
        } else {
            // This goes through onReset rather than clearBackground alone, so super.onReset also
            // runs before every new background load.
            onReset()
            (findCachedView(R.id.ivPretendBg) as YppImageView).load(File(path))
            true
        }
    }

    private fun bindNotice(notification: LiveRoomNotification) {
        visibleOrGone(true)
        val shortWidth = ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_355)
        val longWidth = LuxScreenUtil.getScreenWidth() - LuxScreenUtil.dp2px(20f)
        // Same sizing rule as NobleNoticeView: the smaller of the qb_px_355 dimension and the
        // screen width minus 20dp.
        layoutParams.width = min(shortWidth, longWidth)
        (findCachedView(R.id.ivAvatar) as LuxAvatarView).placeholder(R.drawable.img_loading_small).load(notification.avatar)
        val userName = "恭喜${notification.nickname}"
        val tvUserName = findCachedView(R.id.tvUserName) as TextView
        tvUserName.text = userName

        // 装扮商城购买的通知
        if (notification.noticeType.parseIntOrZero() == 11621) {
            (findCachedView(R.id.tvRoomName) as TextView).text = ""
            val pretendCategory = notification.pretendCategory
            val pretendName = notification.pretendName
            // The count follows a star right after the item name; for example, a pretendCount of 3
            // renders as *3.
            val pretendLevel = "*${notification.pretendCount}"
            (findCachedView(R.id.tvPretendDesc) as TextView).text = "在装扮商城购买了$pretendCategory $pretendName$pretendLevel"
        } else {
            // Any other notice type names the anchor's room instead, and the description continues
            // from that label, so the two TextViews read as one sentence.
            val roomName = "在 ${notification.anchorName}"
            (findCachedView(R.id.tvRoomName) as TextView).text = "$roomName"
            val pretendCategory = notification.pretendCategory
            val pretendName = notification.pretendName
            val pretendLevel = "*${notification.pretendCount}"
            (findCachedView(R.id.tvPretendDesc) as TextView).text = " 的房间购买了$pretendCategory $pretendName$pretendLevel"
        }
    }

    /**
     * 清除背景图
     */
    fun clearBackground() {
        (findCachedView(R.id.ivPretendBg) as YppImageView).apply {
            (drawable as? APNGDrawable)?.stop()
            setImageDrawable(null)
        }
    }

    override fun showNotice(path: String, notice: LiveRoomNotification) {
        if (loadBackground(path)) {
            bindNotice(notice)
        } else {
            nextBlock?.let {
                it()
            }
        }
    }

    override fun onReset() {
        super.onReset()
        clearBackground()
    }
}
