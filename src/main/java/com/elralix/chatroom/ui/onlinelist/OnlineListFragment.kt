/*
 * Shows a chatroom's online users as a paged list, loading pages through OnlineListViewModel and
 * drawing them with OnlineListAdapter. initView wires the list, the empty or error view and
 * load-more, then requests the first page with anchor "0". Each load-more asks for the next page
 * using the anchor from the last response. Every result lands in one LiveData observer. There,
 * null means failure and shows a retryable error, while a page either replaces or extends the
 * list, after which the anchor and end flag are updated. Tapping a row that has a uid sends a
 * user-info message to the chatroom container.
 */
package com.elralix.chatroom.ui.onlinelist

import android.text.TextUtils

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.elralix.chatroom.R
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomContainer
import com.elralix.chatroom.main.UserInfoModel
import com.elralix.chatroom.main.getRoomId
import com.elralix.chatroom.util.ViewUtil
import com.elralix.chatroom.widget.MutiStatusView
import com.elralix.ui.base.BaseFragment
import com.velvatra.adapter.BaseQuickAdapter.OnItemClickListener

import kotlinx.android.synthetic.main.fragment_online_list.*

class OnlineListFragment : BaseFragment() {
    // Becomes true when a response marks the last page, and load-more is then switched off.
    private var   end = false
    private  lateinit var mOnlineListViewModel : OnlineListViewModel
    // Set only through newInstance. When it is null the room id falls back to "", which makes the
    // view model report failure.
    private var chatRoomContainer: ChatRoomContainer? = null


    override fun getLayoutId() = R.layout.fragment_online_list

    private val userList = arrayListOf<OnlineOrHoldOnListModel.ChatroomOnlineUser>()
    // Users already shown while under the cap. Later pages are filtered against this list with
    // contains, which relies on equals of ChatroomOnlineUser.
    private val loadedUsers = arrayListOf<OnlineOrHoldOnListModel.ChatroomOnlineUser>()
    private val adapter = OnlineListAdapter(userList)

    // Paging cursor. "0" asks for the first page, and each response may replace it.
    private var anchor = "0"
    private val pageSize = 20


    companion object {
        fun newInstance(container: ChatRoomContainer?) = OnlineListFragment().also {
            it.chatRoomContainer = container
        }
    }

    override fun initView() {
        mOnlineListViewModel = ViewModelProviders.of(this).get(OnlineListViewModel::class.java)
        ViewUtil.setupLinearListWithDecoration(mRvOnlineList,R.color.color_FFECECEB)
        observeViewModel()
        mRvOnlineList.adapter = adapter
        msvEmpty.setHiddenViews(mRvOnlineList)

        // Pull-to-refresh is disabled, so paging happens only through load-more.
        mRefreshLayout.setEnableRefresh(false)
        mRefreshLayout.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {

            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                val chatroomId = chatRoomContainer?.getRoomId()?:""
                mOnlineListViewModel.loadOnlineUsers(chatroomId,anchor,pageSize)
            }
        })

        adapter.setOnItemClickListener(OnItemClickListener { adapter, _, position ->
            val user =adapter.getItem(position) as OnlineOrHoldOnListModel.ChatroomOnlineUser
            // Rows without a uid ignore taps. The `?: ""` below only satisfies the nullable type,
            // since emptiness was already checked.
            if(TextUtils.isEmpty(user.uid)){
                return@OnItemClickListener
            }
            chatRoomContainer?.dispatchMessage(BoardMessage.MSG_USER_INFO, UserInfoModel(user.uid ?: ""))
        })
        val chatroomId = chatRoomContainer?.getRoomId()?:""
        mOnlineListViewModel.loadOnlineUsers(chatroomId,anchor,pageSize)

    }

    private fun observeViewModel(){
        mOnlineListViewModel.listLiveData.observe(this, Observer {listModel->
            mRefreshLayout.finishLoadMore()
            if(listModel==null){
                msvEmpty.showDefaultErrorAt(99)
                msvEmpty.setOnRefreshListener (object :MutiStatusView.OnRefreshListener{
                    override fun onRefresh() {
                        val chatroomId = chatRoomContainer?.getRoomId()?:""
                        // Retry passes "0" directly and asks for the first page.
                        mOnlineListViewModel.loadOnlineUsers(chatroomId, "0", pageSize)
                    }

                })
                return@Observer
            }

            // Switched back on for every non-null response until the end check below turns it off.
            mRefreshLayout.setEnableLoadMore(true)
            val userList = listModel?.list
            if(userList?.isEmpty()==false){
                msvEmpty.hide()
               // The cap is 4 × 20 = 80 tracked users. Below it, the first page replaces the data
               // and later pages append only unseen users. Once 80 are tracked, pages are appended
               // unfiltered and loadedUsers stops growing. For example, after four pages of 20
               // distinct users, the fifth page is added as is.
               if(loadedUsers.size<4*pageSize){
                   if(anchor=="0"){
                       adapter.setNewData(userList)
                       loadedUsers.addAll(userList)
                   }else{
                       val usersToAdd = arrayListOf<OnlineOrHoldOnListModel.ChatroomOnlineUser>()
                       for(user in userList){
                           if(loadedUsers.contains(user).not()){
                               usersToAdd.add(user)
                           }
                       }
                       adapter.addData(usersToAdd)
                       loadedUsers.addAll(usersToAdd)
                   }
               }else{
                   adapter.addData(userList)
                   
               }
            }

            // Updated only after the page is handled, so the anchor check above still sees the
            // anchor this request used. An empty page still advances the anchor and end flag.
            listModel?.anchor?.let {
                anchor = it
            }

            end = listModel.end
            if(end){
                mRefreshLayout.finishLoadMore()
                mRefreshLayout.setEnableLoadMore(false)
            }

        })


    }

}
