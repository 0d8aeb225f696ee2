/*
 * Shows a dropdown popup that lists gift count choices in a RecyclerView, with an optional
 * custom-count row. The constructor inflates the layout once. It also wires the item clicks and
 * the custom-row click to whichever SelectCountListener the latest show call stored, and each of
 * these clicks closes the popup. show sets that listener, the data and a height derived from the
 * row count, then anchors the popup under the parent view. markSelected and insertClearNumber
 * prepare the list before show is called.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.gift.adapter.GiftNumberAdapter
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftNumber
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.base.ScreenUtil

/**
 * 礼物连击数popwindow
 */
class GiftNumberPopWindow(context: Context) {

    /**
     * Built once in init and reused by every show and dismiss call.
     */
    private var popupWindow: PopupWindow? = null
    private var recyclerView: RecyclerView? = null
    private var customNumView: TextView? = null
    private var numberAdapter: GiftNumberAdapter? = null
    /**
     * Replaced on each show, so clicks reach only the most recent caller's listener.
     */
    private var selectCountListener: SelectCountListener? = null

    companion object {
        fun create(context: Context) = GiftNumberPopWindow(context)
    }

    init {
        val popView = View.inflate(context, R.layout.live_gift_window_list, null)
        popupWindow = PopupWindow(popView)
        popupWindow?.apply {
            width = ScreenUtil.dp2px(context, 136F)
            isOutsideTouchable = true
            // A background drawable is set so that outside touches can dismiss the window together
            // with isOutsideTouchable.
            setBackgroundDrawable(ColorDrawable())
        }

        recyclerView = popView.findViewById(R.id.rlvGiftNum)
        customNumView = popView.findViewById(R.id.tvCustomNum)

        recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
        }

        numberAdapter = GiftNumberAdapter(null)
        recyclerView?.adapter = numberAdapter
        // A row whose data is not a GiftNumber is ignored, and the popup stays open.
        numberAdapter?.setOnItemClickListener { adapter, _, position ->
            val giftNumber = adapter.data[position] as? GiftNumber
            giftNumber?.let {
                selectCountListener?.onCountSelected(it.number)
                dismiss()
            }
        }
        customNumView?.setOnClickListener {
            selectCountListener?.onCustomCountClick()
            dismiss()
        }

    }

    /**
     * The listener and data are set before the popup appears, so a click can never hit a stale
     * list.
     */
    fun show(parentView: View, numbers: List<GiftNumber>, onDismissListener: PopupWindow.OnDismissListener, listener: SelectCountListener, showCustomNum: Boolean
    ) {
        setCustomNumVisible(showCustomNum)
        selectCountListener = listener
        numberAdapter?.setNewData(numbers)
        val height = calcPopupHeight(showCustomNum, numbers.size)
        popupWindow?.height = height
        popupWindow?.setOnDismissListener(onDismissListener)
        // The negative y offset pulls the popup up 8dp so it overlaps the bottom of the anchor.
        popupWindow?.showAsDropDown(parentView, 0, -LuxScreenUtil.dp2px(8f))
        popupWindow?.isFocusable = true
    }

    /**
     * Example: with the custom row and 5 numbers, height is 48dp + 5 × 32dp = 208dp; without the
     * custom row it is 14dp + 160dp = 174dp, each term converted to px separately.
     */
    private fun calcPopupHeight(showCustomNum: Boolean, size: Int): Int {
        //上下padding
        var height = LuxScreenUtil.dp2px(if (showCustomNum) 48f else 14f)
        //每行item的高度
        height += LuxScreenUtil.dp2px(32f) * size
        return height
    }

    private fun setCustomNumVisible(b: Boolean) {
        customNumView?.visibility = if (b) View.VISIBLE else View.GONE
    }

    /** 标记哪个数据是被选中的 */
    fun markSelected(targetCount: Int, numbers: MutableList<GiftNumber>) {
        // Every entry equal to targetCount is flagged and all others are cleared, so duplicates
        // would all show as selected.
        for (data in numbers) {
            data.isSelect = targetCount == data.number
        }
    }

    /** 拼装带清除库存的数据,不影响外部数据，新创建一个数据源 */
    fun insertClearNumber(
        numbers: List<GiftNumber>,
        clearNum: Int
    ): List<GiftNumber> {
        // Copies the list so the caller's list is not resized or reordered; the GiftNumber
        // elements themselves are shared.
        val newDatas = ArrayList(numbers)
        val sameNumber = numbers.find { it.number == clearNum }
        // Inserts only when clearNum is positive and not already listed. Example: [100, 10, 1]
        // with clearNum 37 becomes [100, 37, 10, 1].
        if (clearNum > 0 && sameNumber == null) {
            //自动添加清除库存按钮
            newDatas.add(GiftNumber(clearNum, "清空库存"))
            // Sorting happens only after an insert; otherwise the input order is kept.
            newDatas.sortByDescending { it.number }
        }
        return newDatas
    }

    interface SelectCountListener {
        fun onCountSelected(count: Int)

        fun onCustomCountClick()
    }

    /**
     * Checking isShowing makes repeated calls do nothing.
     */
    fun dismiss() {
        popupWindow?.apply {
            if (isShowing) {
                dismiss()
            }
        }
    }
}
