/*
 * Builds a nine-seat board with one header seat and eight numbered seats on top of SeatBoard. For
 * the BLIND_DATE play type it adds a section-driven flow. Guest seat clicks are routed by the
 * SectionView's current section, and updateAllSeats keeps that section in step with roomInfoModel.
 * Incoming board messages trigger toasts and result animations. setup must run first, because it
 * assigns mRootView, binds the seat configs and, only for BLIND_DATE, creates
 * mBlindDateAnimationHelper.
 */
package com.elralix.chatroom.main.seat

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomCommandApi
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.entity.local.BlindDateAnimationModel
import com.elralix.chatroom.entity.local.BlindDateResult
import com.elralix.chatroom.helper.BlindDateAnimationHelper
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.kotlin.showToast
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.driver
import com.elralix.chatroom.main.getCurrentUid
import com.elralix.chatroom.main.getSeatByIndex
import com.elralix.chatroom.main.getSeatByUid
import com.elralix.chatroom.main.getSeatIndexByUid
import com.elralix.chatroom.main.playType3
import com.elralix.chatroom.main.roomId3
import com.elralix.chatroom.main.roomInfoModel
import com.elralix.chatroom.main.roomRole
import com.elralix.chatroom.main.seatConfigs2
import com.elralix.chatroom.model.PlayType
import com.elralix.chatroom.model.RoomRole
import com.elralix.chatroom.model.SeatUIStyle
import com.elralix.chatroom.model.Section
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.usermanage.ChatRoomUserManager
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.widget.SectionView
import com.elralix.chatroom.widget.TogetherSuccessView
import com.elralix.chatroom.widget.seat.SeatView
import com.velvatra.pattern.Container
import com.velvatra.util.base.ScreenUtil

/**
 * Blind Date Seat Board
 */
class TpOneSeatBoard(container: Container) : SeatBoard(container) {

    /**
     * Assigned only when setup runs for the BLIND_DATE play type; showPublishResultView relies on
     * it having been set by then.
     */
    private lateinit var mBlindDateAnimationHelper: BlindDateAnimationHelper

    override fun getRowSize() = 3

    /**
     * Recomputed from roomInfoModel.section on every read, so it reflects the latest room data
     * instead of a cached value.
     */
    private val mSection: Section
        get() = Section.getSection(roomInfoModel.section)

    override fun setup(root: ViewGroup) {
        val rootView = LayoutInflater.from(context)
                .inflate(R.layout.chatroom_seat_general, root, true)
        mRootView = rootView

        // Order matters: entry i of seatConfigs2 is bound to list[i], so config 0 goes to the
        // header seat and configs 1 to 8 go to the numbered seats.
        val list = listOf<SeatView>(
                mRootView.findViewById(R.id.headerFirst),
                mRootView.findViewById(R.id.seatFirst),
                mRootView.findViewById(R.id.seatSecond),
                mRootView.findViewById(R.id.seatThird),
                mRootView.findViewById(R.id.seatFourth),
                mRootView.findViewById(R.id.seatFifth),
                mRootView.findViewById(R.id.seatSixth),
                mRootView.findViewById(R.id.seatSeventh),
                mRootView.findViewById(R.id.seatEighth)
        )

        // Configs beyond the nine views are skipped, and views with no matching config stay
        // unbound.
        seatConfigs2?.forEachIndexed { i, seatConfig ->
            if (i < list.size) {
                list[i].bindConfig(seatConfig)
                setSeatView(seatConfig.seatIndex ?: "", list[i])
            }
        }

        if (playType3 == PlayType.BLIND_DATE) {
            mRootView.findViewById<SectionView>(R.id.sectionView).visibility = View.VISIBLE
            initBlindDateAnimationView()
            // Pushes the board down by the status bar height plus 60dp; layoutParams is assigned
            // back so the new margin takes effect.
            val layoutParam = root.layoutParams as ViewGroup.MarginLayoutParams
            layoutParam.topMargin = ScreenUtil.getStatusBarHeight(context) + ScreenUtil.dp2px(60f)
            root.layoutParams = layoutParam
        } else {
            mRootView.findViewById<SectionView>(R.id.sectionView).visibility = View.GONE
        }

    }

    override fun onGuestSeatClicked(seatView: SeatView) {
        // Only PREPARE hands the click straight to the base handler; SELECTED and PUBLISH have
        // their own handlers, and any other section ignores the click.
        when (mRootView.findViewById<SectionView>(R.id.sectionView).getCurrentSection()) {
            Section.PREPARE -> super.onGuestSeatClicked(seatView)
            Section.SELECTED -> onSeatClickedInSelectSection(seatView)
            Section.PUBLISH -> onSeatClickedInPublishSection(seatView)
            else -> {
            }
        }

    }

    /**
     * Unknown seat IDs and empty seats are ignored. For a guest, a click toggles the choice: if
     * the user's own seat already has selectUid equal to this seat's uid, the choice is cleared,
     * otherwise it is set. Both requests pass the user's own seat index. Other roles get the base
     * behaviour.
     */
    private fun onSeatClickedInSelectSection(seatView: SeatView) {
        val seat = getSeatByIndex(roomInfoModel, seatView.seatID) ?: return
        if (TextUtils.isEmpty(seat.uid)) return
        val seatByUid = getSeatByUid(roomInfoModel, driver?.getCurrentUid())
        val currentSelectUid = seatByUid?.selectUid
        if (roomRole == RoomRole.GUEST) {
            // A same-sex seat is rejected with the gender-specific toast before any request is
            // sent.
            if (isSameSex(ChatRoomUserManager.instance.getOrCreateUserInfo().gender, seatView)) {
                //不能点击同性麦位
                toastSelectOtherSex()
            } else if (currentSelectUid == seat.uid) {
                //取消选择
                register(ChatRoomCommandApi.clearSeatStatus(roomId3, seat.uid, seatView.seatID, getSeatIndexByUid(roomInfoModel, driver?.getCurrentUid())).subscribeWith(ApiSubscriber()))
            } else {
                //选择
                register(ChatRoomCommandApi.setSeatStatus(roomId3, seat.uid, seatView.seatID, getSeatIndexByUid(roomInfoModel, driver?.getCurrentUid())).subscribeWith(ApiSubscriber()))
            }
        } else {
            super.onGuestSeatClicked(seatView)
        }
    }

    private fun onSeatClickedInPublishSection(seatView: SeatView) {
        val seat = getSeatByIndex(roomInfoModel, seatView.seatID) ?: return
        if (TextUtils.isEmpty(seat.uid)) return
        // Only a host clicking an occupied seat that is not yet published sends changeSeatState;
        // published seats and all other roles fall through to the base click handling.
        if (roomRole == RoomRole.HOST && !seat.isPublished) {
            register(ChatRoomCommandApi.changeSeatState(roomId3, seat.uid, seatView.seatID).subscribeWith(ApiSubscriber()))
        } else {
            super.onGuestSeatClicked(seatView)
        }
    }

    private fun toastSelectOtherSex() {
        // Picks one of the two toast texts by whether CommonUtils.isOneFlag holds for the current
        // user's gender.
        showToast(chooseValue(CommonUtils.isOneFlag(ChatRoomUserManager.instance.getOrCreateUserInfo().gender), "请选择心动女神", "请选择心动男神"))
    }

    override fun updateAllSeats() {
        super.updateAllSeats()
        // setSectionWithTime is called only when the shown section differs, so refreshes within
        // the same section leave the SectionView untouched.
        if (mRootView.findViewById<SectionView>(R.id.sectionView).getCurrentSection() != mSection) {
            mRootView.findViewById<SectionView>(R.id.sectionView).setSectionWithTime(mSection, roomInfoModel.surplusTime)
        }
    }

    private fun showPublishResultView(result: BlindDateResult) {
        // The update lambda edits the observed CRoomInfoModel in place and returns the same
        // instance; a null model passes through unchanged.
        driver?.observe(CRoomInfoModel::class.java)?.set { data ->
            //将房间中对应的座位置为已公布
            data?.let {
                getSeatByUid(it, result.getUid())?.isPublished = true
            }
            data
        }
        // The seat is marked published even when nothing was selected. The animation needs both
        // the source and the target seat views, otherwise nothing is queued.
        if (TextUtils.isEmpty(result.getSelectUid())) return
        val fromView = getSeatViewByUid(result.getUid())
        if (fromView == null) return
        val toView = getSeatViewByUid(result.getSelectUid())
        if (toView == null) return
        mBlindDateAnimationHelper.enqueue(convertToBlindDateAnimationModel(fromView, toView, result))
    }

    /**
     * 转换
     */
    private fun convertToBlindDateAnimationModel(fromSeatView: SeatView, toSeatView: SeatView, result: BlindDateResult): BlindDateAnimationModel {
        val model = BlindDateAnimationModel()
        model.fromView = fromSeatView
        model.toView = toSeatView
        // hasMessage alone decides whether the animation counts as a together-success.
        model.isTogetherSuccess = result.hasMessage()
        // A MALE-styled source seat swaps the fields pairwise. From a male seat, text = nickname,
        // subText = avatar, name = desc and imageUrl = subtitle. From any other seat it is text =
        // desc, subText = subtitle, name = nickname and imageUrl = avatar.
        val isReverse = fromSeatView.getSeatUiStyle() == SeatUIStyle.MALE
        model.text = if (isReverse) result.getNickname() else result.getDesc() //展开结果弹窗文字（姓名或问题答案）
        model.subText = if (isReverse) result.getAvatar() else result.getSubtitle() //展开结果弹窗副文字（介绍或心动描述）
        model.name = if (isReverse) result.getDesc() else result.getNickname() //展开心动系统通知（姓名）
        model.imageUrl = if (isReverse) result.getSubtitle() else result.getAvatar() //展开心动系统通知（头像）
        return model
    }


    private fun initBlindDateAnimationView() {
        // The overlay is inflated into the container's root view, not the seat board root. The
        // helper is built from its heart ImageView and TogetherSuccessView.
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_blind_date_animation, container?.getRootView(), true)
        val ivLoveView = rootView.findViewById<ImageView>(R.id.ivLove)
        val togetherSuccessView = rootView.findViewById<TogetherSuccessView>(R.id.togetherSuccessView)
        mBlindDateAnimationHelper = BlindDateAnimationHelper(ivLoveView, togetherSuccessView)
    }

    /**
     * Adds the two blind-date commands to whatever the base board already handles.
     */
    override fun canHandleMessage(msgType: BoardMessage) = super.canHandleMessage(msgType) || canHandleDateMessage(msgType)

    /**
     * Both blind-date commands switch to the UI thread before touching views. Data for
     * MSG_CMD_PUBLISH_SELECT is cast to BlindDateResult, and every other message goes to the base
     * class.
     */
    override fun onReceiveMessage(msgType: BoardMessage, data: Any?) {
        when (msgType) {
            BoardMessage.MSG_CMD_PUBLISH_SELECT -> {
                runOnUIThread(Runnable {
                    showPublishResultView(data as BlindDateResult)
                })
            }
            BoardMessage.MSG_CMD_SECTION_SELECT -> {
                runOnUIThread(Runnable {
                    // Role is read inside the Runnable, so it is the role at the time the UI
                    // thread runs it; only guests get the toast.
                    val selfRole = roomRole
                    if (selfRole == RoomRole.GUEST) {
                        toastSelectOtherSex()
                    }
                })
            }
            else -> super.onReceiveMessage(msgType, data)
        }
    }

    private fun canHandleDateMessage(msgType: BoardMessage): Boolean {
        return msgType == BoardMessage.MSG_CMD_PUBLISH_SELECT
                || msgType == BoardMessage.MSG_CMD_SECTION_SELECT
    }
}
