/*
 * Renders a live-room banner announcing that a user opened or renewed a noble tier, drawn over an
 * APNG background. showNotice loads the APNG at the given path into ivNobilityBg, then bindNotice
 * fills in the avatar, the names and the description. Any other file hands control to the
 * inherited nextBlock instead. Child views are looked up through a lazily created map keyed by
 * view id. onReset stops a running APNG animation and drops the drawable, so each banner starts
 * from a blank background.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view.notice

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.ixrovio.baselive.extension.goneOrVisible
import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.LiveRoomNotification
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.animation.apng.decode.APNGParser
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.LuxAvatarView

import java.util.HashMap
import kotlin.math.min

class NobleNoticeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LiveNoticeView(context, attrs, defStyleAttr) {
    /**
     * Created on first use by findCachedView; once an id resolves to a view, later lookups of that
     * id skip findViewById.
     */
    private var viewCache: HashMap<Int, View>? = null

    init {
        inflate(context, R.layout.live_notice_nobility_layout, this)
        IconFontUtils.applyIconFont(findCachedView(R.id.tvNobility) as TextView)

        resetTranslation()
    }

    override val noticeText: String get() {
        return currentNotice?.content.stringOrEmpty()
    }

    override val bannerType: String get() {
        return "noble_banner"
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


    private fun appendNobleDesc(spanUtils: SpanUtils, notification: LiveRoomNotification) {
        // The verb depends only on whether openType is 0; a missing nobleName leaves just the
        // fixed noble suffix after it.
        spanUtils.append((notification.openType == 0).pickValue("开通了", "续费了"))
            .append((notification.nobleName ?: "") + "贵族")
    }

    @SuppressLint("SetTextI18n")
    private fun bindNotice(notification: LiveRoomNotification) {
        updateLayoutWidth()
        visibleOrGone(true)
        (findCachedView(R.id.ivAvatar) as LuxAvatarView).placeholder(R.drawable.img_loading_small).load(notification.avatar)

        val userName = notification.nickname
        val tvUserName = findCachedView(R.id.tvUserName) as TextView
        tvUserName.text = userName

        val spanUtils = SpanUtils()
        // 本房间展示
        if (LiveRepository.getInstance().isSameLiveRoom(notification.roomId)){
            (findCachedView(R.id.tvRoomName) as TextView).text = "在 本房间 "
            // 续费了贵族 or 开通了贵族
            appendNobleDesc(spanUtils, notification)
            (findCachedView(R.id.tvNobilityDesc) as TextView).text = spanUtils.create()
        }else{
            // For another room with a known anchor, the room label names the anchor and the
            // description opens with the room suffix before the noble phrase. With no anchor name,
            // the room label is cleared and only the noble phrase remains.
            if(!notification.anchorName.isNullOrEmpty()){
                (findCachedView(R.id.tvRoomName) as TextView).text = "在 " + notification.anchorName
                spanUtils.append(" 的房间")
                appendNobleDesc(spanUtils, notification)
                (findCachedView(R.id.tvNobilityDesc) as TextView).text = spanUtils.create()
            }else{
                (findCachedView(R.id.tvRoomName) as TextView).text = ""
                appendNobleDesc(spanUtils, notification)
                (findCachedView(R.id.tvNobilityDesc) as TextView).text = spanUtils.create()
            }
        }

        // The two nobility hint views use visibleOrGone only when the notice carries a roomId,
        // that room is not the current one, and isCoverTitleSet is false; every other case uses
        // goneOrVisible.
        if (!TextUtils.isEmpty(notification.roomId) && !LiveRepository.getInstance().isSameLiveRoom(notification.roomId) && !LiveRepository.getInstance().isCoverTitleSet()) {
            (findCachedView(R.id.tvKnowNobility) as TextView).visibleOrGone(true)
            (findCachedView(R.id.tvNobility) as TextView).visibleOrGone(true)
        }else{
            (findCachedView(R.id.tvKnowNobility) as TextView).goneOrVisible(true)
            (findCachedView(R.id.tvNobility) as TextView).goneOrVisible(true)
        }
    }

    /**
     * Caps the banner at the qb_px_355 dimension or the screen width less 20dp, whichever is
     * smaller. For example, on a 1080 px screen where 20dp is 60 px, longWidth is 1020, so a
     * smaller dimension wins.
     */
    private fun updateLayoutWidth() {
        val shortWidth = ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_355)
        val longWidth = LuxScreenUtil.getScreenWidth() - LuxScreenUtil.dp2px(20f)
        layoutParams.width = min(shortWidth, longWidth)
    }

    override fun showNotice(path: String, notice: LiveRoomNotification) {
        // The background is loaded before bindNotice makes the banner visible. A non-APNG path
        // skips this banner by invoking nextBlock when it is set.
        if (APNGParser.isAPNG(path)) {
            EffectHelper.loadLocalImage(path, findCachedView(R.id.ivNobilityBg) as YppImageView)
            bindNotice(notice)
        } else {
            nextBlock?.let {
                it()
            }
        }
    }


    override fun onReset() {
        super.onReset()
        (findCachedView(R.id.ivNobilityBg) as YppImageView).apply {
            (drawable as? APNGDrawable)?.stop()
            setImageDrawable(null)
        }

    }
}
