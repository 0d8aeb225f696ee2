/*
 * Paged list of friends that can be ticked and unticked. Each loaded page is appended to the
 * adapter. Ticks are kept as uid strings in the argument list, and the adapter's rows are drawn
 * from that list. getSelectedFriends gives the hosting activity the ticked rows. Tapping a row
 * toggles its tick, and tapping an avatar opens that friend's profile.
 */
package com.elralix.chatroom.ui.privacy.friends

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elralix.chatroom.R
import com.elralix.chatroom.main.gift.BasePageResultFragment
import com.velvatra.paginglist.viewmodel.BasePageResultViewModel
import com.velvatra.paginglist.entity.PageResult
import com.elralix.chatroom.ui.privacy.FriendModel
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.setMarginTop

class ChatRoomYuerFriendsFragment : BasePageResultFragment<FriendResult,FriendModel>() {

    // uids of the friends currently ticked; the list is the one held in the arguments, so a
    // recreated fragment gets the ticks back
    private val selectedUids: ArrayList<String> by lazy {
        arguments?.getStringArrayList(KEY_SELECTED_UIDS) ?: ArrayList()
    }

    private lateinit var adapter: FriendsAdapter

    companion object {
        private const val KEY_SELECTED_UIDS = "selectedUids"

        @JvmStatic
        fun newInstance(selectedList: List<String>): ChatRoomYuerFriendsFragment {
            val fragment = ChatRoomYuerFriendsFragment()
            // putStringArrayList needs an ArrayList, so any List is copied, and the caller's list
            // is never mutated by later ticks.
            fragment.arguments = Bundle().apply { putStringArrayList(KEY_SELECTED_UIDS, ArrayList(selectedList)) }
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val desc = view.findViewById<TextView>(R.id.empty_desc)
        desc?.let {
            it.text = "暂无好友，先去认识点好友吧"
            it.setTextColor(Color.parseColor("#FFD8D8D8"))
        }
        // Pushes the empty-state view 165dp down from the top of its container.
        loadDataView?.setMarginTop(LuxScreenUtil.dp2px(165F))
        requireView()!!.findViewById<RecyclerView>(R.id.recyclerView).overScrollMode = View.OVER_SCROLL_NEVER

        requireView().findViewById<RecyclerView>(R.id.recyclerView).setOnTouchListener(null)
    }

    override fun createViewModel(): BasePageResultViewModel<FriendResult, FriendModel> {
        return FriendViewModel()
    }

    override fun createAdapter(): BaseQuickAdapter<FriendModel, BaseViewHolder> {
        adapter = FriendsAdapter()
        // A row tap toggles membership, keyed by uid as a string (uid 42 is stored as "42"). A
        // second tap on the same row removes it again.
        adapter.setOnItemClickListener { adapter, _, position ->
            val model = adapter.data[position] as FriendModel
            if (selectedUids.contains(model.uid.toString())) {
                selectedUids.remove(model.uid.toString())
            } else {
                selectedUids.add(model.uid.toString())
            }
            // Only the tapped row is rebound, so its tick icon reflects the new selection.
            adapter.notifyItemChanged(position)
        }
        // Avatar taps, registered in convert, go to this listener rather than toggling the row.
        adapter.setOnItemChildClickListener(FriendChildClickListener)
        return adapter
    }

    /**
     * Pages are appended, never replaced. A null result or a null list leaves the adapter and
     * empty view unchanged.
     */
    override fun onResultLoaded(result: PageResult<FriendModel>?) {
        val list2 = result?.list
        if (list2 != null) {
            adapter.addData(list2)

            // Shown only when no rows are loaded at all, for example when the first page comes
            // back empty.
            if (adapter.data.isEmpty()) {
                loadDataView?.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Walks only the rows loaded so far and returns them in list order. A ticked uid whose row has
     * not been paged in yet is not returned.
     */
    fun getSelectedFriends(): List<FriendModel> {
        val dataList = adapter.data
        val selected = ArrayList<FriendModel>()

        dataList.forEach {
            if (selectedUids.contains(it.uid.toString())) {
                selected.add(it)
            }
        }
        return selected
    }

    override fun showNoMoreFooter() {
        // Keeps the "no more" footer from being added twice when the end is reported again.
        if (adapter.footerLayoutCount > 0) {
            return
        }
        val footerView =
            LayoutInflater.from(context)!!.inflate(R.layout.box_detail_no_more, null)

        footerView.findViewById<TextView>(R.id.tvNoMore)?.let {
            it.text = "没有更多了"
        }
        adapter.addFooterView(footerView)
    }


    /**
     * Inner class, so that binding can read the fragment's selectedUids.
     */
    inner class FriendsAdapter :
        BaseQuickAdapter<FriendModel, BaseViewHolder>(R.layout.chatroom_privacy_select_friends_item) {
        override fun convert(helper: BaseViewHolder, item: FriendModel) {
            val root = helper.itemView
            ImageLoader.loadCenterCroppedRounded(
                root.findViewById(R.id.ivAvatar),
                item.avatar,
                LuxScreenUtil.dp2px(18F),
                R.drawable.chatroom_img_avatar_default_round
            )
            root.findViewById<TextView>(R.id.tvNickname).apply {
                text = item.nickname
            }
            // A ticked row shows the hook icon glyph on a filled background. An unticked row
            // clears the text and uses the outlined background, so recycled views carry no stale
            // tick.
            if (selectedUids.contains(item.uid.toString())) {
                CommonUtils.applyIconTypefaceWithText(
                    root.findViewById<TextView>(R.id.tvSelect),
                    R.string.chatroom_iconfont_hook
                )
                root.findViewById<TextView>(R.id.tvSelect)
                    .setBackgroundResource(R.drawable.chatroom_bg_empty_view_btn)
            } else {
                root.findViewById<TextView>(R.id.tvSelect).text = null
                root.findViewById<TextView>(R.id.tvSelect)
                    .setBackgroundResource(R.drawable.chatroom_bg_stroke_ffeaeaeb)
            }
            // Makes avatar taps reach the item-child listener.
            helper.addOnClickListener(R.id.ivAvatar)
        }

    }
}
