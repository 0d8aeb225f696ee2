/*
 * Shows the gift price badge. bindGiftInfo hides all three price panels, then, depending on a
 * project config switch and the gift's price show type, reveals one panel, picks the red or purple
 * background and fills in the price texts. init inflates the layout, strikes through the
 * discounted original price, applies the icon font and loads both backgrounds once, so a bind only
 * toggles visibility and text. Views are looked up through findCachedView, and each method returns
 * early when PatchDispatcher reports the call as supported.
 */
package com.ixrovio.playwith.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.app.R
import com.ixrovio.baselive.extension.visibleOrInvisible
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lux.live.data.AnchorCarryGiftInfo
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 陪陪礼物区ICON控件
 */
class PlayWithMultiIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr){

    /**
     * Same id-to-view cache as in AnchorVideoView: the first request searches the hierarchy, later
     * ones read viewCache, and null results are searched again.
     */
    fun <T : View> findCachedView(id : Int): T? {
        val patchResult = PatchDispatcher.dispatch(arrayOf(id), this, false, 557, 4)
        if (patchResult.isSupported) {
            return patchResult.result as T
        }
        AppMethodBeat.i(45211);
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view : View? = viewCache?.get(id)
        if (view == null) {
            view = findViewById<T>(id)
            viewCache!![id] = view as View?
        }
        AppMethodBeat.o(45211);
        return view as T?
    }

    /**
     * Declared after findCachedView but before init, so it already holds null when init first uses
     * the cache.
     */
    var viewCache: HashMap<Int , View?>? = null

    /**
     * Type 2 shows the original-price panel on purple and type 3 the discount panel on red. Any
     * other type, or a null gift, shows the online panel on purple. When
     * didcriIconFixSetting(true) is false, the online panel is used and no prices are written.
     */
    fun bindGiftInfo(giftInfoVo: AnchorCarryGiftInfo?) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(giftInfoVo), this, false, 557, 0)
        if (patchResult.isSupported)
            return
        AppMethodBeat.i(45194);
        // Clearing all three panels first leaves exactly one visible after every bind, whatever
        // the previous item showed.
        hidePriceViews()
        if (ProjectConfigServiceImpl.didcriIconFixSetting(true)) {
            when {
                giftInfoVo?.carryGiftPriceShowType == 2 -> {
                    findCachedView<LinearLayout>(R.id.pwOrigin)!!.visibility = View.VISIBLE
                    showBackground(false)
                }
                giftInfoVo?.carryGiftPriceShowType == 3 -> {
                    findCachedView<LinearLayout>(R.id.pwDiscount)!!.visibility = View.VISIBLE
                    showBackground(true)
                }
                else -> {
                    findCachedView<FrameLayout>(R.id.pwOnline)!!.visibility = View.VISIBLE
                    showBackground(false)
                }
            }
            bindGiftPrice(giftInfoVo)
        } else {
            findCachedView<FrameLayout>(R.id.pwOnline)!!.visibility = View.VISIBLE
            showBackground(false)
        }
        AppMethodBeat.o(45194);
    }

    fun hidePriceViews() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 557, 3)
        if (patchResult.isSupported)
            return
        AppMethodBeat.i(45202);
        findCachedView<LinearLayout>(R.id.pwDiscount)!!.visibility = View.GONE
        findCachedView<LinearLayout>(R.id.pwOrigin)!!.visibility = View.GONE
        findCachedView<FrameLayout>(R.id.pwOnline)!!.visibility = View.GONE
        AppMethodBeat.o(45202);
    }

    /**
     * A null gift returns early and leaves the previous texts in place. Otherwise the texts are
     * written even for hidden panels, and originalPrice fills both the struck-through text and the
     * original-price panel.
     */
    fun bindGiftPrice(giftInfoVo: AnchorCarryGiftInfo?) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(giftInfoVo), this, false, 557, 1)
        if (patchResult.isSupported)
            return
        AppMethodBeat.i(45197);
        if (giftInfoVo == null) {
            AppMethodBeat.o(45197);
            return
        }
        findCachedView<TextView>(R.id.pwDiscountPrice)!!.text = giftInfoVo.discountPrice
        findCachedView<TextView>(R.id.pwDiscountOrigin)!!.text = giftInfoVo.originalPrice
        findCachedView<TextView>(R.id.pwOriginPrice)!!.text = giftInfoVo.originalPrice
        AppMethodBeat.o(45197);
    }

    /**
     * True shows the red background and hides the purple one, false does the reverse; both are set
     * on every call, so exactly one is ever shown.
     */
    fun showBackground(red: Boolean) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(red), this, false, 557, 2)
        if (patchResult.isSupported)
            return
        AppMethodBeat.i(45199);
        findCachedView<YppImageView>(R.id.pwBgRed)!!.visibleOrInvisible(red)
        findCachedView<YppImageView>(R.id.pwBgPurple)!!.visibleOrInvisible(!red)
        AppMethodBeat.o(45199);
    }

    init {
        AppMethodBeat.i(45205);
        View.inflate(context, R.layout.layout_play_with_multi_icon, this)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // This assignment adds strike-through to the paint flags; any other flags are
        // kept.
        findCachedView<TextView>(R.id.pwDiscountOrigin)!!.paint.apply { flags = flags or Paint.STRIKE_THRU_TEXT_FLAG }
        IconFontUtils.applyIconFont(findCachedView<TextView>(R.id.pwDiscountPriceFont))
        IconFontUtils.applyIconFont(findCachedView<TextView>(R.id.pwOriginPriceFont))
        // Both backgrounds are loaded once here with setLoopCount(0) and URLs returned by the
        // config settings for the given defaults; bindGiftInfo only switches which one is visible.
        findCachedView<YppImageView>(R.id.pwBgRed)?.setLoopCount(0)?.loadString(ProjectConfigServiceImpl.backgroundRedSetting("https://static.example/assets/gift_icon_bg_red.png"))
        findCachedView<YppImageView>(R.id.pwBgPurple)?.setLoopCount(0)?.loadString(ProjectConfigServiceImpl.backgroundPurpleSetting("https://static.example/assets/gift_icon_bg_purple.png"))
        AppMethodBeat.o(45205);
    }

    companion object
}
