/*
 * Shows a popup where the user picks a batch quantity for a gift, with an optional custom-quantity
 * entry. The init block styles the popup, binds the list adapter, and wires both kinds of taps.
 * Each tap first calls SelectCountListener and then dismisses the popup. Callers pass the options
 * through setNumbers, which sets whether the custom entry is shown and replaces the list.
 * BatchNumAdapter draws each GiftNumber row. It highlights rows whose isSelect is true and shows
 * the label either as text plus a tag image or as a single image.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.popwindow

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftNumber
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.colorOf
import com.velvatra.lux.utils.dp
import com.velvatra.lux.utils.dpFloat
import com.velvatra.popup.BasePopupWindow
import com.velvatra.popup.util.animation.AnimationHelper
import com.velvatra.popup.util.animation.TranslationConfig

class GiftBatchNumPopupWindow(fragment: DialogFragment) : BasePopupWindow(fragment) {

    /**
     * Null until setSelectCountListener is called. Taps still dismiss the popup but report
     * nothing.
     */
    private var selectCountListener: SelectCountListener? = null

    private var recyclerView: RecyclerView? = null
    private var customNumView: TextView? = null

    private var batchNumAdapter: BatchNumAdapter? = null

    init {
        AppMethodBeat.i(99958)
        //设置透明背景
        setBackground(ColorDrawable())
        // The popup content gets a dark translucent fill with 8dp rounded corners. The default
        // popup background is replaced with a transparent ColorDrawable.
        getContentView()?.background = LuxShapeBuilder().solid(colorOf(R.color.live_F0222232))
            .corner(255, 8f.dpFloat)
            .build()

        setPopupGravity(Gravity.TOP)
        // The offset is negative 6dp on the vertical axis, together with top gravity.
        setOffsetY((-6f).dp)
        recyclerView = findViewById(R.id.rvBatchNum)
        customNumView = findViewById(R.id.tvCustomNum)

        //背景
        customNumView?.background = LuxShapeBuilder().solid(colorOf(R.color.live_0AFFFFFF))
            .corner(255, 12f.dpFloat)
            .build()

        // Changes to the adapter's contents do not resize the RecyclerView itself.
        recyclerView?.setHasFixedSize(true)

        batchNumAdapter = BatchNumAdapter()
        recyclerView?.adapter = batchNumAdapter

        batchNumAdapter?.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val giftNumber = adapter.data[position] as? GiftNumber ?: return@OnItemClickListener
                // The listener is notified before dismiss(), so it gets the choice while the popup
                // is still showing.
                selectCountListener?.onSelectNumber(giftNumber)
                dismiss()

            }

        customNumView?.setOnClickListener {
            // Only reports that custom input was requested. Any custom number entry is up to the
            // listener.
            selectCountListener?.onSelectCustom()
            dismiss()
        }
        AppMethodBeat.o(99958)
    }

    override fun onCreateContentView(): View {
        AppMethodBeat.i(99957)
        val contentView = createPopupById(R.layout.live_gift_batch_num_popupwindow_layout)
        AppMethodBeat.o(99957)
        return contentView
    }

    override fun createDismissAnimation(): Animation {
        AppMethodBeat.i(99956)
        val animation =
            AnimationHelper.AnimationBuilder().withTranslation(TranslationConfig.TO_BOTTOM)
                .toDismiss()
        AppMethodBeat.o(99956)

        return animation
    }

    override fun createShowAnimation(): Animation {
        AppMethodBeat.i(99954)
        val animation =
            AnimationHelper.AnimationBuilder().withTranslation(TranslationConfig.FROM_BOTTOM)
                .toShow()
        AppMethodBeat.o(99954)

        return animation
    }

    fun setSelectCountListener(selectCountListener: SelectCountListener) {
        AppMethodBeat.i(99948)
        this.selectCountListener = selectCountListener
        AppMethodBeat.o(99948)
    }

    /**
     * Sets the custom entry's visibility first, then replaces the whole list. An empty list shows
     * no rows.
     */
    fun setNumbers(customizeOption: Boolean, numbers: List<GiftNumber>) {
        AppMethodBeat.i(99950)
        setCustomizeOptionVisible(customizeOption)
        batchNumAdapter?.setNewData(numbers)
        AppMethodBeat.o(99950)
    }

    fun setCustomizeOptionVisible(customizeOption: Boolean) {
        AppMethodBeat.i(99952)

        // When customizeOption is false, the entry is gone and takes no layout space.
        customNumView?.visibleOrGone(customizeOption)
        AppMethodBeat.o(99952)
    }


    inner class BatchNumAdapter :
        BaseQuickAdapter<GiftNumber, BaseViewHolder>(R.layout.live_item_batch_reward_number) {
        /**
         * Every branch here sets each view's state for both cases, because rows are reused. A row
         * that earlier showed a selected or image-labelled item would otherwise keep that look.
         */
        override fun convert(holder: BaseViewHolder, item: GiftNumber) {
            AppMethodBeat.i(99944)

            holder.itemView.findViewById<ConstraintLayout>(R.id.rootContainer).background =
                if (item.isSelect) {
                    LuxShapeBuilder().solid(colorOf(R.color.live_14FF7340))
                        .corner(255, 6f.dpFloat)
                        .stroke(1f.dp, colorOf(R.color.live_FF6127))
                        .build()
                } else {
                    null
                }



            // The DIN font is applied to the number text on every bind.
            DinFontUtils.applyDinFont(holder.itemView.findViewById(R.id.tvNum))
            holder.itemView.findViewById<TextView>(R.id.tvNum).text =
                item.number.toString()

            // With no depictImg (null or empty), the row shows the depict text plus tagImg.
            // Otherwise depictImg replaces the text, and the tag image is cleared.
            if (item.depictImg.isNullOrEmpty()) {
                holder.itemView.findViewById<YppImageView>(R.id.tvTagImg)
                    .loadString(item.tagImg)
                holder.itemView.findViewById<YppImageView>(R.id.tvNumImg).visibleOrGone(false)
                holder.itemView.findViewById<TextView>(R.id.tvNumName).visibleOrGone(true)
                holder.itemView.findViewById<TextView>(R.id.tvNumName).text = item.depict
            } else {

                holder.itemView.findViewById<YppImageView>(R.id.tvTagImg).setImageDrawable(null)
                holder.itemView.findViewById<YppImageView>(R.id.tvNumImg).visibleOrGone(true)
                holder.itemView.findViewById<TextView>(R.id.tvNumName).visibleOrGone(false)
                holder.itemView.findViewById<YppImageView>(R.id.tvNumImg)
                    .loadString(item.depictImg)
            }

            AppMethodBeat.o(99944)
        }

    }

    /**
     * Receives the user's choice. The popup dismisses itself right after either call.
     */
    interface SelectCountListener {
        fun onSelectNumber(giftNumber: GiftNumber)

        fun onSelectCustom()
    }

}
