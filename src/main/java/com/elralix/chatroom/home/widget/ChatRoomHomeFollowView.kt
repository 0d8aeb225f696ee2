/*
 * Shows a titled horizontal list of host recommendations for a tab. bindData stores the tab name
 * and passes the model's list to the base class's lazy setup, which creates a
 * ChatRoomHomeHostAdapter. Its own click handling accepts only HostRecommendVO items and sends its
 * own tracking element id. The parameters for that event pair the stored tab name with the clicked
 * room id.
 */
package com.elralix.chatroom.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.ChatRoomRouterHelper
import com.elralix.chatroom.home.R
import com.elralix.chatroom.home.adapter.ChatRoomHomeHostAdapter
import com.elralix.chatroom.home.model.HostRecommendModel
import com.elralix.chatroom.home.model.HostRecommendVO
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.tracker.YppTracker

/**
 * @Description 关注列表 RecyclerView
 */
class ChatRoomHomeFollowView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : ChatRoomHomeBaseRecommendView(context, attrs, defStyleAttr), BaseQuickAdapter.OnItemClickListener {
    private var hostModel: HostRecommendModel? = null
    /**
     * Set by bindData and read by buildTrackParams. It stays empty until a non-null model has been
     * bound.
     */
    private var tabName = ""

    override fun createAdapter(): BaseQuickAdapter<*, BaseViewHolder> {
        AppMethodBeat.i(9133)
        val chatRoomHomeHostAdapter = ChatRoomHomeHostAdapter(R.layout.chatroom_home_host_item)

        @Suppress("UNCHECKED_CAST")
        return (chatRoomHomeHostAdapter as BaseQuickAdapter<Any, BaseViewHolder>).apply { AppMethodBeat.o(9133) }
    }

    /**
     * A null model changes nothing, including tabName, so the earlier tab name stays in effect for
     * tracking.
     */
    fun bindData(model: HostRecommendModel?, tabName: String) {
        AppMethodBeat.i(9134)
        model?.let {
            this.hostModel = model
            this.tabName = tabName
            setTitle(model.title)
            setData(model.hostRecommendList)
        }
        AppMethodBeat.o(9134)
    }

    /**
     * Only HostRecommendVO items fill the map, with keys tabType and roomId. A missing roomId is
     * sent as an empty string. Any other item gives an empty map.
     */
    override fun buildTrackParams(position: Int): HashMap<String, String> {
        AppMethodBeat.i(9135)
        val item: Any? = adapter.getItem(position)
        val hashMap = HashMap<String, String>()
        (item as? HostRecommendVO)?.apply {
            hashMap["tabType"] = this@ChatRoomHomeFollowView.tabName
            hashMap["roomId"] = roomId ?: ""
        }
        AppMethodBeat.o(9135)
        return hashMap
    }

    /**
     * Same range check as the base class: size is -1 when the adapter or its data is null. Items
     * of other types produce no navigation, but the tracking event is still sent.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        AppMethodBeat.i(9136)
        val size: Int = adapter?.data?.size ?: -1
        if (position >= 0 && size > position) {
            var roomId = when (val item: Any? = adapter?.data?.get(position)) {
                is HostRecommendVO -> {
                    item.roomId
                }
                else -> {
                    null
                }
            }
            roomId?.let { ChatRoomRouterHelper.enterRoom(getContext(), it) }
            YppTracker.track("ElementId-29AEBB2G", "PageId-D4B2E7EB", buildTrackParams(position))
        }
        AppMethodBeat.o(9136)
    }
}
