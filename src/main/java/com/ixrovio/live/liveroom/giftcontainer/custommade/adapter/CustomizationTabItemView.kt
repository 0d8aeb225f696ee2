/*
 * Tab title view that inflates its own layout and hands text, color and measurement to an inner
 * SimplePagerTitleView with id tvTabName. Content bounds come from that inner view, and onSelected
 * and onDeselected switch its text color, while enter and leave progress is ignored. Every child
 * lookup goes through findChildView, which caches findViewById results per id.
 */
package com.ixrovio.live.liveroom.giftcontainer.custommade.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.mivomex.common.util.ResourceUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.component.tab.title.IMeasurablePagerTitleView
import com.velvatra.lux.component.tab.title.SimplePagerTitleView

import java.util.HashMap

class CustomizationTabItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IMeasurablePagerTitleView {

    /**
     * Per-id cache of child views, created on the first lookup.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        AppMethodBeat.i(94539)
        // The layout is inflated into this view itself, so the child lookups below search it. Each
        // later cast requires the ids to be present with the expected types.
        inflate(context, R.layout.live_customization_tab_item_view, this)
        AppMethodBeat.o(94539)
    }

    override fun getContentLeft(): Int {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5901, 2)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(94530)
        // The inner view's content edge is offset by this view's left to express it in the
        // parent's coordinates, e.g. left 120 plus contentLeft 8 gives 128.
        val textTotalLeft = left + (findChildView(R.id.tvTabName) as SimplePagerTitleView).contentLeft
        AppMethodBeat.o(94530)
        return textTotalLeft
    }

    override fun getContentTop(): Int {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5901, 3)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(94532)
        // Unlike left and right, no offset from this view's top is added; the inner view's value
        // is returned as is.
        val contentTop = (findChildView(R.id.tvTabName) as SimplePagerTitleView).contentTop

        AppMethodBeat.o(94532)
        return contentTop
    }

    override fun getContentRight(): Int {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5901, 4)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(94534)
        // Shifted by this view's left in the same way as getContentLeft.
        val contentRight = left + (findChildView(R.id.tvTabName) as SimplePagerTitleView).contentRight
        AppMethodBeat.o(94534)
        return contentRight
    }

    override fun getContentBottom(): Int {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5901, 5)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(94535)
        val contentBottom = (findChildView(R.id.tvTabName) as SimplePagerTitleView).contentBottom
        AppMethodBeat.o(94535)
        return contentBottom
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        //nothing
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(index, totalCount), this, false, 5901, 6).isSupported) {
            return
        }
        AppMethodBeat.i(94536)
        (findChildView(R.id.tvTabName) as SimplePagerTitleView).setTextColor(ResourceUtil.getColor(R.color.lux_c12_50))
        AppMethodBeat.o(94536)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(index, totalCount), this, false, 5901, 7).isSupported) {
            return
        }
        AppMethodBeat.i(94537)
        (findChildView(R.id.tvTabName) as SimplePagerTitleView).setTextColor(ResourceUtil.getColor(R.color.lux_c12))
        AppMethodBeat.o(94537)
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        //nothing
    }

    fun findChildView(id: Int): View? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(id), this, false, 5901, 8)
        if (result.isSupported) {
            return result.result as View?
        }
        AppMethodBeat.i(94543)
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        // A stored null counts as a miss, so an id absent from the layout is looked up again on
        // every call; a found view comes from the map afterwards.
        var childView = viewCache!![id]
        if (childView == null) {
            childView = findViewById(id)
            viewCache!![id] = childView
        }
        AppMethodBeat.o(94543)
        return childView
    }

    /**
     * Requires tvTabName to resolve to a SimplePagerTitleView. The non-null cast throws if the
     * lookup returns null or another type, as in every method here that uses it.
     */
    fun setText(content: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(content), this, false, 5901, 0).isSupported) {
            return
        }
        AppMethodBeat.i(94526)
        (findChildView(R.id.tvTabName) as SimplePagerTitleView).run {
            text = content
        }
        AppMethodBeat.o(94526)
    }

    /**
     * A null drawable clears the icon, as ImageView.setImageDrawable(null) does.
     */
    fun setCheckIcon(drawable: Drawable?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(drawable), this, false, 5901, 1).isSupported) {
            return
        }
        AppMethodBeat.i(94528)
        (findChildView(R.id.ivCheckIcon) as ImageView).setImageDrawable(drawable)
        AppMethodBeat.o(94528)
    }
}
