/*
 * Shows a song recommendation row with both a title and a subtitle. createAdapter supplies the
 * adapter with the song item layout. setData keeps the SongRecommendModel and hands its title,
 * subTitle and songRecommendList to the inherited setters in that order. buildTrackParams reads
 * the kept model and the item at a position to fill tracking strings. findCachedView and
 * clearViewCache run a separate id-to-view cache.
 */
package com.elralix.chatroom.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.home.R
import com.elralix.chatroom.home.adapter.ChatRoomHomeSongAdapter
import com.elralix.chatroom.home.model.SongRecommendModel
import com.elralix.chatroom.home.model.SongRecommendVO
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class ChatRoomHomeSongView @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = -1
) : ChatRoomHomeBaseRecommendView(context, attrs, defStyleAttr), BaseQuickAdapter.OnItemClickListener {

    /**
     * Holds the last non-null model, and buildTrackParams reads its title.
     */
    private var songModel: SongRecommendModel? = null

    override fun createAdapter(): BaseQuickAdapter<*, BaseViewHolder> {
        AppMethodBeat.i(9156)
        val adapter = ChatRoomHomeSongAdapter(R.layout.chatroom_home_song_item)
        AppMethodBeat.o(9156)
        return adapter
    }

    fun setData(model: SongRecommendModel?) {
        AppMethodBeat.i(9157)
        // With a null model nothing is updated, the subtitle included.
        if (model != null) {
            songModel = model
            setTitle(model.title)
            setSubTitle(model.subTitle)
            setData(model.songRecommendList)
        }
        AppMethodBeat.o(9157)
    }

    override fun buildTrackParams(position: Int): HashMap<String, String> {
        AppMethodBeat.i(9158)
        val params = HashMap<String, String>()
        var data: SongRecommendVO? = null
        val item = (adapter as ChatRoomHomeSongAdapter?)?.getItem(position)
        // Returns an empty map when the item is not a SongRecommendVO.
        if (item is SongRecommendVO) {
            data = item
            params["position"] = position.toString()
            params["moduleName"] = songModel?.title.toString()
            params["programTag"] = "0"
            // Unlike the host and recommend rows, singerTag is taken from the item, while
            // programTag and hostId stay "0".
            params["singerTag"] = data?.singerTag.toString()
            params["hostId"] = "0"
            // Null fields turn into the text "null"; for example, a null roomId is sent as "null".
            params["trackInfo"] = data?.trackInfo.toString()
            params["roomId"] = data?.roomId.toString()
        }
        AppMethodBeat.o(9158)
        return params
    }

    private var cachedViews: HashMap<Int, View>? = null

    fun findCachedView(i: Int): View? {
        AppMethodBeat.i(9160)
        if (cachedViews == null) {
            cachedViews = HashMap()
        }
        // The cache is built on the first call, and clearViewCache only empties it.
        var view = cachedViews!![i]
        if (view == null) {
            view = findViewById(i)
            cachedViews!![i] = view
        }
        AppMethodBeat.o(9160)
        return view
    }

    fun clearViewCache() {
        AppMethodBeat.i(9161)
        cachedViews?.clear()
        AppMethodBeat.o(9161)
    }
}
