/*
 * Shows a titled row of general room recommendations. createAdapter builds the adapter without a
 * layout argument. setData keeps the RecommendModel and passes its title and recommendList to the
 * inherited setters. buildTrackParams turns a position into tracking strings, taking moduleName
 * from the last non-null model kept. findCachedView and clearViewCache keep an id-to-view cache
 * apart from the list.
 */
package com.elralix.chatroom.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.home.adapter.ChatRoomHomeRecomAdapter
import com.elralix.chatroom.home.model.RecommendModel
import com.elralix.chatroom.home.model.RecommendVO
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class ChatRoomHomeRecomView @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = -1
) : ChatRoomHomeBaseRecommendView(context, attrs, defStyleAttr), BaseQuickAdapter.OnItemClickListener {

    override fun createAdapter(): BaseQuickAdapter<*, BaseViewHolder> {
        AppMethodBeat.i(9150)
        val adapter = ChatRoomHomeRecomAdapter()
        AppMethodBeat.o(9150)
        return adapter
    }

    /**
     * Stays null until setData receives a non-null model.
     */
    private var recommendModel: RecommendModel? = null

    fun setData(model: RecommendModel?) {
        AppMethodBeat.i(9151)
        // A null model changes nothing.
        if (model != null) {
            recommendModel = model
            setTitle(model.title)
            setData(model.recommendList)
        }
        AppMethodBeat.o(9151)
    }

    override fun buildTrackParams(position: Int): HashMap<String, String> {
        AppMethodBeat.i(9152)
        val params = HashMap<String, String>()
        var data: RecommendVO? = null
        val item = (adapter as ChatRoomHomeRecomAdapter?)?.getItem(position)
        // Items of another type, or null, return an empty map.
        if (item is RecommendVO) {
            data = item
            params["position"] = position.toString()
            params["moduleName"] = recommendModel?.title.toString()
            params["programTag"] = "0"
            params["singerTag"] = "0"
            params["hostId"] = "0"
            // trackInfo and roomId come from the item, and a null value becomes the text "null".
            params["trackInfo"] = data?.trackInfo.toString()
            params["roomId"] = data?.roomId.toString()
        }
        AppMethodBeat.o(9152)
        return params
    }

    private var cachedViews: HashMap<Int, View>? = null

    fun findCachedView(i: Int): View? {
        AppMethodBeat.i(9154)
        if (cachedViews == null) {
            cachedViews = HashMap()
        }
        // A lookup miss falls back to findViewById and the result is stored, so later calls skip
        // the search.
        var view = cachedViews!![i]
        if (view == null) {
            view = findViewById(i)
            cachedViews!![i] = view
        }
        AppMethodBeat.o(9154)
        return view
    }

    fun clearViewCache() {
        AppMethodBeat.i(9155)
        // Only empties the entries. The map itself is kept and refilled by later lookups.
        cachedViews?.clear()
        AppMethodBeat.o(9155)
    }
}
