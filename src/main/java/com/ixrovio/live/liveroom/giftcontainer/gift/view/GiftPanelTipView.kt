/*
 * Decides whether a one-time usage tip animation is shown for the gift described by a
 * GiftDetailInfo, using a BagGuide obtained from Provider. The first call that matches the guide's
 * target gift marks the guide as shown, loads a looped raw resource into ivGiftPanelTips and
 * passes true to visibleOrGone. Later calls, once hasShowedGuideUseBubble is set or when there is
 * no guide, keep the tip only for the guide's giftId while it is already visible, and hide it
 * otherwise. Views are looked up once through findCachedView and kept in viewCache.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.BagGuide
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.elralix.imageviewcloud.YppImageCloudView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

class GiftPanelTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Filled lazily by findCachedView and keyed by view id.
     */
    @JvmField
    var viewCache: HashMap<Int, View?>? = null

    init {
        AppMethodBeat.i(100439)
        LayoutInflater.from(context).inflate(R.layout.live_gift_panel_tip_view, this)
        AppMethodBeat.o(100439)
    }

    fun findCachedView(id: Int): View? {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(id), this, false, 6616, 1)
        if (patchResult.isSupported) {
            return patchResult.result as View?
        }
        AppMethodBeat.i(100441)
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache?.get(id)
        // A missing id stores null, which reads back as a miss, so that id is searched again on
        // every call.
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        AppMethodBeat.o(100441)
        return view
    }

    fun updateGuideTip(info: GiftDetailInfo) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(info), this, false, 6616, 0).isSupported) {
            return
        }
        AppMethodBeat.i(100438)
        val guide = Provider.instance.acquire(BagGuide::class.java)
        // Only an unshown guide can trigger the tip, and the flag is set on the guide object
        // itself, so the bubble appears at most once for each guide instance.
        if (guide != null && !guide.hasShowedGuideUseBubble) {
            val guideType = guide.guideType
            // For guideType 1 the gift is compared with guideGiftId, for guideType 0 (the else
            // branch) with nobleCardId, and any other type falls through to hiding. E.g. guideType
            // 1, guideGiftId 7 and info.giftId 7 loads the experience-card tip.
            if (guideType == null || guideType != 0) {
                val guideType2 = guide.guideType
                if (guideType2 != null && guideType2 == 1) {
                    val guideGiftId = guide.guideGiftId
                    if (guideGiftId != null && guideGiftId == info.giftId) {
                        guide.hasShowedGuideUseBubble = true
                        val view = findCachedView(R.id.ivGiftPanelTips) as YppImageCloudView?
                        view?.loadResourceLooped(R.raw.live_gift_guide_experience_card_use_tips, 0)
                        visibleOrGone(true)
                        // Each early return calls AppMethodBeat.o first, so the pair opened at the
                        // top stays balanced.
                        AppMethodBeat.o(100438)
                        return
                    }
                }
            } else {
                val nobleCardId = guide.nobleCardId
                if (nobleCardId != null && nobleCardId == info.giftId) {
                    guide.hasShowedGuideUseBubble = true
                    val view = findCachedView(R.id.ivGiftPanelTips) as YppImageCloudView?
                    view?.loadResourceLooped(R.raw.live_noble_experience_card_use_tips, 0)
                    visibleOrGone(true)
                    AppMethodBeat.o(100438)
                    return
                }
            }
            // Reached when an unshown guide does not match this gift.
            visibleOrGone(false)
            AppMethodBeat.o(100438)
            return
        }
        // From here on, the guide is either null or already shown.
        val guideType = guide?.guideType
        if (guideType == null || guideType != 0) {
            val guideType2 = guide?.guideType
            // A null guide, or a type other than 0 or 1, hides the tip.
            if (guideType2 == null || guideType2 != 1) {
                visibleOrGone(false)
                AppMethodBeat.o(100438)
                return
            }
        }
        // Visibility 0 is View.VISIBLE, so the tip stays only if it is already showing and the
        // gift equals guide.giftId; switching to another gift hides it.
        if (info.giftId != guide?.giftId || visibility != 0) {
            visibleOrGone(false)
        }
        AppMethodBeat.o(100438)
    }

}
