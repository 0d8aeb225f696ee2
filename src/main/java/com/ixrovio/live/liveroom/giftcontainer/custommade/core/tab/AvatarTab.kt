/*
 * Shows a list of avatar choices for a custom gift and writes the chosen avatar's price, type and
 * icon into the shared CustomGiftInfo. The list is inflated from a ViewStub on the first
 * getRecyclerView call, which also binds the adapter to the tab's CustomizationTab list, so
 * setRootView and setCustomizationTab must run first. onShow and onHide only toggle the list's
 * visibility. A click either clears the current selection or moves it to the clicked entry, and
 * each outcome goes through blockAvatar.
 */
package com.ixrovio.live.liveroom.giftcontainer.custommade.core.tab

import android.view.View
import android.view.ViewStub

import androidx.recyclerview.widget.RecyclerView

import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.custommade.adapter.AvatarAdapter
import com.ixrovio.live.liveroom.giftcontainer.custommade.bean.CustomizationTabInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.CustomGiftInfo
import com.velvatra.adapter.BaseQuickAdapter

class AvatarTab : BaseTab(), BaseQuickAdapter.OnItemClickListener {
    var selectedInfo: CustomizationTabInfo? = null
    private var recyclerView: RecyclerView? = null
    private val avatarAdapter by lazy { AvatarAdapter() }

    override fun getTabType(): TabType {
        return TabType.AVATAR
    }

    override fun onDestroy() {
        super.onDestroy()
        selectedInfo = null
        recyclerView = null
    }

    override fun onHide() {
        super.onHide()
        getRecyclerView()?.visibleOrGone(false)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val customizationTabInfoList = avatarAdapter.data
        val info = customizationTabInfoList[position]
        // Tapping the selected entry deselects it, and blockAvatar with its default arguments
        // resets the avatar fields.
        if (info.select) {
            info.select = false
            avatarAdapter.notifyDataSetChanged()
            blockAvatar()
        } else {
            customizationTabInfoList.forEach {
                // Entries match by both name and icon, so equal duplicates are all marked selected
                // and every other entry is cleared.
                it.select = info.name == it.name && info.icon == it.icon
            }
            avatarAdapter.notifyDataSetChanged()
            blockAvatar(info.price, info.type, info.icon)
        }
    }

    override fun onShow() {
        super.onShow()
        getRecyclerView()?.visibleOrGone(true)
    }

    private fun blockAvatar(
        avatarPrice: Int = 0,
        avatarType: Int = 0,
        avatarUrl: String = "",
    ) {
        // Read once because the getter returns a fresh instance on each call when none is
        // provided, so the check and the update must use the same object.
        val avatarGiftInfo = giftInfo
        // The gift info is left as is when both the type and the url match the current ones.
        if (avatarType == avatarGiftInfo.avatarType && avatarUrl == avatarGiftInfo.avatarUrl) {
            return
        }
        // If observe yields null, nothing is written.
        observe(CustomGiftInfo::class.java)?.set {
            avatarGiftInfo.apply {
                this.avatarPrice = avatarPrice
                this.avatarType = avatarType
                this.avatarUrl = avatarUrl
            }
        }
    }

    fun getRecyclerView(): RecyclerView? {
        if (recyclerView == null) {
            // The null check makes the stub inflate only once, since a ViewStub can be inflated a
            // single time.
            recyclerView = findView<ViewStub>(R.id.avatarStub)?.inflate() as RecyclerView?
            recyclerView?.setHasFixedSize(true)
            avatarAdapter.setOnItemClickListener(this)
            recyclerView?.adapter = avatarAdapter
            // A null list is passed through when no CustomizationTab has been set yet.
            avatarAdapter.setNewData(getCustomizationTab()?.list)
        }
        return recyclerView
    }
}
