/*
 * Shows a titled row of host recommendations. createAdapter supplies the adapter with the host
 * item layout. setData keeps the HostRecommendModel and hands its title and hostRecommendList to
 * the inherited setters. buildTrackParams maps a position to tracking strings, using the title of
 * the last non-null model kept. findCachedView and clearViewCache manage a separate id-to-view
 * cache.
 */
package com.elralix.chatroom.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.home.R
import com.elralix.chatroom.home.adapter.ChatRoomHomeHostAdapter
import com.elralix.chatroom.home.model.HostRecommendModel
import com.elralix.chatroom.home.model.HostRecommendVO
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class ChatRoomHomeHostView @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = -1
) : ChatRoomHomeBaseRecommendView(context, attrs, defStyleAttr), BaseQuickAdapter.OnItemClickListener {
    private var hostModel: HostRecommendModel? = null

    override fun createAdapter(): BaseQuickAdapter<*, BaseViewHolder> {
        AppMethodBeat.i(9144)
        val adapter = ChatRoomHomeHostAdapter(R.layout.chatroom_home_host_item)
        AppMethodBeat.o(9144)
        return adapter
    }

    fun setData(model: HostRecommendModel?) {
        AppMethodBeat.i(9145)
        // A null model is ignored, leaving the previous title and list in place.
        if (model != null) {
            hostModel = model
            setTitle(model.title)
            setData(model.hostRecommendList)
        }
        AppMethodBeat.o(9145)
    }

    override fun buildTrackParams(position: Int): HashMap<String, String> {
        AppMethodBeat.i(9146)
        val params = HashMap<String, String>()
        var data: HostRecommendVO? = null
        val item = (adapter as ChatRoomHomeHostAdapter?)?.getItem(position)
        // Any other item, null included, leaves the map empty.
        if (item is HostRecommendVO) {
            data = item
            params["position"] = position.toString()
            // Nullable toString gives the text "null" if no model has been set yet.
            params["moduleName"] = hostModel?.title.toString()
            // Host rows always send these three tags as "0".
            params["programTag"] = "0"
            params["singerTag"] = "0"
            params["hostId"] = "0"
            params["trackInfo"] = data?.trackInfo.toString()
            params["roomId"] = data?.roomId.toString()
        }
        AppMethodBeat.o(9146)
        return params
    }

    private var cachedViews: HashMap<Int, View>? = null

    fun findCachedView(i: Int): View? {
        AppMethodBeat.i(9148)
        if (cachedViews == null) {
            cachedViews = HashMap()
        }
        // The map is created lazily on the first lookup. A view found once stays cached until
        // clearViewCache, so clear the cache if the layout is replaced.
        var view = cachedViews!![i]
        if (view == null) {
            view = findViewById(i)
            cachedViews!![i] = view
        }
        AppMethodBeat.o(9148)
        return view
    }

    fun clearViewCache() {
        AppMethodBeat.i(9149)
        cachedViews?.clear()
        AppMethodBeat.o(9149)
    }


}
