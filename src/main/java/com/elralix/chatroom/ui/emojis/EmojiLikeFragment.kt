/*
 * Shows a chat-room emoji page with two five-column grids inside a scroll view. One grid is filled
 * from the view model's recently used emojis, and the other from the group's emoji list with an
 * editor tile appended. Callers build it through newInstance, whose setters must run before
 * initView, because initView reads the stored emoji list and the observer reads the auto-scroll
 * flag. Each tap passes a fast-click filter, then either opens the editor or goes through the view
 * model's lock or unlock flow, which sends the emoji through the listener or redraws the tapped
 * cell. Each tap also sends a click event under this page's id.
 */
package com.elralix.chatroom.ui.emojis

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.CRoomEmoji
import com.elralix.chatroom.entity.CRoomEmojiGroupModel
import com.elralix.chatroom.main.CRoomEmojiGroupModelList
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getRoomId
import com.elralix.chatroom.util.FastClickLimitUtil
import com.elralix.chatroom.util.ViewUtil
import com.elralix.ui.base.BaseFragment
import com.velvatra.tracker.YppTracker

import java.io.Serializable
import java.util.HashMap

internal class EmojiLikeFragment : BaseFragment() {
    private var groupModel: CRoomEmojiGroupModel? = null
    private var emojiList: List<CRoomEmoji>? = null
    /**
     * Read by the observer; together with firstLoad it makes the jump to the bottom happen at most
     * once, on the first emission.
     */
    private var autoScroll = false

    /**
     * 表情发送监听
     */
    private var emojiSendListener: EmojiDetailFragment.EmojiSendListener? = null

    /**
     * Backs the lower grid with the group's emojis followed by one empty placeholder. With three
     * emojis it holds four items, and position 3 opens the editor.
     */
    private val recentEmojiList: MutableList<CRoomEmoji> = mutableListOf()
    private var firstLoad = true

    fun setGroupModel(groupModel: CRoomEmojiGroupModel?) {
        this.groupModel = groupModel
    }

    fun setEmojiList(emojiList: List<CRoomEmoji>?) {
        this.emojiList = emojiList
    }

    fun setSendListener(listener: EmojiDetailFragment.EmojiSendListener) {
        AppMethodBeat.i(13585)
        this.emojiSendListener = listener
        AppMethodBeat.o(13585)
    }

    /**
     * 自动滚动
     */
    fun setAutoScroll(autoScroll: Boolean) {
        this.autoScroll = autoScroll
    }

    /**
     * 最近使用的表情包
     */
    private val recentUseEmojiAdapter: EmojiDetailAdapter by lazy {
        AppMethodBeat.i(13577)
        EmojiDetailAdapter(mutableListOf()).also {
            AppMethodBeat.o(13577)
        }
    }

    /**
     * 收藏的表情
     */
    private val likeEmojiAdapter: EmojiLikeAdapter by lazy {
        AppMethodBeat.i(13567)
        EmojiLikeAdapter(recentEmojiList).also {
            AppMethodBeat.o(13567)
        }
    }

    private val emojiLikeViewModel: EmojiLikeViewModel by lazy {
        AppMethodBeat.i(13563)
        ViewModelProvider(this)[EmojiLikeViewModel::class.java].also {
            AppMethodBeat.o(13563)
        }
    }

    override fun getLayoutId(): Int = R.layout.chatroom_fragment_emoji_like

    override fun initView() {
        AppMethodBeat.i(13579)
        super.initView()
        ViewUtil.setupGrid(requireView().findViewById<RecyclerView>(R.id.rvRecentUse), 5)
        ViewUtil.setupGrid(requireView().findViewById<RecyclerView>(R.id.rvLike), 5)
        requireView().findViewById<RecyclerView>(R.id.rvRecentUse).adapter = recentUseEmojiAdapter
        // The list is filled before the lazy likeEmojiAdapter is first touched below, so the
        // adapter is created over the complete list. With a null emojiList this grid stays empty
        // and has no editor tile.
        emojiList?.let {
            recentEmojiList.clear()
            recentEmojiList.addAll(it)
            // 末尾占位项，点击进入编辑
            recentEmojiList.add(CRoomEmoji())
        }
        requireView().findViewById<RecyclerView>(R.id.rvLike).adapter = likeEmojiAdapter
        bindItemClickListeners()
        observeEmojiList()
        emojiLikeViewModel.loadEmojis()
        AppMethodBeat.o(13579)
    }

    private fun bindItemClickListeners() {
        AppMethodBeat.i(13579)
        recentUseEmojiAdapter.setOnItemClickListener { _, _, position ->
            AppMethodBeat.i(13564)
            // Every early return closes the trace with AppMethodBeat.o, so each i call stays
            // paired.
            if (FastClickLimitUtil.isFastClick()) {
                AppMethodBeat.o(13564)
                return@setOnItemClickListener
            }
            val emoji = recentUseEmojiAdapter.data[position] as CRoomEmoji
            onEmojiClicked(emoji, true, position)
            trackEvent("ElementId-F9DGG6FE", hashMapOf<String, String>().apply {
                put("roomId", ChatRoomDriver.getInstance()?.getRoomId() ?: "")
                put("emojiId", emoji.id ?: "")
            })
            AppMethodBeat.o(13564)
        }
        likeEmojiAdapter.setOnItemClickListener { _, _, position ->
            AppMethodBeat.i(13565)
            if (FastClickLimitUtil.isFastClick()) {
                AppMethodBeat.o(13565)
                return@setOnItemClickListener
            }
            // The last position is the placeholder appended in initView, so it opens the editor
            // instead of being sent, and its tap event carries no emojiId.
            if (position == likeEmojiAdapter.data.size - 1) {
                launchEmojiEditor()
                trackEvent("ElementId-543F29G6", hashMapOf<String, String>().apply {
                    put("roomId", ChatRoomDriver.getInstance()?.getRoomId() ?: "")
                })
            } else {
                val emoji = likeEmojiAdapter.data[position] as CRoomEmoji
                onEmojiClicked(emoji, false, position)
                trackEvent("ElementId-FDBE8AE5", hashMapOf<String, String>().apply {
                    put("roomId", ChatRoomDriver.getInstance()?.getRoomId() ?: "")
                    put("emojiId", emoji.id ?: "")
                })
            }
            AppMethodBeat.o(13565)
        }
        AppMethodBeat.o(13579)
    }

    private fun observeEmojiList() {
        AppMethodBeat.i(13579)
        emojiLikeViewModel.recentUseEmojiLiveData.observe(this) { likeEmojiList ->
            AppMethodBeat.i(13568)
            // An empty or null emission hides the header but leaves the adapter's old items in
            // place, because setNewData runs only for non-empty lists.
            likeEmojiList?.let {
                if (it.isNotEmpty()) {
                    requireView().findViewById<TextView>(R.id.tvEmojiRecentUse).visibility =
                        View.VISIBLE
                    recentUseEmojiAdapter.setNewData(it)
                } else {
                    requireView().findViewById<TextView>(R.id.tvEmojiRecentUse).visibility =
                        View.GONE
                }
            } ?: kotlin.run {
                requireView().findViewById<TextView>(R.id.tvEmojiRecentUse).visibility = View.GONE
            }
            // Smooth scrolling is turned off first so that fullScroll jumps straight to the end of
            // the scroll view instead of animating.
            if (autoScroll && firstLoad) {
                firstLoad = false
                requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).apply {
                    isSmoothScrollingEnabled = false
                }
                requireView().findViewById<NestedScrollView>(R.id.nestedScrollView)
                    .fullScroll(View.FOCUS_DOWN)
            }
            AppMethodBeat.o(13568)
        }
        AppMethodBeat.o(13579)
    }

    private fun launchEmojiEditor() {
        AppMethodBeat.i(13579)
        // Nothing happens if the driver, the acquired group list or the host activity is missing.
        // Otherwise the whole group list goes to the editor as a Serializable extra, and the host
        // activity is finished after the editor starts.
        ChatRoomDriver.getInstance()?.acquire(CRoomEmojiGroupModelList::class.java)
            ?.let { cRoomEmojiGroupModelList ->
                activity?.let { activity ->
                    startActivity(Intent(activity, EmojiEditActivity::class.java).also {
                        it.putExtra("keyEmojiGroup", cRoomEmojiGroupModelList.list as Serializable)
                    })
                    activity.finish()
                }
            }
        AppMethodBeat.o(13579)
    }

    private fun onEmojiClicked(
        emojiModel: CRoomEmoji,
        isRecentUse: Boolean,
        position: Int
    ) {
        AppMethodBeat.i(13583)
        // Locked emojis go to handleLockEmoji with the group's link, which may be null. Unlocked
        // ones go to unlockEmoji, whose first callback forwards the emoji to the send listener and
        // whose trailing callback redraws the tapped cell. Both calls are skipped when the
        // fragment has no activity.
        if (!emojiModel.isUnlock()) {
            //去解锁
            activity?.let { activity ->
                emojiLikeViewModel.handleLockEmoji(activity, emojiModel, groupModel?.linkUrl) {
                    refreshItem(isRecentUse, position)
                }
            }
        } else {
            activity?.let { activity ->
                emojiLikeViewModel.unlockEmoji(activity, emojiModel, {
                    AppMethodBeat.i(13573)
                    emojiSendListener?.onEmojiSend(emojiModel)
                    AppMethodBeat.o(13573)
                }) {
                    refreshItem(isRecentUse, position)
                }
            }
        }
        AppMethodBeat.o(13583)
    }

    /**
     * position must be the index in the adapter that was tapped, which is why callers pass the
     * recent-use flag with it.
     */
    private fun refreshItem(recentUse: Boolean, position: Int) {
        AppMethodBeat.i(13584)
        if (recentUse) {
            recentUseEmojiAdapter.notifyItemChanged(position)
        } else {
            likeEmojiAdapter.notifyItemChanged(position)
        }
        AppMethodBeat.o(13584)
    }

    /**
     * Every event goes under the same page id; callers put an empty string for roomId or emojiId
     * when those are null.
     */
    private fun trackEvent(eleCode: String, eventParams: HashMap<String, String>) {
        AppMethodBeat.i(13586)
        YppTracker.trackClickWithParams(eleCode, "PageId-58F7722D", eventParams)
        AppMethodBeat.o(13586)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(13579)
        super.onDestroyView()
        AppMethodBeat.o(13579)
    }

    companion object {
        /**
         * listener is typed InputEmojiPanel but stored as EmojiDetailFragment.EmojiSendListener,
         * so InputEmojiPanel must implement that interface. The emoji list comes from the group
         * itself, so a null group leaves both the list and groupModel null.
         */
        fun newInstance(
            groupModel: CRoomEmojiGroupModel?,
            autoScroll: Boolean,
            listener: InputEmojiPanel
        ): EmojiLikeFragment {
            AppMethodBeat.i(13561)
            val emojiLikeFragment = EmojiLikeFragment()
            emojiLikeFragment.setEmojiList(groupModel?.emojiList)
            emojiLikeFragment.setGroupModel(groupModel)
            emojiLikeFragment.setSendListener(listener)
            emojiLikeFragment.setAutoScroll(autoScroll)
            AppMethodBeat.o(13561)
            return emojiLikeFragment
        }
    }
}
