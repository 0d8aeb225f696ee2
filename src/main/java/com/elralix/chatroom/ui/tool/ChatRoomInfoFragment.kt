/*
 * Renders the room profile panel shown inside a RoomInfoDialog, reading the room's create model,
 * notice and room info from a ChatRoomContainer passed in through newInstance. initView fills in
 * the avatar, title, id, announcement and tag. It also picks which actions are visible from
 * intimate mode, ownership and debug state, and wires their click handlers. Action taps do not
 * change room state here: they dispatch BoardMessage values to the container and mostly dismiss
 * the dialog. The fragment observes CRoomCreateModel on the container from initView until
 * onDestroyView, and each change is posted back through the container to refresh only the collect
 * entry.
 */
package com.elralix.chatroom.ui.tool

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.ChatRoomModule
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.CRoomCreateModel
import com.elralix.chatroom.entity.CRoomNoticeModel
import com.elralix.chatroom.kotlin.loadImageSized
import com.elralix.chatroom.kotlin.setViewGone
import com.elralix.chatroom.kotlin.showToast
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomContainer
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getMasterSeat
import com.elralix.chatroom.main.getRoomCreateModel
import com.elralix.chatroom.main.getRoomId4
import com.elralix.chatroom.main.getRoomInfoModel
import com.elralix.chatroom.main.isGangUpPlay
import com.elralix.chatroom.router.RouterManager
import com.elralix.chatroom.ui.test.PressureDialogFragment
import com.elralix.chatroom.usermanage.ChatRoomUserManager
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.FastClickLimitUtil
import com.elralix.chatroom.util.imgload.ImageLoader
import com.elralix.ui.base.BaseFragment
import com.velvatra.pattern.IObserver
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ClipboardUtil
import com.velvatra.util.base.ResourceUtils
import com.velvatra.util.base.ScreenUtil

@PageId(name = "7b0be71f-220d-4e99-9696-a35fa4eb67b4")
class ChatRoomInfoFragment : BaseFragment(), IObserver<CRoomCreateModel> {
    companion object {
        /**
         * Stores both references directly in fields. A null container is allowed; later lookups
         * then yield null models, so text views get null text and images fall back to defaults.
         */
        fun newInstance(container: ChatRoomContainer?, dialog: RoomInfoDialog): ChatRoomInfoFragment {
            AppMethodBeat.i(14494)
            val fragment = ChatRoomInfoFragment()
            fragment.chatRoomContainer = container
            fragment.setRoomInfoDialog(dialog)
            AppMethodBeat.o(14494)
            return fragment
        }
    }


    /**
     * Source of every room model read here and the target of every action message. When it is
     * null, each lookup below short-circuits to null.
     */
    private var chatRoomContainer: ChatRoomContainer? = null
    /**
     * Dismissed after the pressure test, report, share and invite taps, but not after collect or
     * copying the id, so the panel stays open for those two.
     */
    private var roomInfoDialog: RoomInfoDialog? = null

    override fun getLayoutId() = R.layout.fragment_chatroom_profile_detail

    override fun initView() {
        AppMethodBeat.i(14504)
        // The pressure-test entry is only revealed and wired in debug builds. If the context is
        // not a FragmentActivity, the tap opens nothing and only tracks the click.
        if (ChatRoomModule.isDebug()) {
            view?.findViewById<View>(R.id.llPressureTest)?.setViewGone(false)
            view?.findViewById<View>(R.id.llPressureTest)?.setOnClickListener { clickedView ->
                AppMethodBeat.i(14499)
                (context as? FragmentActivity)?.let {
                    PressureDialogFragment.newInstance().showDialog(it.supportFragmentManager)
                    roomInfoDialog?.dismiss()
                }
                AutoTrackerHelper.trackViewOnClick(clickedView)
                AppMethodBeat.o(14499)
            }
        }
        // Read once here and captured by the avatar, copy and report listeners, so those taps use
        // the model as it was when the view was built.
        val model = if (chatRoomContainer != null) getRoomCreateModel(chatRoomContainer!!) else null
        // Loads the avatar center-cropped with 10dp rounded corners, using default_pic as the
        // placeholder when creatorAvatar is null or fails.
        ImageLoader.loadCenterCroppedRounded(view!!.findViewById(R.id.ivUserAvatar), model?.creatorAvatar, ScreenUtil.dp2px(10F), R.drawable.default_pic)
        view?.findViewById<View>(R.id.ivUserAvatar)?.setOnClickListener { clickedView ->
            AppMethodBeat.i(14500)
            // Opens the gallery with a one-element list holding the avatar URL, which may be null.
            RouterManager.openImageGallery(arrayListOf(model?.creatorAvatar))
            AutoTrackerHelper.trackViewOnClick(clickedView)
            AppMethodBeat.o(14500)
        }
        view!!.findViewById<TextView>(R.id.tvUserRoomTitle).setText(model?.roomTitle)
        // The room number is formatted through the format_id string resource rather than shown
        // raw.
        view!!.findViewById<TextView>(R.id.tvUserRoomId).setText(ResourceUtils.getString(R.string.format_id, model?.roomNo))
        // The notice comes from the container's CRoomNoticeModel, separate from the create model.
        // With no container or no notice, only the title view is hidden.
        val noticeContainer = if (chatRoomContainer != null) chatRoomContainer?.acquire(CRoomNoticeModel::class.java) else null
        if (noticeContainer == null) {
            view!!.findViewById<TextView>(R.id.tvAnnouncementTitle).visibility = View.GONE
        } else {
            // An empty notice title hides just the title view, and the notice body is still set
            // below.
            if (TextUtils.isEmpty(noticeContainer.noticeTitle)){
                view!!.findViewById<TextView>(R.id.tvAnnouncementTitle).visibility = View.GONE
            }else{
                view!!.findViewById<TextView>(R.id.tvAnnouncementTitle).setText(noticeContainer.noticeTitle)
            }
            view!!.findViewById<TextView>(R.id.tvAnnouncementContent).setText(noticeContainer.notice)
        }
        // Must run after the view exists, since it rebuilds the tag row inside flUserTag.
        refreshRoomTags()
        view!!.findViewById<TextView>(R.id.tvUserRoomId).setOnClickListener { clickedView ->
            AppMethodBeat.i(14501)
            // Copies the captured roomNo, which may be null when there was no create model, then
            // toasts a fixed confirmation string.
            ClipboardUtil.copyText(context, model?.roomNo)
            val tips = getString(R.string.chat_room_profile_copy_room_id)
            showToast(tips)
            AutoTrackerHelper.trackViewOnClick(clickedView)
            AppMethodBeat.o(14501)
        }
        view!!.findViewById<LinearLayout>(R.id.llReport).setOnClickListener { clickedView ->
            AppMethodBeat.i(14502)
            RouterManager.openChatRoom(model?.roomId)
            roomInfoDialog?.dismiss()
            AutoTrackerHelper.trackViewOnClick(clickedView)
            AppMethodBeat.o(14502)
        }

        // Sets the initial collect label. A missing model shows the not-collected state.
        if (model == null) {
            setCollectState(false)
        } else {
            setCollectState(model.hasCollect())
        }
        // Intimate rooms cannot be shared
        val driverRoomInfo = chatRoomContainer?.driver?.let { getRoomInfoModel(it) }
        if (driverRoomInfo != null && driverRoomInfo.isIntimateMode()) {
            view!!.findViewById<LinearLayout>(R.id.llShare).visibility = View.GONE
        }
        val masterUid = ChatRoomUserManager.instance.getUid()
        var roomOwnerUid: String? = null
        // roomOwnerUid stays null when the model or its userModel is null, so the owner branch
        // then runs only if masterUid is also null.
        if (model?.userModel != null) roomOwnerUid = model?.userModel?.uid
        if (masterUid == roomOwnerUid) {
            // Owners never see the report entry.
            view!!.findViewById<LinearLayout>(R.id.llReport).visibility = View.GONE
            // The owner of an intimate room may invite others
            val ownerRoomInfo = chatRoomContainer?.driver?.let { getRoomInfoModel(it) }
            if (ownerRoomInfo != null && ownerRoomInfo.isIntimateMode()) {
                // Making llInvite visible only happens here, so invite shows just for the owner of
                // an intimate-mode room.
                view!!.findViewById<LinearLayout>(R.id.llInvite).visibility = View.VISIBLE
            }
        }
        // Called after the visibility decisions, so listeners are attached even to hidden entries.
        bindClickListeners()
        // Registers this fragment for create-model changes on the container. The matching
        // removeObserver with the same class key is in onDestroyView.
        chatRoomContainer?.observe(CRoomCreateModel::class.java)?.addObserver(this)
        applyIconTypefaces()
        // Gang-up detection reads the global ChatRoomDriver.instance, not chatRoomContainer's
        // driver.
        val driver = ChatRoomDriver.instance
        if (driver != null && driver.isGangUpPlay()) {
            showGangUpGameInfo()
        }
        AppMethodBeat.o(14504)
    }

    private fun applyIconTypefaces() {
        AppMethodBeat.i(14504)
        CommonUtils.applyIconTypeface(view?.findViewById(R.id.tvPressureTestIcon))
        CommonUtils.applyIconTypeface(view?.findViewById(R.id.tvReportIcon))
        CommonUtils.applyIconTypeface(view?.findViewById(R.id.tvCollectIcon))
        CommonUtils.applyIconTypeface(view?.findViewById(R.id.tvShareIcon))
        CommonUtils.applyIconTypeface(view?.findViewById(R.id.tvInviteIcon))
        AppMethodBeat.o(14504)
    }

    /**
     * Posts through the container instead of updating directly, so the refresh runs on the
     * container's queue. It only touches the collect label and icon; title, avatar and notice are
     * not refreshed.
     */
    fun onRoomInfoChanged(model: CRoomCreateModel?) {
        AppMethodBeat.i(14505)
        chatRoomContainer?.post(Runnable {
            AppMethodBeat.i(14503)
            // The posted runnable may run after the fragment is detached, and setCollectState
            // needs view and getString, so it is skipped unless the fragment is still added.
            if (isAdded()) {
                // A null model is treated as not collected.
                setCollectState(model?.hasCollect() ?: false)
            }
            AppMethodBeat.o(14503)
        })
        AppMethodBeat.o(14505)
    }

    private fun bindClickListeners() {
        AppMethodBeat.i(14504)
        view!!.findViewById<View>(R.id.llCollect).setOnClickListener {
            AppMethodBeat.i(14496)
            // Re-reads the create model at tap time, so the tracked value reflects any update
            // received through onChanged since initView.
            val createModel = if (chatRoomContainer != null) getRoomCreateModel(chatRoomContainer!!) else null

            var switch = 0
            // switch is the collect state before the tap: 1 when already collected (the tap
            // cancels), 0 otherwise.
            if (createModel?.hasCollect() == true) switch = 1
            YppTracker.addParam(it, "shoucang_type", "$switch")

            val roomId = if (chatRoomContainer != null) getRoomId4(chatRoomContainer!!) else null
            val tempModel = if (chatRoomContainer != null) getRoomInfoModel(chatRoomContainer!!) else null
            // With no room info or no master seat, anchorId is reported as "0".
            val masterSeat = if (tempModel != null) getMasterSeat(tempModel) else null
            YppTracker.trackEvent("ElementId-BG3H8EBF",
                    "PageId-58F7722D",
                    mapOf("roomId" to roomId,
                            "anchorId" to (masterSeat?.uid ?: "0"),
                            "switch" to "$switch"))
            // The fragment does not flip the label itself; the label changes only when an updated
            // CRoomCreateModel reaches onChanged.
            chatRoomContainer?.dispatchMessage(BoardMessage.MSG_ROOM_COLLECT)
            AutoTrackerHelper.trackViewOnClick(it)
            AppMethodBeat.o(14496)
        }

        view!!.findViewById<View>(R.id.llShare).setOnClickListener {
            AppMethodBeat.i(14497)
            chatRoomContainer?.dispatchMessage(BoardMessage.MSG_ROOM_SHARE)
            roomInfoDialog?.dismiss()
            // app_id is "0" for YUER, "1" for BX and an empty string for any other app type.
            val str = when (ChatRoomModule.getAppType()) {
                ChatRoomModule.AppType.YUER -> "0"
                ChatRoomModule.AppType.BX -> "1"
                else -> ""
            }
            YppTracker.addParam(it, "app_id", str)
            AutoTrackerHelper.trackViewOnClick(it)
            AppMethodBeat.o(14497)
        }
        view!!.findViewById<View>(R.id.llInvite).setOnClickListener {
            AppMethodBeat.i(14498)
            // A rapid repeat tap still records the click and closes its trace pair before
            // returning, but dispatches no invite and keeps the dialog open.
            if (FastClickLimitUtil.isFastClick()) {
                AutoTrackerHelper.trackViewOnClick(it)
                AppMethodBeat.o(14498)
                return@setOnClickListener
            }
            chatRoomContainer?.dispatchMessage(BoardMessage.MSG_INTIMATE_INVITE)
            roomInfoDialog?.dismiss()
            AutoTrackerHelper.trackViewOnClick(it)
            AppMethodBeat.o(14498)
        }
        AppMethodBeat.o(14504)
    }

    private fun setRoomInfoDialog(dialog: RoomInfoDialog) {
        this.roomInfoDialog = dialog
    }

    /**
     * Switches label text and the colors of text and icon between the collected state (cancel
     * wording) and the not-collected state.
     */
    private fun setCollectState(hasCollect: Boolean) {
        AppMethodBeat.i(14507)
        if (hasCollect) {
            view!!.findViewById<TextView>(R.id.tvCollect).setText(getString(R.string.chat_room_cancel_collect_room))
            view!!.findViewById<TextView>(R.id.tvCollect).setTextColor(Color.parseColor("#FF999999"))
            view!!.findViewById<TextView>(R.id.tvCollectIcon).setTextColor(Color.parseColor("#99999999"))
        } else {
            view!!.findViewById<TextView>(R.id.tvCollect).setText(getString(R.string.chat_room_collect_room))
            view!!.findViewById<TextView>(R.id.tvCollect).setTextColor(Color.parseColor("#FF111111"))
            view!!.findViewById<TextView>(R.id.tvCollectIcon).setTextColor(Color.parseColor("#FFFFCF38"))
        }
        AppMethodBeat.o(14507)
    }

    private fun refreshRoomTags() {
        AppMethodBeat.i(14504)
        // Clears the container first so repeated calls replace the tag instead of stacking another
        // one.
        view!!.findViewById<LinearLayout>(R.id.flUserTag).removeAllViews()
        val tagView = if (context != null) createTagView(context!!) else null
        tagView?.let {
            // Tag text is the room info model's tag, null when there is no container or room info.
            it.text = if (chatRoomContainer != null) getRoomInfoModel(chatRoomContainer!!)?.tag else null
        }
        tagView?.setPadding(ScreenUtil.dp2px(6F), 0, ScreenUtil.dp2px(6F), 0)
        tagView?.setGravity(Gravity.CENTER)
        // Fixed 16dp height with width wrapping the text, plus 6dp side padding and a 5dp right
        // margin between tags.
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ScreenUtil.dp2px(16F))
        params.rightMargin = ScreenUtil.dp2px(5F)
        view!!.findViewById<LinearLayout>(R.id.flUserTag).addView(tagView, params)
        AppMethodBeat.o(14504)
    }

    /**
     * Builds an unattached white 10sp label on the room tag background; the caller sets its text,
     * padding, gravity and layout params.
     */
    private fun createTagView(context: Context): TextView {
        AppMethodBeat.i(14508)
        var textView = TextView(context)
        textView.setTextColor(Color.WHITE)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        textView.setBackgroundResource(R.drawable.chatroom_bg_room_tag)
        AppMethodBeat.o(14508)
        return textView
    }

    private fun showGangUpGameInfo() {
        AppMethodBeat.i(14504)
        // In gang-up play the announcement, divider and room content are hidden and replaced by
        // the game panel.
        view!!.findViewById<TextView>(R.id.tvAnnouncementTitle).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tvAnnouncementContent).visibility = View.GONE
        view!!.findViewById<View>(R.id.divider).visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.svRoomContent).visibility = View.GONE
        view!!.findViewById<ConstraintLayout>(R.id.clGangUpGameInfo).visibility = View.VISIBLE
        // A default image is set before loading, so ivGame shows something while gameIcon loads or
        // when it is null.
        view!!.findViewById<ImageView>(R.id.ivGame).setImageResource(R.drawable.ic_default_avatar)
        val blackRoomInfoVO = if (chatRoomContainer != null) getRoomInfoModel(chatRoomContainer!!)?.blackRoomInfoVO else null
        ImageLoader.loadWithDefaultEmoji(blackRoomInfoVO?.gameIcon, view?.findViewById(R.id.ivGame))
        // Name and intro come from the same blackRoomInfoVO, re-read through getRoomInfoModel for
        // each field; either may be null.
        view!!.findViewById<TextView>(R.id.tvGame).setText(if (chatRoomContainer != null) getRoomInfoModel(chatRoomContainer!!)?.blackRoomInfoVO?.gameName else null)
        view!!.findViewById<TextView>(R.id.tvGameInfo).setText(if (chatRoomContainer != null) getRoomInfoModel(chatRoomContainer!!)?.blackRoomInfoVO?.gameIntro else null)
        AppMethodBeat.o(14504)

    }

    override fun onChanged(event: CRoomCreateModel?) {
        AppMethodBeat.i(14506)

        // Forwards every observed change, including null, to onRoomInfoChanged.
        onRoomInfoChanged(event as CRoomCreateModel?)
        AppMethodBeat.o(14506)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(14504)
        super.onDestroyView()
        // Unregisters using the same CRoomCreateModel key as in initView, so no posted updates are
        // scheduled for this fragment after its view is gone.
        chatRoomContainer?.observe(CRoomCreateModel::class.java)?.removeObserver(this)
        AppMethodBeat.o(14504)
    }
}
