package com.ixrovio.moments.chatroom

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.ixrovio.moments.R
import com.mivomex.common.base.UniverseBaseFragment
import com.elralix.chatroom.entity.ChatRoomListModel
import com.elralix.chatroom.kotlin.setViewGone
import com.elralix.chatroom.widget.MutiStatusView
import com.elralix.chatroom.widget.RoomListCardView
import com.velvatra.tracker.annotation.PageId
import kotlinx.android.synthetic.main.moments_fragment_chatroomlist.*

@PageId(name = "737c70df-a2cf-403a-8c49-d9a6edbdf03f")
class ChatRoomListFragment : UniverseBaseFragment() {

    companion object {
        /**
         * The tab id travels in the arguments bundle under "tabId", read back in initView.
         */
        fun newInstance(tabId: Int): ChatRoomListFragment {
            val bundle = Bundle();
            val chatRoomListFragment = ChatRoomListFragment()
            bundle.putInt("tabId", tabId)
            chatRoomListFragment.arguments = bundle;
            return chatRoomListFragment;
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.moments_fragment_chatroomlist
    }

    private var viewModel: ChatRoomViewModel? = null;
    private var pageIndex = 0;
    private var tabId = 0
    private var pageSize = 10
    private var roomList = mutableListOf<ChatRoomListModel.RoomInfoModel>()
    override fun onFirstVisible() {
        super.onFirstVisible()
        viewModel?.loadRooms(tabId, pageSize, pageIndex);
    }

    override fun initView() {
        // Falls back to tab 0 when the fragment was not built through newInstance.
        tabId = arguments?.getInt("tabId") ?: 0
        viewModel = ViewModelProviders.of(this).get(ChatRoomViewModel::class.java)
        roomCardList.setRoomCardLoadMoreListener(object : RoomListCardView.RoomCardLoadMoreListener {
            override fun onLoadMore() {
                // pageIndex advances before the request and is rolled back when it fails.
                pageIndex++;
                viewModel?.loadRooms(tabId, pageSize, pageIndex);
            }
        })
        observeRoomData()
    }

    fun changeTab(tabId: Int) {
        // pageIndex and roomList reset here, so the new tab's list starts fresh.
        pageIndex = 0;
        roomList.clear()
        this.tabId = tabId;
        viewModel?.loadRooms(tabId, pageSize, pageIndex);
    }

    private fun observeRoomData() {
        // Failed requests post null; on a later page this rolls back pageIndex and marks the
        // load-more failed, so it can be asked again; on the first page it reaches bindRoomData as
        // empty data.
        viewModel?.roomData?.observe(this, object : Observer<ChatRoomListModel> {
            override fun onChanged(t: ChatRoomListModel?) {
                if (t == null && pageIndex > 0) {
                    pageIndex--
                    roomCardList.loadMoreRoomFail()
                    return
                }
                bindRoomData(t);
            }
        })
    }

    private fun bindRoomData(data: ChatRoomListModel?) {
        //Empty data
        if (data?.normalRoom == null || data?.normalRoom?.contentList == null || data?.normalRoom?.contentList?.isEmpty()!!) {
            // An empty first page shows the empty state; an empty later page only stops further
            // load-more calls, leaving shown rooms in place.
            if (pageIndex == 0) {
                //whether show emptyImage or not
                showEmptyStatus(true)
                roomCardList.setViewGone(true)
            } else {
                //when data is empty not in first page,disable the loadMoreCallBack
                roomCardList.setEnableLoadMoreRoom(false)
            }
        } else {
            roomCardList.setViewGone(false)
            showEmptyStatus(false)
            //keep only the rooms that are not shown yet
            var combineLists = mutableListOf<ChatRoomListModel.RoomInfoModel>();
            data?.normalRoom?.contentList?.forEach {
                if (!roomList.contains(it)) {
                    combineLists.add(it)
                }
            }
            // Rows already in roomList are dropped, so a page that overlaps an earlier one is
            // drawn once; the second argument appends only after page 0.
            roomCardList.updateRoomList(combineLists, pageIndex > 0)
            roomList.addAll(combineLists)
            roomCardList.setEnableLoadMoreRoom(true)
        }
    }

    private fun showEmptyStatus(isEmpty: Boolean) {
        // Tabs 21 and 10 get the first empty image and text; every other tab gets the second.
        if (tabId == 21 || tabId == 10) {
            statusView.showEmptyWithText(R.drawable.bg_status_noroom, "还没有你感兴趣的房间\n快去热门聊天室逛逛吧~", 0);
        } else {
            statusView.showEmptyWithText(R.drawable.bg_status_nothing, "暂无主持人开聊天室", 0);
        }
        statusView.setViewGone(!isEmpty)
    }

}
