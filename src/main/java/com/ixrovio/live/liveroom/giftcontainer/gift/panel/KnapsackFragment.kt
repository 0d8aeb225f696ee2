/*
 * Lists one tab's gifts in the gift panel, adding a row of sub-tab filter chips and a sort popup.
 * initData3 selects the first chip and fills the chip list. Tapping a chip reloads the tab's
 * cached gifts, filters them through filterGiftList and shows them through showGifts.
 * onGiftsLoaded reorders a mutable list in place using the current sortType, and the sort popup's
 * listener reapplies that order to the adapter's data. filterGiftList and showEmpty switch the
 * sort button on or off.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.panel

import android.os.Bundle
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.gift.adapter.GiftFiltrateAdapter
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDueTimeComparator
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftPriceComparator
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftSort
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftTabInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.partitionGifts
import com.ixrovio.live.liveroom.giftcontainer.gift.dataSource.GiftLocalDataSource
import com.ixrovio.live.liveroom.giftcontainer.gift.popwindow.GiftSortPopWindow
import com.velvatra.lux.utils.color
import com.velvatra.lux.utils.dp
import kotlinx.android.synthetic.main.live_fragment_gift.*

class KnapsackFragment : GiftFragment() {
    // Set in initData3 to the first chip's id; while it is null or 0, filterGiftList returns the
    // list unfiltered.
    private var selectedSubTabId: Int? = null

    private var sortType: GiftSort = GiftSort.PAST_DUE_TIME
    // Only read in onGiftsLoaded, where false leaves every list in its received order.
    private var sortEnabled: Boolean = true

    private val filtrateAdapter = GiftFiltrateAdapter()
    // Lazy, so the popup is only built on the first tap of tvSort.
    private val sortPopWindow: GiftSortPopWindow by lazy {
        GiftSortPopWindow(this@KnapsackFragment)
    }

    companion object {
        /**
         * The driver goes straight onto the instance and is not in the Bundle, so it is not
         * carried in the saved arguments.
         */
        fun newInstance(tabInfo: GiftTabInfo, giftId: Int, giftDriver: GiftDriver?): GiftFragment {
            val arguments = Bundle()
            val fragment = KnapsackFragment()
            fragment.driver = giftDriver
            arguments.putParcelable("tabInfo", tabInfo)
            arguments.putInt("giftId", giftId)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun initData3() {
        super.initData3()
        clFiltrate.visibleOrGone(true)
        tvSort.setOnClickListener {
            showSortPopupWindow()
            updateSortIcon(true)
        }
        rvFiltrate.setHasFixedSize(true)
        // With chips [A, B, C], A gets select = true, B and C false, and selectedSubTabId becomes
        // A's subTabId.
        tabInfo?.giftSubTabVOS?.forEachIndexed { index, subTabVO ->
            if (index == 0) {
                selectedSubTabId = subTabVO.subTabId
            }
            subTabVO.select = index == 0
        }
        filtrateAdapter.setOnItemClickListener { adapter, view, position ->
            selectSubTab(position)
        }
        rvFiltrate.setHasFixedSize(true)
        (rvFiltrate.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rvFiltrate.adapter = filtrateAdapter
        filtrateAdapter.setNewData(tabInfo?.giftSubTabVOS)
    }

    private fun selectSubTab(position: Int) {
        // Tapping the chip that is already selected does nothing; if no chip is marked,
        // lastPosition is -1.
        if (filtrateAdapter.data.indexOfFirst { it.select } == position) return
        val lastPosition = filtrateAdapter.data.indexOfFirst { it.select }
        filtrateAdapter.updateSelection(lastPosition, position)
        selectedSubTabId = filtrateAdapter.data.getOrNull(position)?.subTabId
        // Reloads from the cache, not the adapter, so gifts hidden by the previous chip come back;
        // a null tabId becomes 0.
        showGifts(filterGiftList(GiftLocalDataSource.loadGiftCache(tabInfo?.tabId.intOrZero())))
    }

    override fun onGiftsLoaded(list: List<GiftDetailInfo>?) {
        // If the cast gives null or the list is empty, nothing is reordered.
        val list = list as? MutableList<GiftDetailInfo>
        if (!sortEnabled || list.isNullOrEmpty()) return
        // 过期礼物排到最后
        val (acitves, staticGifts, expiredGifts) = list.partitionGifts()
        val sortGifts = staticGifts.toMutableList().apply {
            when (sortType) {
                GiftSort.PAST_DUE_TIME -> sortWith(GiftDueTimeComparator())
                GiftSort.PRICE -> sortWith(GiftPriceComparator())
                else -> {
                }
            }
        }
        list.clear()
        list.addAll(acitves)
        list.addAll(sortGifts)
        list.addAll(expiredGifts)
    }

    /**
     * @param sortEnable true礼物个数大于1，false礼物个数小于等于1
     * 设置筛选状态
     */
    private fun setSortEnable(sortEnable: Boolean) {
        // A disabled button also fades to 40% opacity over 180 ms.
        tvSort.isClickable = sortEnable
        tvSort.animate()
            .alpha(if (sortEnable) 1f else 0.4f)
            .setDuration(180)
            .start()
    }

    @JvmName("sortPopWindowOf") private fun getSortPopWindow() = sortPopWindow

    private fun showSortPopupWindow() {
        // Both listeners are set again each time the popup opens, replacing the earlier ones.
        getSortPopWindow()?.setDismissListener {
            updateSortIcon(false)
        }
        getSortPopWindow()?.setSortSelectListener {
            sortType = it
            // Sorts the adapter's current list in place, then sets it back on the adapter to
            // redraw it.
            giftAdapter.data.also { gifts ->
                onGiftsLoaded(gifts)
                giftAdapter.setNewData(gifts)
            }
        }
        getSortPopWindow()?.updateSortData(sortType, GiftSort.values().toList())
        // Example: a 60dp-wide tvSort gives an offset of -32dp.
        getSortPopWindow()?.setOffsetX(-(92f.dp - tvSort.measuredWidth))
        getSortPopWindow()?.showPopupWindow(tvSort)
    }

    /**
     * 更新排序icon 选中和默认
     */
    private fun updateSortIcon(selected: Boolean) {
        // Highlight colour and a 180° arrow while the popup is open; grey and 0° once it is
        // dismissed.
        val textColor = if (selected) R.color.lux_c42.color else R.color.live_9F9FA3.color
        tvSort.contentText = sortType.desc
        tvSort.apply {
            contentTv.setTextColor(textColor)
            iconFontTv.setTextColor(textColor)
            iconFontTv.animate()
                .rotation(if (selected) 180f else 0f)
                .setDuration(200)
                .start()
        }
    }

    fun showGifts(list: List<GiftDetailInfo>?) {
        if (list.isNullOrEmpty()) {
            showEmpty()
            return
        }
        // Only a non-empty list reaches here.
        markSelected(list, findDefaultSelectIndex(list))
        giftAdapter.setNewData(list)
    }

    override fun showEmpty() {
        giftAdapter.setNewData(null)
        giftAdapter.setEmptyView(R.layout.live_gift_empty_item_layout, rvGift)
        // The driver is told the list is empty.
        driver?.dispatchBizMsg(GiftBizMsg.GiftListEmptyMsg.instance)
        setSortEnable(false)
    }

    override fun filterGiftList(list: List<GiftDetailInfo>?): List<GiftDetailInfo>? {
        // Clears select on every incoming gift, including those the filter drops.
        list?.forEach { it.select = false }
        val data = if (selectedSubTabId.intOrZero() == 0) list else {
            list?.filter { it.subTabId == selectedSubTabId }
        }
        // Based on the unfiltered size: 5 gifts with 1 in the chosen sub-tab still enable sorting.
        setSortEnable(list?.size.intOrZero() > 1)
        return data
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
