/*
 * Renders one rocket-gift barrage row from the live_rocket_gift_notice layout. setData fills the
 * avatars, names, counts, gift icon, arrow and APNG background from a RocketGiftMessage. reset
 * stops the background animation and clears the drawable. All child views are reached through
 * findCachedView, which keeps each findViewById result by id.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.barrage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.extension.goneOrVisible
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.RocketGiftMessage
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.ixrovio.live.liveroom.giftcontainer.effect.barrage.base.BarrageItemView
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable
import kotlin.jvm.JvmOverloads

class RocketGiftItemView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : BarrageItemView<RocketGiftMessage>(R.layout.live_rocket_gift_notice, context, attributeSet, defStyleAttr) {

    override fun reset() {
        (findCachedView(R.id.ivRocketBg) as YppImageView).drawable.let {
            (it as? APNGDrawable)?.stop()
        }
        (findCachedView(R.id.ivRocketBg) as YppImageView).setImageDrawable(null)
    }

    override fun setData(data: RocketGiftMessage) {
        // These fonts are applied on every setData call, not once at construction.
        IconFontUtils.applyIconFont(findCachedView(R.id.tvArightArrow) as TextView)
        DinFontUtils.applyDinFont(findCachedView(R.id.tvRocketGiftCount) as TextView)
        DinFontUtils.applyDinFont(findCachedView(R.id.tvRocketGiftHitCount) as TextView)
        // Levels above 2, as read through intOrZero, use the qb_px_44 avatar size and the qb_px_36
        // anchor margin. For example, level 3 takes this branch, while level 2 or a null level
        // takes the qb_px_36 / qb_px_30 branch. Both branches set width, height and margin, so a
        // later setData with another level fully overwrites them.
        if (data.rocketGiftLevel.intOrZero > 2) {
            (findCachedView(R.id.ivUserAvatar) as YppImageView).layoutParams.width = ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_44)
            (findCachedView(R.id.ivUserAvatar) as YppImageView).layoutParams.height = ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_44)
            // 调整主播头像位置
            ((findCachedView(R.id.ivAnchorAvatar) as YppImageView).layoutParams as? ConstraintLayout.LayoutParams)?.let {
                it.marginStart = ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_36)
            }
        } else {
            (findCachedView(R.id.ivUserAvatar) as YppImageView).layoutParams.width = ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_36)
            (findCachedView(R.id.ivUserAvatar) as YppImageView).layoutParams.height = ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_36)
            // 调整主播头像位置
            ((findCachedView(R.id.ivAnchorAvatar) as YppImageView).layoutParams as? ConstraintLayout.LayoutParams)?.let {
                it.marginStart = ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_30)
            }
        }
        (findCachedView(R.id.ivUserAvatar) as YppImageView).loadString(data.avatar)
        (findCachedView(R.id.ivAnchorAvatar) as YppImageView).loadString(data.anchorAvatar)
        (findCachedView(R.id.tvUserName) as TextView).text = data.userNameSecret()
        // Builds the fixed prefix in live_CCFFFFFF followed by the anchor name, with a null name
        // becoming empty through stringOrEmpty.
        val ss = SpanUtils()
            .append("\u8d60\u9001 ").setForegroundColor(ResourceUtil.getColor(R.color.live_CCFFFFFF)).append(data.anchorName.stringOrEmpty)
        (findCachedView(R.id.tvRocketGiftName) as TextView).text = ss.create()
        // A null count hides this view. The
        // count is shown only when it is above 1.
        data.rocketGiftCount?.let {
            (findCachedView(R.id.tvRocketGiftCount) as TextView).visibleOrGone(it > 1)
            (findCachedView(R.id.tvRocketGiftCount) as TextView).text = it.toString()
        } ?: (findCachedView(R.id.tvRocketGiftCount) as TextView).visibleOrGone(false)
        // Unlike the gift count, a null hit count leaves this view unchanged. A non-null count is
        // visible only when above 0. Its text size is chosen between 16f and 18f by whether the
        // count exceeds 999, so 1000 and 999 fall on different sizes.
        data.rocketGiftHitCount?.let {
            (findCachedView(R.id.tvRocketGiftHitCount) as TextView).visibleOrGone(it > 0)
            (findCachedView(R.id.tvRocketGiftHitCount) as TextView).textSize = (it > 999).pickValue(16f, 18f)
            (findCachedView(R.id.tvRocketGiftHitCount) as TextView).text = ResourceUtil.getString(R.string.live_rocket_hit_count, it.toString())
        }
        (findCachedView(R.id.ivRocketGiftIcon) as YppImageView).loadString(data.rocketGiftIcon)
        (findCachedView(R.id.tvArightArrow) as TextView).goneOrVisible(LiveRepository.getInstance().isAnchorUid(data.uid) ||
                LiveRepository.getInstance().isSameLiveRoom(data.liveRoomId))
        // Loads the local file whose path RocketGiftBarrageView stored before enqueueing. A
        // missing path is passed as an empty string.
        EffectHelper.loadLocalImage(data.rocketBgPath.stringOrEmpty, findCachedView(R.id.ivRocketBg) as YppImageView)
    }

    override fun getType(): Int = 0

    /**
     * Lives as long as the view. Kotlin's getOrPut treats a stored null as absent, so an id that
     * findViewById cannot resolve is looked up again on every call.
     */
    private var viewCache = HashMap<Int, View?>()

    private fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            findViewById(id)
        }
    }

}
