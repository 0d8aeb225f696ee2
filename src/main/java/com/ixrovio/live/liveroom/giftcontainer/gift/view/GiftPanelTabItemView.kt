/*
 * Renders one gift-panel tab from an inflated layout whose tvTabName title and redDot view are
 * looked up once and then kept in viewCache by findCachedView. The pager calls onSelected and
 * onDeselected to switch the title colour, and selecting a tab also clears its red dot. The red
 * dot is keyed by tagId, so setTagId must run before refreshRedDot can find anything for this tab.
 * The content-bound getters report the title's text edges through IMeasurablePagerTitleView. Each
 * method first asks PatchDispatcher, and when that dispatch is supported it returns early, using
 * the dispatch result where a value is expected.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lib.reddot.RedDotManager
import com.velvatra.lux.component.tab.title.IMeasurablePagerTitleView
import com.velvatra.lux.component.tab.title.SimplePagerTitleView
import com.velvatra.lux.utils.dpToPxFloat
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.utils.LuxShapeBuilder

class GiftPanelTabItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IMeasurablePagerTitleView {
    /**
     * Created lazily by findCachedView; maps a view id to the view found under this layout.
     */
    @JvmField
    var viewCache: HashMap<Int, View?>? = null
    /**
     * Key passed to RedDotManager; it stays null until setTagId is called.
     */
    @JvmField
    var tagId: String? = null

    init {
        AppMethodBeat.i(100434)
        // Inflation must come before the first findCachedView call, otherwise tvTabName is not
        // found and the cast on the next line fails.
        inflate(context, R.layout.live_giftpanel_tab_item_view, this)
        (findCachedView(R.id.tvTabName) as SimplePagerTitleView).setTitleIsBold(true)
        AppMethodBeat.o(100434)
    }

    /**
     * 开始渐变状态
     *
     * @param index        分类下标
     * @param totalCount   分类Size
     * @param enterPercent 进入百分比
     * @param leftToRight  左 --> 右
     */
    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

    }

    /**
     * 完全离开的回调
     *
     * @param index        分类下标
     * @param totalCount   分类Size
     */
    override fun onDeselected(index: Int, totalCount: Int) {
        // When the dispatcher reports the call as supported, the local colour change is skipped
        // entirely.
        if (PatchDispatcher.dispatch(arrayOf<Any>(index, totalCount), this, false, 6615, 8).isSupported) {
            return
        }
        AppMethodBeat.i(100432)
        (findCachedView(R.id.tvTabName) as SimplePagerTitleView).setTextColor(getResColor(R.color.lux_c12_60))
        AppMethodBeat.o(100432)
    }

    /**
     * 完全进入的回调
     *
     * @param index        分类下标
     * @param totalCount   分类Size
     */
    override fun onSelected(index: Int, totalCount: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(index, totalCount), this, false, 6615, 9).isSupported) {
            return
        }
        AppMethodBeat.i(100433)
        (findCachedView(R.id.tvTabName) as SimplePagerTitleView).setTextColor(getResColor(R.color.lux_c42))
        // Selecting a tab hides the dot in RedDotManager and also removes the drawn background, so
        // the dot disappears once the tab is selected.
        clearRedDot()
        AppMethodBeat.o(100433)
    }

    /**
     * 离开百分比
     *
     * @param index        分类下标
     * @param totalCount   分类Size
     * @param leavePercent 离开百分比
     * @param leftToRight  左 --> 右
     */
    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

    }

    override fun getContentBottom(): Int {
        // A supported dispatch supplies the value directly, cast to Int.
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6615, 7)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(100431)
        // Top and bottom come straight from the title, unlike left and right, which are shifted by
        // this view's own left edge.
        var bottom: Int = (findCachedView(R.id.tvTabName) as SimplePagerTitleView).contentBottom
        AppMethodBeat.o(100431)
        return bottom
    }

    override fun getContentLeft(): Int {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6615, 4)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(100428)
        // Adds this view's left position to the title's contentLeft; e.g. a tab at left 200 whose
        // title reports contentLeft 12 returns 212.
        var contentLeft: Int = left + (findCachedView(R.id.tvTabName) as SimplePagerTitleView).contentLeft
        AppMethodBeat.o(100428)
        return contentLeft
    }

    override fun getContentRight(): Int {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6615, 6)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(100430)
        // Uses the same shift as getContentLeft: left 200 plus a contentRight of 88 gives 288.
        var contentRight: Int = left + (findCachedView(R.id.tvTabName) as SimplePagerTitleView).contentRight
        AppMethodBeat.o(100430)
        return contentRight
    }

    override fun getContentTop(): Int {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6615, 5)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(100429)
        var top: Int = (findCachedView(R.id.tvTabName) as SimplePagerTitleView).contentTop
        AppMethodBeat.o(100429)
        return top
    }

    fun findCachedView(id: Int): View? {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(id), this, false, 6615, 10)
        if (patchResult.isSupported) {
            return patchResult.result as View?
        }
        AppMethodBeat.i(100436)
        // The map is only created on the first lookup.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache?.get(id)
        // A null entry counts as a miss, so an id that is not in the layout is searched again with
        // findViewById on every call.
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        AppMethodBeat.o(100436)
        return view
    }

    fun refreshRedDot() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6615, 2).isSupported) {
            return
        }
        AppMethodBeat.i(100426)
        // The dot is only drawn when RedDotManager has info for tagId; otherwise the background is
        // left as it was, so an earlier dot stays until clearRedDot runs.
        if (RedDotManager.getInstance().getRedDotInfo(tagId) != null) {
            // The !! requires the layout to contain redDot, and a missing view throws here.
            findCachedView(R.id.redDot)!!.background = LuxShapeBuilder().corners(255, dpToPxFloat(3.0f)).solid(getResColor(R.color.live_FE2D55)).build()
        }
        AppMethodBeat.o(100426)
    }

    fun clearRedDot() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6615, 3).isSupported) {
            return
        }
        AppMethodBeat.i(100427)
        // Clears both the record in RedDotManager and the drawn background; a null tagId is passed
        // through as it is.
        RedDotManager.getInstance().hideRedDot(tagId)
        findCachedView(R.id.redDot)!!.background = null
        AppMethodBeat.o(100427)
    }

    fun setTagId(tagId: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(tagId), this, false, 6615, 1).isSupported) {
            return
        }
        AppMethodBeat.i(100425)
        // The id must be stored before refreshing because refreshRedDot reads tagId.
        this.tagId = tagId
        refreshRedDot()
        AppMethodBeat.o(100425)
    }

    fun setText(content: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(content), this, false, 6615, 0).isSupported) {
            return
        }
        AppMethodBeat.i(100424)
        (findCachedView(R.id.tvTabName) as SimplePagerTitleView).text = content
        AppMethodBeat.o(100424)
    }
}
