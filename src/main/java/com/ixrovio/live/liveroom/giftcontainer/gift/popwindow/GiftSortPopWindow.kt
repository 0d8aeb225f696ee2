/*
 * Shows a drop-down list of gift sort options, highlights the current one and reports the user's
 * pick. The init block builds the list adapter once, and updateSortData then gives it the current
 * choice and the options. A tap passes the chosen GiftSort to the select listener and then closes
 * the popup. The popup's own dismissal is passed on to the dismiss listener. Both listeners are
 * optional, and each setter call replaces the previous one.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.popwindow

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftSort
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.dp2px
import com.velvatra.lux.utils.dp2pxFloat
import com.velvatra.lux.utils.resColor
import com.velvatra.popup.BasePopupWindow
import com.velvatra.popup.util.animation.AnimationHelper
import com.velvatra.popup.util.animation.TranslationConfig

class GiftSortPopWindow(fragment: Fragment) : BasePopupWindow(fragment) {

    private var sortSelectListener: ((GiftSort) -> Unit)? = null
    private var dismissListener: (() -> Unit)? = null
    private var sortAdapter: SortAdapter? = null

    init {
        // A default ColorDrawable is transparent, so only the rounded shape set on the content
        // view below is visible.
        setBackgroundDrawable(ColorDrawable())
        // Applies a vertical offset of 6dp to the popup's position.
        setOffsetY(dp2px(6.0f))

        getContentView()?.background =
            LuxShapeBuilder().solid(resColor(R.color.live_23232B))
                .corner(255, dp2pxFloat(8.0f)).build()
        findViewById<RecyclerView>(R.id.rvSort).also {
            it.setHasFixedSize(true)
            sortAdapter = SortAdapter()
            // Reads the tapped item from the adapter data, and a missing or null item does
            // nothing. The select listener runs before the dismiss call, so the caller gets the
            // pick first.
            sortAdapter?.setOnItemClickListener { _, _, position ->
                (sortAdapter?.data?.get(position) as GiftSort?)?.let { selectedSort ->
                    sortSelectListener?.invoke(selectedSort)
                    if (getPopupWindow()?.isShowing.booleanOrFalse) {
                        getPopupWindow()?.dismiss()
                    }
                }
            }
            it.adapter = sortAdapter
        }

        // Passes the popup's dismissal to the listener given to setDismissListener, if one was
        // set.
        setOnDismissListener(object : OnDismissListener() {
            override fun onDismiss() {
                dismissListener?.invoke()
            }
        })
    }

    fun setSortSelectListener(block: (GiftSort) -> Unit) {
        this.sortSelectListener = block
    }

    fun setDismissListener(block: () -> Unit) {
        this.dismissListener = block
    }

    /**
     * The selection is set before the new data, so the rebind colours the right row. It is matched
     * by identity, so currentSortType must be the same object as one in data, not an equal copy.
     */
    fun updateSortData(currentSortType: GiftSort, data: List<GiftSort>) {
        sortAdapter?.also {
            sortAdapter?.selectedSort = currentSortType
            sortAdapter?.setNewData(data)
        }
    }

    override fun createContentView(): View {
        return createPopupById(R.layout.live_gift_sort_popwindow_layout)
    }

    override fun createShowAnimation(): Animation {
        return AnimationHelper.AnimationBuilder().withTranslation(TranslationConfig.FROM_TOP).toShow()
    }

    override fun createDismissAnimation(): Animation {
        return AnimationHelper.AnimationBuilder().withTranslation(TranslationConfig.TO_TOP).toDismiss()
    }

    inner class SortAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.live_sort_gift_item) {

        var selectedSort: GiftSort? = null

        override fun convert(helper: BaseViewHolder, item: Any?) {
            bindItem(helper!!, item!! as GiftSort)
        }

        /**
         * The item view is expected to be a TextView, and nothing is bound otherwise. The selected
         * sort gets colour lux_c42 and every other sort gets lux_c12.
         */
        fun bindItem(helper: BaseViewHolder, item: GiftSort) {
            (helper.itemView as? TextView)?.also {
                it.text = item.desc
                it.setTextColor(
                    resColor(
                        if (selectedSort === item) R.color.lux_c42
                        else R.color.lux_c12
                    )
                )
            }
        }
    }

    companion object

}
