/*
 * A bottom dialog lets the current user apply for a chat-room seat or, once queued, see the wait
 * list and their place in it. The room's userWaitingType picks the mode: 0 shows the apply panel,
 * while null or any other value shows the list and makes the button cancel. A WaitListViewModel
 * loads the list into applyWaitList, which copies the users of the matching seat type into
 * waitUsers and the adapter. Room-info changes arrive through roomInfoObserver, which initViews
 * registers and onPause removes. Every use of chatRoomContainer goes through ?. and is skipped
 * when it is null.
 */
package com.elralix.chatroom.main.upseat

import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.ChatRoomModule
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomCommandApi
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.entity.UserModel
import com.elralix.chatroom.entity.WaitInfoModel
import com.elralix.chatroom.kotlin.loadAvatar
import com.elralix.chatroom.kotlin.setViewGone
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.chatroom.kotlin.showToast
import com.elralix.chatroom.kotlin.baseui.BaseKotlinDialogFragment
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomContainer
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.playType
import com.elralix.chatroom.main.roomId
import com.elralix.chatroom.main.roomInfoModel
import com.elralix.chatroom.model.PlayType
import com.elralix.chatroom.model.SeatRole
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.router.RouterManager
import com.elralix.chatroom.ui.enqueue.WaitList4UserAdapter
import com.elralix.chatroom.ui.enqueue.WaitListViewModel
import com.elralix.chatroom.usermanage.ChatRoomUserManager
import com.elralix.chatroom.util.ApiErrorConvertUtil
import com.elralix.chatroom.util.RxSchedulers
import com.elralix.chatroom.util.ToastUtil
import com.elralix.chatroom.util.VerifyHelper
import com.elralix.chatroom.util.ViewUtil
import com.elralix.net.exception.ApiException
import com.velvatra.pattern.IObserver
import com.velvatra.pattern.Setter

class WaitList4UserDialog : BaseKotlinDialogFragment() {
    companion object {
        const val PLAY_GUIDE_TYPE = "play_guide"
        const val DEFAULT_TYPE = "default"

        /**
         * Builds the dialog and stores the container; nothing else sets chatRoomContainer, so a
         * dialog made with the bare constructor runs with it null.
         */
        @JvmStatic
        fun create(container: ChatRoomContainer): WaitList4UserDialog {
            // Each method opens with AppMethodBeat.i and closes with AppMethodBeat.o using the
            // same number; early returns call o before returning, so the pairs stay matched.
            AppMethodBeat.i(13320)
            val dialog = WaitList4UserDialog()
            dialog.chatRoomContainer = container
            AppMethodBeat.o(13320)
            return dialog
        }
    }

    private var chatRoomContainer: com.elralix.chatroom.main.ChatRoomContainer? = null
    /**
     * Holds the users of the seat type that matches waitingType, in list order; removeWaitUser and
     * clearWaitUsers edit it and then call notifyDataSetChanged.
     */
    private val waitUsers: MutableList<UserModel> = ArrayList()
    private var adapter: WaitList4UserAdapter? = null
    /**
     * Holds the last 1-based place written by updatePositionTitle, or 0 after showEmptyView.
     */
    private var position: Int = 0
    /**
     * Becomes true once showEnqueueDisabled has run, so showWaitingState does not repeat that
     * setup.
     */
    private var upSeatShown: Boolean = false
    @JvmField
    var upSeatPrompt: String? = null
    @JvmField
    var seatRole: SeatRole = SeatRole.USER
    /**
     * PLAY_GUIDE_TYPE switches the title and button wording in refreshUpSeatViews; any other value
     * uses the default wording.
     */
    private var type: String = DEFAULT_TYPE
    /**
     * The cached room speakType: 2 requires real-name auth before applying and shows the free-mode
     * label; it falls back to 1 when room info is missing.
     */
    private var speakType: Int = 1

    /**
     * Runs on the container's post queue and reacts only while waitingType is 0 and speakType
     * actually changed. For example, cached 1 and new 2 sets speakType to 2 and redraws the panel
     * with the free-mode label and the other button text. Null room info is ignored.
     */
    private fun onRoomInfoChanged(b: CRoomInfoModel?) {
        AppMethodBeat.i(13331)
        chatRoomContainer?.post(Runnable {
            AppMethodBeat.i(13329)
            run {
                b?.let { roomInfo ->
                    val newSpeakType = roomInfo.speakType
                    val type = waitingType
                    if (type != null && type == 0 && newSpeakType != speakType) {
                        speakType = newSpeakType
                        refreshUpSeatViews()
                    }
                }
            }
            AppMethodBeat.o(13329)
        })
        AppMethodBeat.o(13331)
    }

    /**
     * Fetched through ViewModelProvider on each access; the provider returns the same
     * fragment-scoped instance, so the LiveData observed in observerViewModel is the one that
     * loadWaitList fills.
     */
    private val viewModel: WaitListViewModel
        get() {
            AppMethodBeat.i(13332)
            val result = ViewModelProvider(this).get(WaitListViewModel::class.java)
            AppMethodBeat.o(13332)
            return result
        }

    private fun getWaitingIndex(): Int? {
        AppMethodBeat.i(13333)
        val result = chatRoomContainer?.roomInfoModel?.userWaitingIndex
        AppMethodBeat.o(13333)
        return result
    }

    /**
     * Read fresh from the container's room info on every access, so it follows room updates,
     * including the Setter in applyWaitList; it is null when the container or room info is
     * missing.
     */
    private val waitingType: Int?
        get() {
            AppMethodBeat.i(13333)
            val result = chatRoomContainer?.roomInfoModel?.userWaitingType
            AppMethodBeat.o(13333)
            return result
        }

    override fun getWindowSizeMode(): Int {
        AppMethodBeat.i(13338)
        val windowSizeMode = 1
        AppMethodBeat.o(13338)
        return windowSizeMode
    }

    override fun getGravity(): Int {
        AppMethodBeat.i(13338)
        val gravity = Gravity.BOTTOM
        AppMethodBeat.o(13338)
        return gravity
    }

    override fun getLayoutResId(): Int {
        AppMethodBeat.i(13338)
        val layoutId = R.layout.dialog_user_enqueue_list
        AppMethodBeat.o(13338)
        return layoutId
    }

    override fun initViews() {
        AppMethodBeat.i(13334)
        // Runs first so the LiveData observer exists before loadWaitList is triggered below.
        observerViewModel()

        if (waitingType == null || waitingType != 0) {
            showEnqueueDisabled()
        } else {
            refreshUpSeatViews()
        }
        adapter = WaitList4UserAdapter(waitUsers)
        val rv = mRootView.findViewById<RecyclerView>(R.id.rvWaitSpeakers)
        rv.adapter = adapter
        // The list is fetched here only when not in apply mode; in apply mode it loads later
        // through showWaitingState after a successful request.
        if (null == waitingType || waitingType != 0) {
            viewModel.loadWaitList(chatRoomContainer?.roomId)
        }

        // What the button does follows waitingType at click time, not its value when the views
        // were built.
        mRootView.findViewById<Button>(R.id.btnEnqueue).setOnClickListener {
            if (waitingType == null || waitingType != 0) {
                requestCancelUpSeat()
            } else {
                val userInfo = ChatRoomUserManager.instance.orCreateUserInfo
                val isAuth = userInfo.isAuth
                // With speakType 2, isAuth must be "1"; "0" opens the auth page and any other
                // value opens the apply page, then a toast is shown and no request is sent.
                if (speakType == 2) {
                    if (isAuth == "1") {
                        // 已认证
                    } else {
                        // 未认证，弹认证
                        if (isAuth == "0") {
                            RouterManager.openAuth()
                        } else {
                            RouterManager.openAuthApply()
                        }
                        showToast("请先完成实名认证")
                        return@setOnClickListener
                    }
                }
                sendUpSeatRequest(seatRole, false)
            }
        }

        // Paired with removeObserver in onPause.
        chatRoomContainer?.observe(CRoomInfoModel::class.java)?.addObserver(roomInfoObserver)

        AppMethodBeat.o(13334)
    }

    override fun onPause() {
        AppMethodBeat.i(13334)
        super.onPause()
        chatRoomContainer?.observe(CRoomInfoModel::class.java)?.removeObserver(roomInfoObserver)
        AppMethodBeat.o(13334)
    }

    fun setSeatRole(seatRole: SeatRole) {
        AppMethodBeat.i(13335)
        this.seatRole = seatRole
        AppMethodBeat.o(13335)
    }

    fun setType(type: String) {
        AppMethodBeat.i(13336)
        this.type = type
        AppMethodBeat.o(13336)
    }

    fun setUpSeatPrompt(prompt: String?) {
        AppMethodBeat.i(13336)
        this.upSeatPrompt = prompt
        AppMethodBeat.o(13336)
    }

    private fun sendUpSeatRequest(role: SeatRole, approved: Boolean) {
        AppMethodBeat.i(13337)
        val observable = ChatRoomCommandApi.setRoomAdmin(chatRoomContainer?.roomId, role.seatType, approved)
        observable.compose(RxSchedulers.withContextDialog(ChatRoomModule.getApplication()))
                .subscribe(object : ApiSubscriber<Boolean>() {
                    override fun handleData(b: Boolean?) {
                        AppMethodBeat.i(13326)
                        // A true result switches to the waiting list; false or null leaves the
                        // views unchanged.
                        if (b == true) {
                            showWaitingState()
                        }

                        AppMethodBeat.o(13326)
                    }

                    override fun handleError(e: Throwable) {
                        AppMethodBeat.i(13328)
                        // Errors are handled by code; codes not listed below produce no message
                        // here.
                        val apiException = e as ApiException
                        // 8110表示在活动房间里不允许上麦
                        if (TextUtils.equals(apiException.code, "8110")) {
                            ToastUtil.showRedAsync("活动期间，受邀嘉宾才可上麦")
                        } else if (TextUtils.equals(apiException.code, "8132")) {
                            // 8132房间空闲
                            dismiss()
                            chatRoomContainer?.dispatchMessage(BoardMessage.MSG_DIALOG_SHOW_IDLE_ROOM)
                        } else if (TextUtils.equals(apiException.code, "8020")) {
                            // 麦位已满
                            val currentRoom = chatRoomContainer?.roomInfoModel
                            // For 8020 the user moves to the waiting view only when the room's
                            // speakType is 2 and the driver's playType is PERSONAL or INTIMATE;
                            // otherwise nothing happens.
                            if (currentRoom != null && currentRoom.speakType == 2) {
                                val playType = ChatRoomDriver.getInstance()?.playType
                                if (playType == PlayType.PERSONAL) {
                                    // 已满进入排队
                                    showWaitingState()
                                    ToastUtil.showShortAsync("麦位已满，进入队列")
                                } else if (ChatRoomDriver.getInstance()?.playType == PlayType.INTIMATE) {
                                    // 已满进入排队
                                    showWaitingState()
                                    ToastUtil.showShortAsync("麦位已满，进入队列")
                                }
                            }
                        } else if (TextUtils.equals(apiException.code, "9011")) {
                            // For 9011 the error's ext is turned into a certification model and
                            // passed to VerifyHelper, but only when the driver's context is a
                            // FragmentActivity.
                            val model = ApiErrorConvertUtil.toCertificationModel(apiException.ext)
                            ChatRoomDriver.getInstance()?.container?.getContext()?.let {
                                if (it is FragmentActivity) VerifyHelper.verify(model, it)
                            }
                        }
                        AppMethodBeat.o(13328)
                    }
                })
        AppMethodBeat.o(13337)
    }

    private fun requestCancelUpSeat() {
        AppMethodBeat.i(13334)
        val observable = ChatRoomCommandApi.closeRoom(chatRoomContainer?.roomId)
        // Subscribes with an empty ApiSubscriber, so neither success nor failure changes this
        // dialog's views here.
        observable.compose(RxSchedulers.withContextDialog(ChatRoomModule.getApplication())).subscribe(object : ApiSubscriber<Boolean>() {})
        AppMethodBeat.o(13334)
    }

    private fun refreshUpSeatViews() {
        AppMethodBeat.i(13334)
        mRootView.findViewById<ConstraintLayout>(R.id.upSeatContainer).setViewGone(false)
        mRootView.findViewById<RecyclerView>(R.id.rvWaitSpeakers).setViewGone(true)
        val ivAvatar = mRootView.findViewById<ImageView>(R.id.ivAvatar)
        ivAvatar.loadAvatar(ChatRoomUserManager.instance.avatar)
        // Rebuilds the apply panel from the current user and room data; speakType is re-read just
        // below, so it becomes the room's current value or 1.
        val isPlayGuide = PLAY_GUIDE_TYPE == type
        mRootView.findViewById<TextView>(R.id.txvTitle).text = if (isPlayGuide) "上麦点单" else "上麦互动"
        mRootView.findViewById<Button>(R.id.btnEnqueue).text = if (isPlayGuide) "申请上麦（免费）" else "申请上麦"
        mRootView.findViewById<Button>(R.id.btnEnqueue).setTextColor(0xFFFFFFFF.toInt())
        mRootView.findViewById<Button>(R.id.btnEnqueue).setBackgroundResource(R.drawable.chatroom_shape_bg_btn_blue_22)
        mRootView.findViewById<TextView>(R.id.tvName).text = ChatRoomUserManager.instance.nickname
        speakType = chatRoomContainer?.roomInfoModel?.speakType?:1
        mRootView.findViewById<TextView>(R.id.tvFreeMode).setViewVisible(speakType == 2)
        if (TextUtils.isEmpty(upSeatPrompt) || speakType == 2) {
            mRootView.findViewById<TextView>(R.id.tvUpSeatPrompt).setViewVisible(false)
        } else {
            mRootView.findViewById<TextView>(R.id.tvUpSeatPrompt).setViewVisible(true)
            mRootView.findViewById<TextView>(R.id.tvUpSeatPrompt).text = upSeatPrompt
        }
        // Applied after the type-based text, so speakType 2 overrides both wordings.
        if (speakType == 2) {
            mRootView.findViewById<Button>(R.id.btnEnqueue).text = "我要上麦"
        }
        AppMethodBeat.o(13334)
    }

    /**
     * 显示排队列表，并将按钮置灰
     */
    private fun showEnqueueDisabled() {
        AppMethodBeat.i(13334)
        // Set before the views change, so a later showWaitingState skips this list and decoration
        // setup.
        upSeatShown = true
        mRootView.findViewById<ConstraintLayout>(R.id.upSeatContainer).setViewGone(true)
        mRootView.findViewById<RecyclerView>(R.id.rvWaitSpeakers).setViewGone(false)
        ViewUtil.setupLinearListWithDecoration(mRootView.findViewById<RecyclerView>(R.id.rvWaitSpeakers), R.color.color_FFECECEB)
        mRootView.findViewById<Button>(R.id.btnEnqueue).setBackgroundResource(R.drawable.chatroom_shape_ffd8d8d8_22)
        mRootView.findViewById<Button>(R.id.btnEnqueue).setTextColor(Color.parseColor("#FF999999"))
        AppMethodBeat.o(13334)
    }

    private fun observerViewModel() {
        AppMethodBeat.i(13334)
        // Observed with the fragment as lifecycle owner, so delivery stops when that lifecycle
        // ends; each emission goes to applyWaitList.
        viewModel.getWaitList().observe(this) { list ->
            AppMethodBeat.i(13324)

            applyWaitList(list)
            AppMethodBeat.o(13324)
        }
        AppMethodBeat.o(13334)
    }

    private fun applyWaitList(list: List<WaitInfoModel>?) {
        AppMethodBeat.i(13325)
        // A null or empty list only installs the empty view; waitUsers keeps its old contents.
        if (list.isNullOrEmpty()) {
            showEmptyView()
        } else {
            // pick specified seat type list
            for (model in list) {
                val userList = model.userList
                if (userList.isNullOrEmpty()) continue

                // sync user waiting type
                if (waitingType != null && waitingType == 0) {
                    for (user in userList) {
                        if (TextUtils.equals(ChatRoomUserManager.instance.uid, user?.uid)) {
                            chatRoomContainer?.driver?.observe(CRoomInfoModel::class.java)?.update(object : Setter<CRoomInfoModel> {
                                override fun set(o: CRoomInfoModel?): CRoomInfoModel? {
                                    AppMethodBeat.i(13322)
                                    val roomInfo = (o as CRoomInfoModel?)?.apply {
                                        userWaitingType = model.seatType
                                    }
                                    AppMethodBeat.o(13322)
                                    return roomInfo
                                }

                            })
                        }
                    }
                }

                // Only the first model whose seatType equals waitingType fills waitUsers. For
                // example, with models for seat types 1 and 2 and waitingType 2, the first is
                // skipped and the second one's users are shown.
                if (waitingType == null || waitingType != model.seatType) continue
                waitUsers.clear()
                waitUsers.addAll(userList)
                adapter?.setNewData(userList)
                updatePositionTitle()
                break
            }
        }
        AppMethodBeat.o(13325)
    }

    /**
     * Returns the current user's 1-based place, for example 3 when they are third in waitUsers, or
     * -1 when they are absent.
     */
    private fun findSelfPosition(): Int {
        AppMethodBeat.i(13338)
        waitUsers.forEachIndexed { index, userModel ->
            if (userModel.uid == ChatRoomUserManager.instance.uid) {
                val position = index + 1
                AppMethodBeat.o(13338)
                return position
            }
        }
        AppMethodBeat.o(13338)
        return -1
    }

    private fun updatePositionTitle() {
        AppMethodBeat.i(13334)
        val self = findSelfPosition()
        // The title stays unchanged when the user is not in the list or the list is hidden.
        if (self < 0) {
            AppMethodBeat.o(13334)
            return
        }
        val rv = mRootView.findViewById<RecyclerView>(R.id.rvWaitSpeakers)
        if (rv.visibility == View.GONE) {
            AppMethodBeat.o(13334)
            return
        }

        if (self > 0) {
            mRootView.findViewById<TextView>(R.id.txvTitle).text = "你当前的位置($self)"
        } else {
            mRootView.findViewById<TextView>(R.id.txvTitle).text = "等待上麦"
        }
        position = self
        AppMethodBeat.o(13334)
    }

    /**
     * Switches to the queued view and reloads the list; the title updates now from the old
     * waitUsers and again when applyWaitList receives the new list.
     */
    fun showWaitingState() {
        AppMethodBeat.i(13334)
        if (!upSeatShown) {
            showEnqueueDisabled()
        }
        viewModel.loadWaitList(chatRoomContainer?.roomId)

        mRootView.findViewById<ConstraintLayout>(R.id.upSeatContainer).setViewGone(true)
        mRootView.findViewById<RecyclerView>(R.id.rvWaitSpeakers).setViewGone(false)
        mRootView.findViewById<Button>(R.id.btnEnqueue).text = "取消排队"

        mRootView.findViewById<Button>(R.id.btnEnqueue).setBackgroundResource(R.drawable.chatroom_shape_ffd8d8d8_22)
        mRootView.findViewById<Button>(R.id.btnEnqueue).setTextColor(Color.parseColor("#FF999999"))
        updatePositionTitle()
        AppMethodBeat.o(13334)
    }

    fun resetUpSeatViews() {
        AppMethodBeat.i(13334)
        refreshUpSeatViews()
        AppMethodBeat.o(13334)
    }

    /**
     * Empties the list and returns to the apply panel; waitingType itself is not changed here.
     */
    fun clearWaitUsers() {
        AppMethodBeat.i(13334)
        waitUsers.clear()
        adapter?.notifyDataSetChanged()
        refreshUpSeatViews()
        AppMethodBeat.o(13334)
    }

    /**
     * Removes only the first entry with this uid, then refreshes the title; an unknown uid changes
     * nothing.
     */
    fun removeWaitUser(uid: String) {
        AppMethodBeat.i(13336)
        val iterator = waitUsers.iterator()
        while (iterator.hasNext()) {
            if (TextUtils.equals(iterator.next().uid, uid)) {
                iterator.remove()
                adapter?.notifyDataSetChanged()
                updatePositionTitle()
                break
            }
        }
        AppMethodBeat.o(13336)
    }

    fun refreshWaitList() {
        AppMethodBeat.i(13334)
        // Results arrive through the observer set up in observerViewModel.
        viewModel.loadWaitList(chatRoomContainer?.roomId)
        AppMethodBeat.o(13334)
    }

    private fun showEmptyView() {
        AppMethodBeat.i(13334)
        // Without a context nothing is inflated and position keeps its value.
        getContext() ?: run {
            AppMethodBeat.o(13334)
            return
        }
        // Inflated with the list as parent for layout params but not attached to it; the adapter
        // shows it when it has no data.
        val emptyView = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_cr_simple_img_empty,
                        mRootView.findViewById<RecyclerView>(R.id.rvWaitSpeakers), false)
        emptyView.findViewById<TextView>(R.id.tvEmpty).setText(R.string.tip_no_people_enqueue_up_seat)
        adapter?.setEmptyView(emptyView)
        position = 0
        AppMethodBeat.o(13334)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(13334)
        super.onDestroyView()
        AppMethodBeat.o(13334)
    }

    /**
     * Forwards changes to onRoomInfoChanged, which moves the work onto the container's post queue.
     */
    private val roomInfoObserver = object : IObserver<CRoomInfoModel> {
        override fun onChanged(o: CRoomInfoModel?) {
            AppMethodBeat.i(13330)
            onRoomInfoChanged(o)
            AppMethodBeat.o(13330)
        }

    }
}
