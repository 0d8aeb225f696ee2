/*
 * Shows a full-width bottom dialog that lists chat room users so one can be put on a seat, working
 * in one of two modes set by newInstance before initView runs. In online mode it pages through
 * online users from WaitListViewModel with an anchor cursor, keeps the first pages in userList
 * without duplicates, and refilters that list whenever the container reports new room info. In
 * wait mode it loads the seat queue, shows the users of its first entry, and lets each one be
 * seated, invited or ignored. Both modes send their actions through ChatRoomCommandApi, and the
 * room-info observer added in initView is removed again in onDestroyView.
 */
package com.elralix.chatroom.ui.enqueue

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.bx.soraka.trace.core.AppMethodBeat
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomCommandApi
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.entity.UserModel
import com.elralix.chatroom.entity.WaitInfoModel
import com.elralix.chatroom.main.ChatRoomContainer
import com.elralix.chatroom.main.getRoomId
import com.elralix.chatroom.main.getRoomInfoModel
import com.elralix.chatroom.main.getRoleByUid
import com.elralix.chatroom.main.getDriver
import com.elralix.chatroom.model.RoomRole
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.ui.base.BaseChatroomDialogFragment
import com.elralix.chatroom.ui.onlinelist.OnlineOrHoldOnListModel
import com.elralix.chatroom.util.ViewUtil
import com.elralix.chatroom.widget.MutiStatusView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.pattern.IObserver

/**
 * Acts as the IObserver for CRoomInfoModel, but only online mode registers it, so onChanged does
 * not run in wait mode.
 */
class MakeUserUpSeatDialog : BaseChatroomDialogFragment(), IObserver<CRoomInfoModel> {

    companion object {
        /**
         * Values for mode; any value other than MODE_ONLINE_LIST takes the wait-list branch in
         * initView.
         */
        const val MODE_ONLINE_LIST = 0
        const val MODE_WAIT_LIST = 1

        /**
         * @param mode 0在线用户或者 1排麦用户列表
         */
        fun newInstance(container: ChatRoomContainer, seatIndex : String, mode : Int): MakeUserUpSeatDialog {
            AppMethodBeat.i(13719);
            val bundle = Bundle()
            val fragment = MakeUserUpSeatDialog()
            fragment.chatRoomContainer = container
            fragment.setArguments(bundle)
            fragment.seatName = seatIndex
            fragment.mode = mode
            AppMethodBeat.o(13719);
            return fragment
        }
    }

    private var chatRoomContainer: ChatRoomContainer? = null
    /**
     * Stores deduplicated online users up to pageLimit * 4 entries, and refreshUserList rebuilds
     * the adapter from it; the adapter receives the same list object at construction.
     */
    private var userList: MutableList<OnlineOrHoldOnListModel.ChatroomOnlineUser> = mutableListOf()
    /**
     * Written from each response's end flag; nothing in this dialog reads it.
     */
    private var loadEnd = false
    /**
     * Seat type of the first wait-list entry, set in handleWait and sent by assignSeatUser when
     * speech is not restricted.
     */
    private var seatNumber : Int = 0
    private var mode : Int = 0
    private var speakRestricted = false
    private val userListAdapter: MakeUserUpSeatListAdapter = MakeUserUpSeatListAdapter(userList)
    /**
     * Paging cursor sent with each online-list request; "0" means the first page and decides
     * whether a response replaces the list or appends to it.
     */
    private var anchor: String = "0"
    /**
     * Page size for the request, and also the base of the storage cap: 20 * 4 = 80 stored users.
     */
    private val pageLimit = 20
    private val loadCount = 8
    private var seatName : String = ""

    /**
     * Created lazily, so it is built only when wait mode uses it or when onDismiss clears its
     * data.
     */
    private val waitListAdapter: WaitList4HostAdapter by lazy {
        AppMethodBeat.i(13731);
        val adapter = WaitList4HostAdapter(mutableListOf())
        AppMethodBeat.o(13731);
        adapter
    }

    private fun obtainViewModel(): WaitListViewModel {
        AppMethodBeat.i(13734);
        // ViewModelProvider(this) scopes the model to this fragment, so repeated calls give back
        // the same instance and the same LiveData that observeViewModels subscribes to.
        val viewModel = ViewModelProvider(this).get(WaitListViewModel::class.java)
        AppMethodBeat.o(13734);
        return viewModel
    }


    override fun getLayoutId(): Int = R.layout.dialog_make_user_up_seat

    override fun initView() {
        AppMethodBeat.i(13733);
        // True only when the room's speakType is exactly 2; a null container or room info gives
        // false. The flag changes the title, shows the wait adapter's top button and picks
        // inviteUser over assignSeatUser.
        speakRestricted = chatRoomContainer?.getRoomInfoModel()?.speakType == 2
        if (speakRestricted) {
            val titleView = mRootView.findViewById<TextView>(R.id.tvTitle)
            titleView.text = getString(R.string.enqueue_list)
        }


        ViewUtil.setupLinearListWithDecoration(mRootView.findViewById(R.id.mRvMakeUserUpSeat), requireContext().getColor(R.color.color_FFECECEB))

        // Pull-to-refresh is turned off in both modes; only load-more paging is used, and
        // handleOnline turns it on after the first non-null response.
        mRootView.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
            .setEnableRefresh(false)
        // Observers are attached before the first load call, so the first response is not missed.
        observeViewModels()



        if (mode == MODE_ONLINE_LIST){
            //在线用户，默认第一页
            obtainViewModel().loadOnlineList(chatRoomContainer?.getRoomId() ?: "", anchor, pageLimit, loadCount)
            val roomList = mRootView.findViewById<RecyclerView>(R.id.mRvMakeUserUpSeat)

            roomList.adapter = userListAdapter
            val view = mRootView.findViewById<MutiStatusView>(R.id.msvEmpty)
            // Lets the status view hide the RecyclerView while an empty state is shown.
            view.setHiddenViews(mRootView.findViewById(R.id.mRvMakeUserUpSeat))
            //设置拉上麦点击
            userListAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                    override fun onItemChildClick(
                        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                        view: View,
                        position: Int
                    ) {
                        AppMethodBeat.i(13720);
                        // Guards against stale positions, such as a click delivered after the row
                        // was removed, before the cast.
                        if (position < 0 || position >= adapter.data.size) {
                            AppMethodBeat.o(13720);
                            return
                        }

                        val user = adapter.data[position] as OnlineOrHoldOnListModel.ChatroomOnlineUser
                        when (view.id){
                            R.id.tvMakeUserUpSeat -> {
                                //拉上麦
                                chatRoomContainer?.let {
                                    // Without a container or room id the click does nothing, and
                                    // no request is sent.
                                    it.getRoomId()?.let { roomId ->
                                        ChatRoomCommandApi.assignSeatByUid(roomId, user.uid, seatName)
                                            .subscribe(ApiSubscriber())
                                    }
                                }
                            }
                        }
                        AppMethodBeat.o(13720);
                    }
                })

            //设置刷新加载更多，
            mRootView
                .findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                .setOnRefreshLoadMoreListener(object: OnRefreshLoadMoreListener{
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    AppMethodBeat.i(13721);
                    AppMethodBeat.o(13721);
                }

                // Requests the next page using whatever anchor the last response left;
                // handleOnline then ends the load-more animation.
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    AppMethodBeat.i(13721);
                    //加载更多在线用户
                    obtainViewModel().loadOnlineList(chatRoomContainer?.getRoomId() ?: "", anchor, pageLimit, loadCount)
                    AppMethodBeat.o(13721);
                }

            })
            // Observes room info only in online mode, because only the online list is refiltered
            // by role.
            chatRoomContainer?.observe(CRoomInfoModel::class.java)?.addObserver(this)
        }else{
            mRootView.findViewById<RecyclerView>(R.id.mRvMakeUserUpSeat)
                .adapter = waitListAdapter
            // The adapter is given the restricted flag, and the same flag decides below whether
            // the up-seat button invites or assigns the seat.
            waitListAdapter.showTopButton = speakRestricted
            obtainViewModel().loadWaitList(chatRoomContainer?.getRoomId() ?: "")
            waitListAdapter.setOnItemChildClickListener(
                object : BaseQuickAdapter.OnItemChildClickListener {
                    override fun onItemChildClick(
                        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                        view: View,
                        position: Int
                    ) {
                        AppMethodBeat.i(13724);
                        if (position < 0 || position >= adapter.data.size) {
                            AppMethodBeat.o(13724);
                            return
                        }
                        val user = adapter.data[position] as UserModel?
                        when (view.id) {
                            R.id.btnUpSeat -> {
                                chatRoomContainer?.getRoomId()?.let {
                                    if (speakRestricted) {
                                        // When restricted, the user is only invited and no seat
                                        // number is sent; otherwise the user is assigned to
                                        // seatNumber from the last wait-list load, which stays 0
                                        // until a load arrives.
                                        ChatRoomCommandApi.inviteUser(it, user?.uid)
                                            .subscribe(ApiSubscriber())
                                    } else {
                                        ChatRoomCommandApi.assignSeatUser(it, user?.uid, seatNumber.toString())
                                            .subscribe(ApiSubscriber())
                                    }
                                }
                            }

                            R.id.btnIgnore -> {
                                //忽略此排麦用户
                                ChatRoomCommandApi.ignoreWaitUser(chatRoomContainer?.getRoomId(), user?.uid)
                                    .subscribeWith(object : ApiSubscriber<Boolean>() {
                                        override fun onSuccess(result: Boolean?) {
                                            AppMethodBeat.i(13722);
                                            super.onSuccess(result)
                                            if (result == true) {
                                                // The row is removed only when the server returns
                                                // true, and it is removed at the user's current
                                                // position in the list, if still present.
                                                val index = adapter.data.indexOf(user)
                                                if (index >= 0) {
                                                    adapter.data.removeAt(index)
                                                    adapter.notifyItemRemoved(index)
                                                }
                                            }
                                            AppMethodBeat.o(13722);
                                        }
                                    })
                            }
                        }
                        AppMethodBeat.o(13724);
                    }
                })
        }
        AppMethodBeat.o(13733);
    }


    /**
     * Registers both LiveData observers in both modes; the list that is not loaded simply never
     * emits.
     */
    private fun observeViewModels() {
        AppMethodBeat.i(13733);

        //在线用户
        obtainViewModel().getOnlineList().observe(this, object :Observer<OnlineOrHoldOnListModel>{
            override fun onChanged(t: OnlineOrHoldOnListModel?) {
                AppMethodBeat.i(13725);
                handleOnline(t)
                AppMethodBeat.o(13725);
            }

            fun handleOnline(data : OnlineOrHoldOnListModel?){
                AppMethodBeat.i(13726);
                // Ends the load-more animation first, so it stops even when the response is null.
                mRootView.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()

                // A null result counts as a failed load: the empty state is shown and the method
                // returns before the anchor, end flag or load-more setting are touched.
                if (data == null){
                    // 加载失败
                    mRootView
                        .findViewById<MutiStatusView>(R.id.msvEmpty)
                        .showEmptyWithText(R.drawable.yr_empty_pic_1, "没有用户可以选择", 50)

                    AppMethodBeat.o(13726);
                    return
                }

                mRootView.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                    .setEnableLoadMore(true)

                if (!data.list.isNullOrEmpty()){
                    mRootView
                        .findViewById<MutiStatusView>(R.id.msvEmpty)
                        .hide()
                    //如果没有到达了上限，则继续添加用户
                    if (userList.size < pageLimit * 4) {
                        // The first page replaces whatever the adapter held, and the stored list
                        // is filled from it.
                        if (anchor == "0"){
                            userListAdapter.setNewData(data.list)
                            userList.addAll(data.list!!)
                        }else{
                            //追加数据,需要消除两个list重合的地方
                            val addList = mutableListOf<OnlineOrHoldOnListModel.ChatroomOnlineUser>()
                            data.list!!.forEach{
                                // Duplicates are judged by contains, which uses the equality of
                                // ChatroomOnlineUser.
                                if (!userList.contains(it)){
                                    addList.add(it)
                                }
                            }

                            userListAdapter.addData(addList)

                            userList.addAll(addList)
                        }
                    } else {
                        //显示不做列表存储。
                        userListAdapter.addData(data.list!!)
                    }
                }else{
                    // An empty later page changes nothing on screen; only an empty first page
                    // shows the empty state.
                    if (anchor == "0") {
                        // 没有用户
                        mRootView
                            .findViewById<MutiStatusView>(R.id.msvEmpty)
                            .showEmptyWithText(R.drawable.yr_empty_pic_1, "没有用户可以选择", 50)
                    }
                }

                // The cursor moves only when the server returns one; a null anchor keeps the old
                // value, so the next load-more asks again from the same point.
                data.anchor?.apply {
                    anchor = this
                }

                data.end.apply {
                    // Once the server reports the end, load-more stays off for the rest of this
                    // view, since nothing here turns it back on.
                    if (this){
                        //没有更多数据停止刷新
                        mRootView.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                            .finishLoadMore()
                        //停止
                        mRootView.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                            .setEnableLoadMore(false)
                    }

                    loadEnd = this

                }

                AppMethodBeat.o(13726);
            }

        })


        // 观测排麦的数据
        obtainViewModel().getWaitList().observe(this, object :Observer<List<WaitInfoModel>>{
            override fun onChanged(t: List<WaitInfoModel>?) {
                AppMethodBeat.i(13727);
                handleWait(t)
                AppMethodBeat.o(13727);
            }

            private fun handleWait(data : List<WaitInfoModel>?){
                AppMethodBeat.i(13728);
                // An empty or null queue, or a first entry with no users, closes the dialog
                // instead of showing an empty list. Only the first entry is ever shown.
                if (data.isNullOrEmpty() || data[0].userList.isNullOrEmpty()){
                    dismiss()
                }else{
                    seatNumber = data[0].seatType
                    waitListAdapter.setNewData(data[0].userList)
                }
                AppMethodBeat.o(13728);
            }

        })

        AppMethodBeat.o(13733);
    }

    /**
     * Called when the container publishes new room info; it hands the data on, although
     * refreshUserList does not read it.
     */
    override fun onChanged(data: CRoomInfoModel?) {
        AppMethodBeat.i(13737);
        refreshUserList(data as CRoomInfoModel?)
        AppMethodBeat.o(13737);
    }


    /**
     * Reloads the queue, and handleWait then shows the result or dismisses the dialog if the queue
     * is empty.
     */
    fun refreshWaitList(){
        AppMethodBeat.i(13733);
        obtainViewModel().loadWaitList(chatRoomContainer?.getRoomId() ?: "")
        AppMethodBeat.o(13733);
    }

    /**
     * The filtering is posted through the container, so it runs later and not inside the observer
     * callback.
     */
    fun refreshUserList(data: CRoomInfoModel?){
        AppMethodBeat.i(13736);
        chatRoomContainer?.apply {
            (this).post(object :Runnable{
                override fun run() {
                    AppMethodBeat.i(13729);
                    //变更数据
                    //查询用户是不是上麦，上麦的去掉
                    userListAdapter.setNewData(userList.filter { chatRoomContainer?.getDriver()?.getRoleByUid(it.uid) == RoomRole.USER })

                    // Checks the stored list, not the filtered one, so the empty state appears
                    // only when nothing is stored at all.
                    if (userList.size == 0) {
                        // 没有用户
                         mRootView
                            .findViewById<MutiStatusView>(R.id.msvEmpty)
                            .showEmptyWithText(R.drawable.yr_empty_pic_1, "没有用户可以选择", 50)

                    }

                    AppMethodBeat.o(13729);

                }

            })

        }
        AppMethodBeat.o(13736);
    }

    override fun onDestroyView() {
        AppMethodBeat.i(13733);
        super.onDestroyView()
        // Removal runs in both modes; in wait mode the observer was never added.
        chatRoomContainer?.observe(CRoomInfoModel::class.java)?.removeObserver(this)
        AppMethodBeat.o(13733);
    }

    override fun onDismiss(dialog: DialogInterface) {
        AppMethodBeat.i(13738);
        super.onDismiss(dialog)
        // Clears the wait adapter's data on every dismiss, so a later display starts from an empty
        // list until loadWaitList returns.
        waitListAdapter.data.clear()

        AppMethodBeat.o(13738);
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun isFullWidth(): Boolean {
        return true
    }


}
