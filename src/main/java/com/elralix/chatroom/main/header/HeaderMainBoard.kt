/*
 * Drives the chat room's top header. setup binds every view field and then calls refresh, which
 * starts the rank banner and runs initToolbar to attach click handlers and do a first bind from
 * the current room models. setup must run before any handler or binding, because each view field
 * is lateinit and is assigned only there. Observers added in onCreate keep the title, lock icon,
 * room number, collect button and online count in step with CRoomCreateModel and CRoomInfoModel.
 * Other boards reach it through three BoardMessage values: toggle collect, and show or hide the
 * room info dialog.
 */
package com.elralix.chatroom.main.header

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.github.pengfeizhou.jscore.JavaValue
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.CRoomCreateModel
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.entity.CRoomNoticeModel
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomContainer
import com.elralix.chatroom.main.common.ChatRoomBoard
import com.elralix.chatroom.main.getContainerRoomId
import com.elralix.chatroom.main.getDriver
import com.elralix.chatroom.main.getFragmentManager
import com.elralix.chatroom.main.getMasterSeat
import com.elralix.chatroom.main.getPlayType
import com.elralix.chatroom.main.getRoomCreateModel
import com.elralix.chatroom.main.getRoomId
import com.elralix.chatroom.main.getRoomInfoModel
import com.elralix.chatroom.main.isGangUpPlay
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.router.RouterManager
import com.elralix.chatroom.ui.room.ChatRoomActivity
import com.elralix.chatroom.ui.room.ChatRoomExitHelper
import com.elralix.chatroom.ui.tool.AnnouncementDialog
import com.elralix.chatroom.ui.tool.MoreManageDialog
import com.elralix.chatroom.ui.tool.RoomInfoDialog
import com.elralix.chatroom.usermanage.ChatRoomUserManager
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.FastClickLimitUtil
import com.elralix.chatroom.util.ToastUtil
import com.elralix.chatroom.widget.RankListBannerAnimView
import com.velvatra.pattern.Container
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.ResourceUtils
import com.velvatra.util.base.ScreenUtil
import pub.doric.extension.bridge.DoricPromise

class HeaderMainBoard(container: Container) : ChatRoomBoard(container) {
    private lateinit var rankListBannerAnimView: RankListBannerAnimView
    private lateinit var ivLock: View
    private lateinit var tvAudioChatRoomId: TextView
    private lateinit var llChatRoomHeader: View
    private lateinit var tvRoomCollection: TextView
    private lateinit var tvChatRoomReport: TextView
    private lateinit var tvChatRoomMoreSetting: TextView
    private lateinit var tvChatRoomClose: TextView
    private lateinit var llChatRoomBtn: View
    private lateinit var tvAudioChatRoomTitle: TextView
    private lateinit var tvMemberCount: TextView
    private lateinit var llAnnouncement: View
    private lateinit var tvAnnouncement: TextView
    /**
     * Holds the dialog last created by showRoomInfoDialog so that MSG_HIDE_ROOM_DIALOG can dismiss
     * it; each show replaces it with a new instance rather than reusing the old one.
     */
    private var roomInfoDialog: RoomInfoDialog? = null

    private fun showRankList(scheme: String) {
        // The H5 dialog is capped at three quarters of the screen height, e.g. a 2400 px screen
        // gives a maximum height of 1800 px.
        val maxHeight = (ScreenUtil.getScreenHeight() * 0.75f).toInt()
        RouterManager.showH5Dialog(getFragmentManager(), scheme, maxHeight)
    }

    override fun setup(v: ViewGroup) {
        rankListBannerAnimView = v.findViewById(R.id.rankBanner)
        // The cast throws ClassCastException if the container is not a ChatRoomContainer.
        rankListBannerAnimView.setContainer(container as ChatRoomContainer)
        rankListBannerAnimView.setRankViewListener(object : RankListBannerAnimView.IRankAnimViewListener {
            override fun onSchemeClick(scheme: String) {
                showRankList(scheme)
            }

        })
        ivLock = v.findViewById(R.id.ivLock)
        tvAudioChatRoomId = v.findViewById(R.id.tvAudioChatRoomId)
        llChatRoomHeader = v.findViewById(R.id.llChatRoomHeader)
        tvRoomCollection = v.findViewById(R.id.tvRoomCollection)
        tvChatRoomReport = v.findViewById(R.id.tvChatRoomReport)
        tvChatRoomMoreSetting = v.findViewById(R.id.tvChatMoreSetting)
        tvChatRoomClose = v.findViewById(R.id.tvChatRoomClose)
        llChatRoomBtn = v.findViewById(R.id.llChatRoomBtn)
        tvAudioChatRoomTitle = v.findViewById(R.id.tvAudioChatRoomTitle)
        tvMemberCount = v.findViewById(R.id.tvMemberCount)
        llAnnouncement = v.findViewById(R.id.announcementLayout)
        tvAnnouncement = v.findViewById(R.id.tvAnnouncement)
        // These four text views show icon glyphs, so they need the icon typeface rather than the
        // normal text font.
        CommonUtils.applyIconTypeface(tvChatRoomReport)
        CommonUtils.applyIconTypeface(tvChatRoomMoreSetting)
        CommonUtils.applyIconTypeface(tvChatRoomClose)
        CommonUtils.applyIconTypeface(tvAnnouncement)
        // refresh must come after all the findViewById calls, because initToolbar and the bind
        // methods touch every lateinit view field.
        refresh()
    }

    private fun showRoomInfoDialog() {
        // If the container is null, no dialog is shown and roomInfoDialog keeps its previous
        // value.
        container?.let { c ->
            roomInfoDialog = RoomInfoDialog.newInstance(c as ChatRoomContainer)
            roomInfoDialog?.showDialog(getFragmentManager())
        }
    }

    private fun initToolbar() {
        llChatRoomHeader.setOnClickListener {
            showRoomInfoDialog()
        }
        tvRoomCollection.setOnClickListener {
            onCollect()
            val roomId = getRoomId()
            // The anchor id falls back to "0" when the room info has no master seat.
            val uid = getMasterSeat(getRoomInfoModel())?.uid ?: "0"
            YppTracker.trackClickWithParams(
                    "ElementId-BGC8HHB4",
                    "PageId-58F7722D",
                    mapOf("roomId" to roomId, "anchorId" to uid)
            )
        }
        tvChatRoomReport.setOnClickListener {
            RouterManager.openChatRoom(getRoomId())
        }
        llAnnouncement.setOnClickListener {
            val content = acquire(CRoomNoticeModel::class.java)?.notice?.trim()
            // The placeholder "no announcement" dialog appears only when both the notice and its
            // title are empty after trimming. If either one has text, the full dialog gets the
            // untrimmed values.
            if (TextUtils.isEmpty(content) && TextUtils.isEmpty(acquire(CRoomNoticeModel::class.java)?.noticeTitle?.trim())) {
                AnnouncementDialog.newInstance("", context.getString(R.string.tip_no_announcement), false).showDialog(getFragmentManager())
                return@setOnClickListener
            }
            val dialog = AnnouncementDialog.newInstance(acquire(CRoomNoticeModel::class.java)?.notice, acquire(CRoomNoticeModel::class.java)?.noticeTitle)
            // This dialog is shown through the activity's supportFragmentManager, so it needs
            // context to be a ChatRoomActivity.
            dialog.showDialog((context as ChatRoomActivity).supportFragmentManager)
        }
        tvChatRoomMoreSetting.setOnClickListener {
            // Rapid repeat taps are dropped here, so a burst of clicks opens one MoreManageDialog
            // and sends one tracking event.
            if (FastClickLimitUtil.isFastClick()) return@setOnClickListener
            YppTracker.trackClick("ElementId-BA36536F", "PageId-58F7722D", "roomId", container?.getContainerRoomId())
            MoreManageDialog.newInstance(container as ChatRoomContainer)
                .showDialog(getFragmentManager())
        }
        tvChatRoomClose.setOnClickListener {
            // The tap does nothing when context is not a ChatRoomActivity.
            if (context is ChatRoomActivity) {
                ChatRoomExitHelper.instance.exitRoom(
                    context as ChatRoomActivity, getRoomId(), getPlayType()
                )
            }
        }
        val mp = llChatRoomBtn.layoutParams as ViewGroup.MarginLayoutParams
        mp.topMargin = ScreenUtil.getStatusBarHeight(context)
        // The layoutParams must be assigned back for the new top margin to take effect; this keeps
        // the button row below the status bar.
        llChatRoomBtn.layoutParams = mp
        llChatRoomBtn.visibility = View.VISIBLE

        val headerMp = llChatRoomHeader.layoutParams as ViewGroup.MarginLayoutParams
        // The 6 is added straight to a pixel height, while the start margin is 10 dp converted to
        // pixels. For example, a 72 px status bar gives a 78 px top margin.
        headerMp.topMargin = ScreenUtil.getStatusBarHeight(context) + 6
        headerMp.marginStart = ScreenUtil.dp2px(10f)
        llChatRoomHeader.layoutParams = headerMp

        val driver = getDriver()
        // In gang-up play the header, announcement and rank banner are all hidden. Otherwise only
        // the header is made visible, and the announcement and banner keep whatever visibility
        // they already had.
        if (driver != null && driver.isGangUpPlay()) {
            llChatRoomHeader.visibility = View.GONE
            llAnnouncement.visibility = View.GONE
            rankListBannerAnimView.visibility = View.GONE
        } else {
            llChatRoomHeader.visibility = View.VISIBLE
        }
        tvAudioChatRoomTitle.isSelected = true
        // The first bind uses the current models, so the header is filled in before any observer
        // fires.
        bindEntryModel(getRoomCreateModel())
        bindRoomModel(getRoomInfoModel())
    }

    /**
     * promise is untyped so that the click path (no promise) and MSG_ROOM_COLLECT can share this
     * method. Only a DoricPromise is answered: true on success, false on failure, and it is never
     * rejected.
     */
    private fun onCollect(promise: Any? = null) {
        // The direction is chosen from the collect flag at call time. A collected room goes to
        // disableRoomOption, any other room goes to enableRoomOption.
        if (getRoomCreateModel().hasCollect()) {
            //已经收藏
            register(ChatRoomApi.disableRoomOption(getRoomId())
                .subscribeWith(object : ApiSubscriber<Boolean>() {
                    override fun onSuccess(data: Boolean?) {
                        ToastUtil.showShortResAsync(R.string.cancel_collect)
                        // The returned Boolean is ignored, so any success flips the flag. Updating
                        // the observed model fires the onCreate observer, which rebinds and hides
                        // or shows the collect button.
                        observe(CRoomCreateModel::class.java)?.update {
                            it?.setIsCollect(false)
                            it
                        }
                        if (promise is DoricPromise) {
                            promise.resolve(JavaValue(true))
                        }
                    }

                    override fun handleError(error: Throwable) {
                        ToastUtil.showShortResAsync(R.string.cancel_collect_fail)
                        if (promise is DoricPromise) {
                            promise.resolve(JavaValue(false))
                        }
                    }
                })
            )
        } else {
            register(ChatRoomApi.enableRoomOption(getRoomId())
                .subscribeWith(object : ApiSubscriber<Boolean>() {
                    override fun onSuccess(data: Boolean?) {
                        ToastUtil.showShortResAsync(R.string.collect_success)
                        // Mirrors the uncollect branch with the flag set to true; after this the
                        // collect button is hidden by bindEntryModel.
                        observe(CRoomCreateModel::class.java)?.update {
                            it?.setIsCollect(true)
                            it
                        }
                        if (promise is DoricPromise) {
                            promise.resolve(JavaValue(true))
                        }
                    }

                    override fun handleError(error: Throwable) {
                        ToastUtil.showShortResAsync(R.string.collect_fail)
                        if (promise is DoricPromise) {
                            promise.resolve(JavaValue(false))
                        }
                    }
                })
            )
        }
    }

    private fun refresh() {
        // Repeated refresh calls do not restart a banner rotation that is already running.
        if (!rankListBannerAnimView.isRunning()) {
            rankListBannerAnimView.startRankTurns()
        }
        initToolbar()
    }

    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        return msgType == BoardMessage.MSG_ROOM_COLLECT ||
            msgType == BoardMessage.MSG_HIDE_ROOM_DIALOG ||
            msgType == BoardMessage.MSG_SHOW_ROOM_DIALOG
    }

    override fun onReceiveMessage(msgType: BoardMessage, msg: Any?) {
        when (msgType) {
            BoardMessage.MSG_ROOM_COLLECT -> onCollect(msg)
            // Dismissal only happens when the dialog is currently added. Both dialog operations
            // are posted to the UI thread, since fragment transactions must run there.
            BoardMessage.MSG_HIDE_ROOM_DIALOG -> runOnUIThread {
                roomInfoDialog?.takeIf { it.isAdded }?.dismiss()
            }
            BoardMessage.MSG_SHOW_ROOM_DIALOG -> runOnUIThread {
                showRoomInfoDialog()
            }
            else -> {
            }
        }
    }
    override fun onCreate() {
        super.onCreate()
        // Each CRoomCreateModel update is rebound on the UI thread; unlike the info observer
        // below, this one passes the value through without a null check.
        observe(CRoomCreateModel::class.java)?.addObserver {
            runOnUIThread {
                bindEntryModel(it)
            }
        }
        observe(CRoomInfoModel::class.java)?.addObserver { model ->
            model ?: return@addObserver
            runOnUIThread {
                bindRoomModel(model)
            }
        }
    }

    private fun bindRoomModel(model: CRoomInfoModel) {
        // The count is shown after a fixed label, e.g. onlineUserCount 12 gives "在线：12".
        tvMemberCount.text = "在线：${model.onlineUserCount}"
    }

    private fun bindEntryModel(model: CRoomCreateModel) {
        // The collect button shows only when the room is not yet collected and its creator's uid
        // differs from the signed-in user's. Owners never see it, and it disappears after a
        // successful collect.
        tvRoomCollection.visibility = if (!model.hasCollect() && model.userModel?.uid != ChatRoomUserManager.instance.uid)
            View.VISIBLE else View.GONE
        // The lock icon is visible whenever the room has a non-empty password.
        ivLock.visibility = if (TextUtils.isEmpty(model.password)) View.GONE else View.VISIBLE

        // The title is assigned only when it differs, so repeated model updates with the same
        // title leave the view untouched.
        if (!TextUtils.equals(tvAudioChatRoomTitle.text.toString(), model.roomTitle)) {
            tvAudioChatRoomTitle.text = model.roomTitle
        }
        // The room number is inserted into the format_id string resource.
        tvAudioChatRoomId.text = ResourceUtils.getString(R.string.format_id, model.roomNo)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the rotation that refresh started.
        rankListBannerAnimView.stopRotation()
    }
}
