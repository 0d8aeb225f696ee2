/*
 * Shows a bottom sheet of one user's playlists, titled with that user's nickname. newInstance
 * stores the room container, user id and nickname in fields. initViews then gets
 * SingerSongViewModel, subscribes to its playlists LiveData, and only afterwards asks it to load
 * that user's songs. Each delivered list goes to onPlaylistsChanged, which shows either the empty
 * state or a banner of playlist covers with a page indicator. A lazily built id-to-view cache sits
 * alongside and is emptied when the view is destroyed.
 */
package com.elralix.chatroom.ui.singer

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.Playlist
import com.elralix.chatroom.kotlin.baseui.BaseKotlinDialogFragment
import com.elralix.chatroom.main.ChatRoomContainer
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getCurrentUid
import com.elralix.chatroom.util.CommonUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.component.banner.LuxBanner
import com.velvatra.lux.component.banner.LuxBannerViewHolder
import com.velvatra.lux.component.indicator.LuxIndicator

class SongSheetDialog : BaseKotlinDialogFragment() {


    companion object {

        /**
         * The three values go straight into fields, and initViews and onPlaylistsChanged read them
         * later; any of them may be null.
         */
        fun newInstance(container: ChatRoomContainer?, userId: String?, nickname: String?): SongSheetDialog {
            AppMethodBeat.i(14439);
            val dialog = SongSheetDialog()
            dialog.container = container
            dialog.userId = userId
            dialog.nickname = nickname

            AppMethodBeat.o(14439);
            return dialog
        }
    }

    private var viewModel: SingerSongViewModel? = null
    private var container: ChatRoomContainer? = null
    private var userId: String? = null
    private var nickname: String? = null

    private var playlists: MutableList<Playlist> = ArrayList()
    /**
     * @return 对话框xml文件
     */
    override fun getLayoutResId(): Int {
        return R.layout.chatroom_dialog_song_list
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        AppMethodBeat.i(14444);
        // The view model is scoped to this fragment, so it lives as long as the dialog does.
        viewModel = ViewModelProvider(this).get(SingerSongViewModel::class.java)

        // The observer is registered before loadSongs is called, so the result of that load
        // reaches onPlaylistsChanged.
        observerViewModel()
        val songs = getRootView().findViewById<TextView>(R.id.singer_songs)
        // A null nickname is turned into the text null by Kotlin's nullable string plus, so the
        // title then starts with that word.
        songs.text = nickname + "的歌单"

        viewModel?.run { loadSongs(userId) }
        CommonUtils.applyIconTypeface(getRootView().findViewById<TextView>(R.id.tvBack))

        getRootView().findViewById<TextView>(R.id.tvBack).setOnClickListener {
           dismiss()
        }
        AppMethodBeat.o(14444);
    }

    private fun observerViewModel() {
        AppMethodBeat.i(14444);
        viewModel?.playlists?.observe(this, { list ->
            AppMethodBeat.i(14442);
            // A null list is passed on unchanged and is handled as empty.
            onPlaylistsChanged(list)
            AppMethodBeat.o(14442);
        })
        AppMethodBeat.o(14444);
    }

    private fun onPlaylistsChanged(list: List<Playlist>?) {
        AppMethodBeat.i(14443);
        // Null and empty lists both take the empty-state branch, which hides the banner and
        // indicator rather than giving them zero pages.
        if (list == null || list.isEmpty()) {
            getRootView().findViewById<LuxBanner>(R.id.song_banner).visibility = View.GONE
            getRootView().findViewById<FrameLayout>(R.id.indicator_view).visibility = View.GONE
            getRootView().findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE

            // the empty song sheet belongs to the current user
            if (userId == ChatRoomDriver.getInstance()?.getCurrentUid()) {
                getRootView().findViewById<TextView>(R.id.empty_desc).text =
                    "你还没有歌单哦，快去上传吧~"
                getRootView().findViewById<TextView>(R.id.push_him).visibility =
                    View.GONE
            }
        } else {
            getRootView().findViewById<LuxBanner>(R.id.song_banner).visibility = View.VISIBLE
            getRootView().findViewById<FrameLayout>(R.id.indicator_view).visibility = View.VISIBLE
            getRootView().findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE

            playlists.clear()
            // Copies the observed list rather than taking its reference, so the clear() above
            // never empties the view model's list, even when the same list is delivered again.
            playlists.addAll(list)
            // Each new list restarts the banner at page 0, with the view holder below, started
            // against this fragment.
            getRootView().findViewById<LuxBanner>(R.id.song_banner).setData(playlists)
                .setCurrentItem(0)
                .setViewHolder(object : LuxBannerViewHolder {
                    override fun layoutId(): Int {
                        return R.layout.chatroom_playlist_item
                    }

                    override fun convertView(
                        context: Context,
                        data: Any,
                        view: View,
                        position: Int
                    ) {
                        AppMethodBeat.i(14441);
                        // Every item handed in comes from playlists, so the cast holds. Each page
                        // only loads its cover image, so three playlists give three cover pages.
                        val playlist: Playlist = data as Playlist
                        val imageView = view.findViewById<YppImageView>(R.id.playlist_img)
                        imageView.load(playlist.playlistImg)

                        AppMethodBeat.o(14441);
                    }
                }).start(this)

            // The indicator count comes from the same copied list as the banner's data, so the two
            // sizes agree. With autoplay off, attach then binds the indicator to the banner.
            getRootView().findViewById<LuxIndicator>(R.id.indicator)
                .setCount(playlists.size)
            getRootView().findViewById<LuxBanner>(R.id.song_banner).setAutoPlay(false)
            LuxIndicator.attach(
                getRootView().findViewById<LuxBanner>(R.id.song_banner),
                getRootView().findViewById<LuxIndicator>(R.id.indicator)
            )
        }
        AppMethodBeat.o(14443);
    }


    /**
     * @return 对话框位于屏幕的位置
     */
    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    /**
     * @return 一个0-1之间的float值表示背景的暗度
     */
    override fun getDimAmount(): Float {
        // Zero means the screen behind the sheet is not dimmed at all.
        return 0f
    }

    /**
     * @return 窗口的尺寸
     */
    override fun getWindowSizeMode(): Int {
        return 1
    }

    /**
     * Maps a view id to the view found for it. findCachedView creates it on first use, and
     * onDestroyView empties it.
     */
    private var viewCache30: HashMap<Int, View>? = null
    fun clearViewCache() {
        AppMethodBeat.i(14444);
        viewCache30?.clear()
        AppMethodBeat.o(14444);
    }

    fun findCachedView(resId: Int): View? {
        AppMethodBeat.i(14447);
        if (viewCache30 == null) {
            viewCache30 = HashMap()
        }
        // A stored null reads as a miss, so an id not found in the layout is searched again on
        // every call.
        var v = viewCache30!![resId]
        if (v == null) {
            v = view
            // Before the view exists, or after it is destroyed, null is returned and nothing is
            // cached.
            if (v == null) {
                AppMethodBeat.o(14447);
                return null
            }
            v = v.findViewById(resId)
            viewCache30!![resId] = v
        }
        AppMethodBeat.o(14447);
        return v
    }

    override fun onDestroyView() {
        AppMethodBeat.i(14444);
        super.onDestroyView()
        // The cache is cleared after the parent's teardown, so views from the destroyed hierarchy
        // are never returned once a new view is created.
        clearViewCache()
        AppMethodBeat.o(14444);
    }

}
