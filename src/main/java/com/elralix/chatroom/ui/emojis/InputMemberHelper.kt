/*
 * Shows a bottom sheet listing a room's online members, where tapping one passes that member's
 * nickname to a listener. bind() must run first: it looks up the sheet's views, sizes the sheet,
 * attaches the BottomSheetBehavior and its callbacks, wires the adapter and asks the view model to
 * load users. updateMembers() later fills the list, or shows a hint if it is empty. The helper
 * keeps the behavior and view references it stored in bind, so hide, show and isBottomSheetHidden
 * have no effect until bind has run. Peek height comes from the keyboard height and the listener's
 * bottom padding.
 */
package com.elralix.chatroom.ui.emojis

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.OnLineUserInfo
import com.elralix.chatroom.kotlin.isCollectionEmpty
import com.elralix.chatroom.kotlin.loadAvatar
import com.elralix.chatroom.kotlin.setViewInvisible
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getRoomId2
import com.elralix.chatroom.util.DiamondUtil
import com.mivomex.common.util.SpanUtils
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.util.base.ResourceUtils
import com.velvatra.util.base.ScreenUtil

class InputMemberHelper {
    /**
     * Set only by bind; while it is null, the safe calls make hide and show do nothing and
     * isBottomSheetHidden return false.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * Supplies the bottom padding and receives settle and selection events; with no listener, bind
     * pads by 0 and calculatePeekHeight falls back to 48dp.
     */
    var listener: InputMemberListener? = null
    private var progressBar: ProgressBar? = null
    private var memberHintView: View? = null
    private var memberRecyclerView: RecyclerView? = null

    /**
     * Created once and reused by every bind, so loaded rows survive a rebind and bind shows the
     * spinner only while this list is empty.
     */
    private val onLineMemberAdapter: OnLineMemberAdapter

    init {
        AppMethodBeat.i(13713)
        onLineMemberAdapter = OnLineMemberAdapter(mutableListOf())
        AppMethodBeat.o(13713)
    }

    /**
     * Screen height minus 72dp, e.g. 2000px at density 3 gives 2000 - 216 = 1784px; used as the
     * sheet view's height and as the peek after full expansion.
     */
    fun getMaxHeight(): Int {
        AppMethodBeat.i(13711)
        val height = ScreenUtil.getScreenHeight() - ScreenUtil.dp2px(72f)
        AppMethodBeat.o(13711)
        return height
    }

    fun isBottomSheetHidden(): Boolean {
        AppMethodBeat.i(13712)
        val hidden = bottomSheetBehavior?.state == BottomSheetBehavior.STATE_HIDDEN
        AppMethodBeat.o(13712)
        return hidden
    }

    /**
     * When the sheet reaches the hidden state, the callback registered in bind reports
     * onMemberSelected(null).
     */
    fun hide() {
        AppMethodBeat.i(13713)
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        AppMethodBeat.o(13713)
    }

    /**
     * Animates to the recomputed peek height, for example after the keyboard height changes, and
     * pulls an expanded sheet back to collapsed.
     */
    fun show(context: Context) {
        AppMethodBeat.i(13714)
        // Only re-adjusts the peek height while the sheet is shown
        if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED || bottomSheetBehavior?.state == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior?.setPeekHeight(calculatePeekHeight(context), true)
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        AppMethodBeat.o(13714)
    }


    /**
     * The spinner that bind shows is hidden on every path, whether the list has rows or not.
     */
    fun updateMembers(list: List<OnLineUserInfo>?) {
        AppMethodBeat.i(13715)
        progressBar?.setViewVisible(false)
        // A null or empty list shows the hint and hides the list view with its old rows emptied.
        if (list.isCollectionEmpty()) {
            memberHintView?.setViewVisible(true)
            memberRecyclerView?.setViewVisible(false)
            onLineMemberAdapter.setNewData(mutableListOf())
            AppMethodBeat.o(13715)
            return
        }
        memberRecyclerView?.setViewVisible(true)
        onLineMemberAdapter.setNewData(list)
        AppMethodBeat.o(13715)
    }

    /**
     * A null view returns with nothing changed; the views are looked up first because the steps
     * below size, toggle and attach to them.
     */
    fun bind(view: View?, model: EmojiGroupViewModel?) {
        AppMethodBeat.i(13716)
        if (view == null) {
            AppMethodBeat.o(13716)
            return
        }
        progressBar = view.findViewById(R.id.inputMemberLoading)
        memberHintView = view.findViewById(R.id.tvMemberHint)
        memberRecyclerView = view.findViewById(R.id.inputMemberRecyclerView)
        memberRecyclerView?.setPadding(0, 0, 0, listener?.getBottomPadding() ?: 0)
        // Fixes the sheet's full height, while the peek height decides how much of it is visible
        // when collapsed.
        view.layoutParams = view.layoutParams.apply {
            height = getMaxHeight()
        }

        // True on first bind or after clearMembers: the spinner stays until updateMembers delivers
        // a result.
        if (onLineMemberAdapter.data.size == 0) {
            progressBar?.setViewVisible(true)
            memberHintView?.setViewVisible(false)
            memberRecyclerView?.setViewInvisible(false)
        }

        // BottomSheetBehavior.from throws if the view's layout params do not carry a
        // BottomSheetBehavior.
        bottomSheetBehavior = BottomSheetBehavior.from(view)
        bottomSheetBehavior?.setPeekHeight(calculatePeekHeight(view.context), true)
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                AppMethodBeat.i(13708)
                // Once fully expanded, the maximum height becomes the new collapsed height
                if (slideOffset == 1f) {
                    listener?.onSheetSettled()
                    bottomSheetBehavior?.setPeekHeight(getMaxHeight(), false)
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                }
                AppMethodBeat.o(13708)
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                AppMethodBeat.i(13709)
                when (newState) {
                    // Fires for hides from hide() and from the user dragging the sheet away,
                    // clearing any selection with null.
                    BottomSheetBehavior.STATE_HIDDEN -> listener?.onMemberSelected(null)
                }
                AppMethodBeat.o(13709)
            }
        })
        memberRecyclerView?.adapter = onLineMemberAdapter
        onLineMemberAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
            AppMethodBeat.i(13710)
            // Skips a position that no longer matches the data; otherwise the sheet is hidden
            // before the nickname is reported, and items that are not OnLineUserInfo are ignored.
            if (position >= adapter.data.size) {
                AppMethodBeat.o(13710)
                return@OnItemClickListener
            }
            hide()
            val item = adapter.data[position]
            if (item is OnLineUserInfo) {
                listener?.onMemberSelected(item.nickname)
            }
            AppMethodBeat.o(13710)
        })
        // Loading is requested only after the views, behavior and adapter are wired, so results
        // can be shown through updateMembers.
        model?.loadOnlineUsers(ChatRoomDriver.getInstance()?.getRoomId2() ?: "")
        AppMethodBeat.o(13716)
    }

    /**
     * Keyboard height + 208dp + bottom padding; e.g. an 800px keyboard at density 3 with no
     * listener gives 800 + 624 + 144 = 1568px.
     */
    private fun calculatePeekHeight(context: Context): Int {
        AppMethodBeat.i(13717)
        val height = KeyboardUtil.getKeyboardHeight(context) + ScreenUtil.dp2px(208f) + (listener?.getBottomPadding()
            ?: ScreenUtil.dp2px(48f))
        AppMethodBeat.o(13717)
        return height
    }

    /**
     * Empties the list in place, so the next bind treats the adapter as empty and shows the
     * spinner.
     */
    fun clearMembers() {
        AppMethodBeat.i(13713)
        onLineMemberAdapter.data.clear()
        onLineMemberAdapter.notifyDataSetChanged()
        AppMethodBeat.o(13713)
    }

    /**
     * Callbacks from the helper to its host, which also supplies the bottom padding used for the
     * list and the peek height.
     */
    interface InputMemberListener {
        fun onSheetSettled()
        fun onMemberSelected(nickname: String?)
        fun getBottomPadding(): Int
    }

    companion object {

        /**
         * Rows are typed Any, but convert casts each one to OnLineUserInfo?, so the list must hold
         * only OnLineUserInfo or null.
         */
        private class OnLineMemberAdapter(data: MutableList<Any>) :
            BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_layout_input_member, data) {

            init {
                AppMethodBeat.i(13707)
                AppMethodBeat.o(13707)
            }

            override fun convert(helper: BaseViewHolder, item: Any?) {
                AppMethodBeat.i(13705)
                bindUserInfo(helper, item as OnLineUserInfo?)
                AppMethodBeat.o(13705)
            }

            /**
             * A null helper or a null info leaves the row's views unchanged.
             */
            protected fun bindUserInfo(helper: BaseViewHolder?, onLine: OnLineUserInfo?) {
                AppMethodBeat.i(13704)
                if (helper != null) {
                    onLine?.let { info ->
                        val ivDiamond = helper.getView(R.id.ivDiamond) as ImageView
                        val ivAvatar =
                            helper.getView(R.id.ivAvatar) as QMUIRadiusImageView
                        val tvName = helper.getView(R.id.tvName) as TextView
                        // A null nickname becomes an empty string; the name is followed by a space
                        // and then any badges.
                        tvName.text = SpanUtils().append(info.nickname ?: "")
                            .setForegroundColor(Color.parseColor("#FF111111"))
                            .append(" ")
                            .appendBadges(info)
                            .create()
                        ivAvatar.loadAvatar(info.avatar)
                        DiamondUtil.loadDiamondIcon(info.diamondVipIcon, ivDiamond)
                    }
                }
                AppMethodBeat.o(13704)
            }

            // Appends the identity badge and the verified badge after the nickname
            private fun SpanUtils.appendBadges(info: OnLineUserInfo): SpanUtils {
                AppMethodBeat.i(13706)
                info.userIdentity?.let {
                    // Codes 2 and 3 share the host drawable; any other code adds no identity
                    // badge.
                    val badge = when (it) {
                        1 -> R.drawable.chatroom_icon_owner_msg
                        2 -> R.drawable.chatroom_icon_host_msg
                        3 -> R.drawable.chatroom_icon_host_msg
                        4 -> R.drawable.chatroom_icon_admin_msg
                        5 -> R.drawable.chatroom_icon_seat_online
                        else -> null
                    }
                    if (badge != null) {
                        // Bounds are set to the drawable's minimum size because an image span
                        // draws only within the drawable's bounds.
                        appendImage(ResourceUtils.getDrawable(badge).apply {
                            setBounds(0, 0, minimumWidth, minimumHeight)
                        }, 2).append(" ")
                    }
                }
                // The auth badge is independent of the identity badge and goes after it when both
                // apply.
                if (info.getUserAuth()) {
                    appendImage(ResourceUtils.getDrawable(R.drawable.chatroom_icon_auth).apply {
                        setBounds(0, 0, minimumWidth, minimumHeight)
                    }, 2).append(" ")
                }
                AppMethodBeat.o(13706)
                return this
            }
        }
    }
}
