/*
 * Shows one emoji group's emojis in a five-column grid and sends each tap to one of two view model
 * flows. newInstance stores the emoji list, the group and the send listener in plain fields.
 * initView later builds the grid adapter from a copy of that list. A tapped emoji that is still
 * locked goes to handleLockEmoji with the group's linkUrl. An unlocked one goes to unlockEmoji,
 * which can report the emoji to the send listener or refresh the tapped cell.
 */
package com.elralix.chatroom.ui.emojis

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.CRoomEmoji
import com.elralix.chatroom.entity.CRoomEmojiGroupModel
import com.elralix.chatroom.util.FastClickLimitUtil
import com.elralix.chatroom.util.ViewUtil
import com.elralix.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_emoji_detail.*

class EmojiDetailFragment : BaseFragment() {

    interface EmojiSendListener {
        fun onEmojiSend(emoji: CRoomEmoji)
    }

    // Scoped to this fragment and created only on the first tap, because the click handler is its
    // first reader.
    private val baseEmojiViewModel: BaseEmojiViewModel by lazy {
        ViewModelProvider(this).get(BaseEmojiViewModel::class.java)
    }

    private var emojiGroup: CRoomEmojiGroupModel? = null
    private var sendListener: EmojiSendListener? = null
    // Read once when setupAdapter runs, so calling setEmojis after initView does not change what
    // the grid shows.
    private var emojis: List<CRoomEmoji>? = null
    private var adapter: EmojiDetailAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_emoji_detail
    }

    fun setEmojiGroup(emojiGroup: CRoomEmojiGroupModel?) {
        this.emojiGroup = emojiGroup
    }

    fun setEmojis(emojis: List<CRoomEmoji>?) {
        this.emojis = emojis
    }

    override fun initView() {
        super.initView()

        ViewUtil.setupGrid(rvEmojiDetail, 5)

        setupAdapter()
    }

    private fun setupAdapter() {
        // The adapter gets a mutable copy, so later changes to the adapter's data do not touch the
        // list handed in through newInstance.
        adapter = EmojiDetailAdapter(emojis?.toMutableList())

        rvEmojiDetail.adapter = adapter

        // The lambda's adapter parameter shadows the field, and the clicked item is read from its
        // data. Taps that FastClickLimitUtil reports as too fast are dropped.
        adapter?.setOnItemClickListener { adapter, view, position ->
            if (FastClickLimitUtil.isFastClick()) return@setOnItemClickListener

            // Every item is expected to be a CRoomEmoji, because any other type would make this
            // cast throw.
            val emoji = adapter.data[position] as CRoomEmoji
            onEmojiClicked(emoji, position)
        }
    }

    // The position is passed on so that only the tapped cell is redrawn after the view model
    // finishes.
    private fun onEmojiClicked(emoji: CRoomEmoji, position: Int) {
        // Locked and unlocked emojis go through different view model calls; both refresh the clicked item afterwards
        if (!emoji.isUnlock()) {
            // If the fragment is detached and activity is null, the tap does nothing.
            activity?.let {
                baseEmojiViewModel.handleLockEmoji(it, emoji, emojiGroup?.linkUrl) {
                    adapter?.notifyItemChanged(position)
                }
            }
        } else {
            activity?.let {
                baseEmojiViewModel.unlockEmoji(it, emoji, {
                    sendListener?.onEmojiSend(emoji)
                }, {
                    adapter?.notifyItemChanged(position)
                })
            }
        }
    }

    fun setSendListener(sendListener: EmojiSendListener){
        this.sendListener = sendListener
    }

    fun isLazyLoad(): Boolean {
        return true
    }

    companion object {
        fun newInstance(
            model: CRoomEmojiGroupModel?,
            listener: EmojiSendListener
        ): EmojiDetailFragment {
            // The bundle stays empty, because the data is passed through setters rather than
            // arguments.
            val args = Bundle()
            val fragment = EmojiDetailFragment()
            fragment.arguments = args
            fragment.setEmojis(model?.emojiList)
            fragment.setEmojiGroup(model)
            fragment.setSendListener(listener)
            return fragment
        }
    }
}
