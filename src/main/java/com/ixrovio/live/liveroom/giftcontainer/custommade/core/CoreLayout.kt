/*
 * Builds and runs the customization tabs of a gift dialog. bindGiftInfo turns each customList
 * entry into a strip title and a matching tab panel that shares this root view, then selects the
 * first entry. Selecting shows the panel of the chosen type, hides the rest and redraws every
 * strip item's check icon, which appears only when the matching part of giftInfo is filled. An
 * observer on CustomGiftInfo redraws the selected item's icon when that info changes. setRootView
 * must run before bindGiftInfo, and onDestroy releases the panels and the observer.
 */
package com.ixrovio.live.liveroom.giftcontainer.custommade.core

import android.app.Dialog
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager

import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.custommade.adapter.CustomizationTabAdapter
import com.ixrovio.live.liveroom.giftcontainer.custommade.adapter.CustomizationTabItemView
import com.ixrovio.live.liveroom.giftcontainer.custommade.bean.CustomizationGiftInfo
import com.ixrovio.live.liveroom.giftcontainer.custommade.bean.CustomizationTab
import com.ixrovio.live.liveroom.giftcontainer.custommade.core.tab.AvatarTab
import com.ixrovio.live.liveroom.giftcontainer.custommade.core.tab.BaseTab
import com.ixrovio.live.liveroom.giftcontainer.custommade.core.tab.SculptTab
import com.ixrovio.live.liveroom.giftcontainer.custommade.core.tab.TabType
import com.ixrovio.live.liveroom.giftcontainer.custommade.core.tab.WordsTab
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.CustomGiftInfo
import com.mivomex.common.util.ResourceUtil
import com.velvatra.lux.component.tab.CommonNavigatorAdapter
import com.velvatra.lux.component.tab.LuxTabLayout
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.pattern.IObserver
import com.velvatra.tracker.YppTracker

import java.util.LinkedList

class CoreLayout : BaseTab() {

    /**
     * Kept in customList order, so index i names the same entry here, in the strip titles and
     * among the strip's child views.
     */
    private val tabs = LinkedList<BaseTab>()
    private var tabLayout: LuxTabLayout? = null
    /**
     * Stays null until the first selectTab call, so the observer matches no tab before then.
     */
    private var selectedType: TabType? = null

    private val observer = object : IObserver<CustomGiftInfo>{

        override fun onChanged(info: CustomGiftInfo?) {
            // The tab strip's index does not follow tab clicks, so the shown tabs are found by type.
            tabs.forEachIndexed { i, tab ->
                if (tab.getTabType() == selectedType) {
                    // For example, if the selected type is WORDS and words becomes non-empty, this
                    // WORDS item now shows the checked icon.
                    updateCheckIcon(true, findItemView(i), tab.getTabType())
                }
            }
        }
    }


    override fun setRootView(rootView: ViewGroup?) {
        super.setRootView(rootView)
        tabLayout = findView(R.id.customLuxTab)
        // The observer is registered here and removed in onDestroy.
        observe(CustomGiftInfo::class.java).addObserver(observer)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Later findItemView calls return null once this is cleared, so icon updates do nothing.
        tabLayout = null
        tabs.forEach {
            it.onDestroy()
        }
        tabs.clear()
        observe(CustomGiftInfo::class.java).removeObserver(observer)
    }

    fun bindGiftInfo(info: CustomizationGiftInfo) {
        val data = buildTabs(info)
        tabLayout?.let {
            val adapter = CustomizationTabAdapter(data)
            adapter.addOnTabClickListener(object : CommonNavigatorAdapter.OnTabClickListener {
                override fun onTabClick(i: Int) {
                    // The clicked strip position is also the customList index, because the titles
                    // were added in that order.
                    selectTab(info.customList[i])
                }

            })
            it.adapter = adapter
        }
        // With an empty list nothing is selected, and selectedType stays null.
        if(info.customList.isNotEmpty()){
            selectTab(info.customList[0])
        }
    }

    private fun buildTabs(info: CustomizationGiftInfo): ArrayList<String> {
        val data = ArrayList<String>()
        info.customList.forEach {
            data.add(it.title)
            val tab  = when(TabType.fromType(it.type)) {
                TabType.SCULPT -> SculptTab()
                TabType.WORDS -> WordsTab()
                TabType.AVATAR -> AvatarTab()
            }
            // This needs the root view, so setRootView must have been called on this layout first.
            tab.setRootView(this.getRootView())
            tab.setCustomizationTab(it)
            tabs.add(tab)
        }
        return data
    }

    private fun selectTab(it: CustomizationTab) {
        selectedType = TabType.fromType(it.type)
        // Tabs are matched by type, not by position, so two entries of the same type are shown or
        // hidden together.
        tabs.forEachIndexed { i, tab ->
            val tabView = findItemView(i)
            if (selectedType == tab.getTabType()) {
                tab.onShow()
                updateCheckIcon(true, tabView, tab.getTabType())
            } else {
                tab.onHide()
                updateCheckIcon(false, tabView, tab.getTabType())
            }
        }
    }

    private fun updateCheckIcon(checked: Boolean, tabView: CustomizationTabItemView?, panelType: TabType) {
        val giftInfo = giftInfo
        // serviced is true when the giftInfo part for this panel type is non-empty.
        var serviced = false
        when (panelType) {
            TabType.WORDS -> {
                serviced = giftInfo.words.isNotEmpty()
            }
            TabType.SCULPT -> {
                serviced = giftInfo.sculpt.isNotEmpty()
            }
            TabType.AVATAR -> {
                serviced = giftInfo.avatar.isNotEmpty()
            }
        }
        // For example, a WORDS item with non-empty words shows the checked icon when selected and
        // the unchecked icon otherwise. With empty words it shows no icon at all.
        if (serviced) {
            val resId = pickValue(checked,
                    R.drawable.live_customization_checked_icon,
                    R.drawable.live_customization_un_checked_icon)
            val drawable = ResourceUtil.getDrawable(resId)
            tabView?.setCheckIcon(drawable)
        } else {
            tabView?.setCheckIcon(null)
        }
    }

    private fun findItemView(i: Int): CustomizationTabItemView? {
        // Returns null when the strip is gone, when i has no child view, or when the child view is
        // another type.
        return tabLayout?.titleContainer?.getChildAt(i) as? CustomizationTabItemView
    }

    /**
     * 埋点数据上报 礼物点击
     */
    fun trackGiftClick(giftId: String, source: String) {
        val parameter = HashMap<String, String>(2)
        parameter["gift_id"] = giftId
        parameter["source"] = source
        // The element and page IDs are fixed strings. Only the gift id and the source change from
        // call to call.
        YppTracker.trackClickWithParams("ElementId-6C4629AA", "PageId-H89A69BG", parameter)
    }

    /**
     * 展开赠送礼物面板
     */
    fun postOpenGiftPanel(source: String, giftId: Int, tabId: Int) {
        // Only source "1" opens the gift panel. Any other source does nothing.
        if (TextUtils.equals(source, "1")) {
            val event = LiveEvent.OpenGiftPanelEvent(giftId = giftId, tabId = tabId)
            LiveHelper.postEvent(event)
        }
    }

    /**
     * 配置Dialog
     */
    fun configureDialogWindow(dialog: Dialog?) {
        dialog?.window?.run {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            decorView.setPadding(0, 0, 0, 0)
            // Setting attributes again makes the window apply the bottom gravity and the
            // full-screen width and height.
            attributes = attributes.apply {
                gravity = Gravity.BOTTOM
                width = LuxScreenUtil.getScreenWidth()
                height = LuxScreenUtil.getScreenHeight()
            }
        }
    }

}
