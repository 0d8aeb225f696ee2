/*
 * Opens a user info card when a UserClickEvent arrives and passes FollowResultEvent data to the
 * open card so it can update its fan count. showUserCardDialog returns early if the activity is
 * destroyed, the uid is empty, or a card is already loading. mIsLoadingUserInfo then stays true
 * until the dialog's destroy callback clears it together with the stored reference. The
 * component's own onDestroy dismisses any open card and resets the same state, and the room
 * lifecycle overrides contain only AppMethodBeat calls.
 */
package com.ixrovio.streaming.screen.room.container.dialogcontainer.card

import android.text.TextUtils

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.dialogcontainer.usercard.LivePeopleInfoPanel
import com.mivomex.common.util.ActivityUtils
import com.mivomex.common.view.BaseDialogFragment

/**
 * Description : 用户个人信息卡片
 */
class UserInfoCardComponent : BaseComponent() {
    /**
     * Set when a card is created and cleared by the dialog's destroy callback or by this
     * component's onDestroy; while it is true, further clicks are ignored, so only one card is
     * opened at a time.
     */
    private var mIsLoadingUserInfo = false
    private var userCardDialog: LivePeopleInfoPanel? = null

    override fun onDestroy() {
        AppMethodBeat.i(99124)
        super.onDestroy()
        mIsLoadingUserInfo = false
        userCardDialog?.dismiss()
        userCardDialog = null
        AppMethodBeat.o(99124)
    }

    /**
     * 展示对方个人信息 卡片
     */
    private fun showUserCardDialog(uid: String, inCurrentRoom: Boolean, secret: Boolean) {
        AppMethodBeat.i(99126)
        if (ActivityUtils.isActivityDestroyed(context)) {
            AppMethodBeat.o(99126)
            return
        }

        if (mIsLoadingUserInfo || TextUtils.isEmpty(uid)) {
            AppMethodBeat.o(99126)
            return
        }
        // If there is no top fragment manager, nothing is shown and the flag stays false, so a
        // later click can try again.
        topFragmentManager?.let {
            mIsLoadingUserInfo = true
            userCardDialog = LivePeopleInfoPanel.newInstance(uid, inCurrentRoom, secret)
            userCardDialog?.setDialogListener(object : BaseDialogFragment.DialogListener {
                // Frees the flag and drops the reference when the dialog fragment is destroyed, so
                // the next UserClickEvent can open a new card.
                override fun onDestroy() {
                    AppMethodBeat.i(99122)
                    mIsLoadingUserInfo = false
                    userCardDialog = null
                    AppMethodBeat.o(99122)
                }
            })
            userCardDialog?.show(it)
        }
        AppMethodBeat.o(99126)
    }

    override fun onChangeOrientation(isVertical: Boolean) {

    }

    override fun onRoomEnter(type: WhereType) {
        AppMethodBeat.i(99129)
        AppMethodBeat.o(99129)
    }

    override fun onRoomReset(type: WhereType) {
        AppMethodBeat.i(99135)
        AppMethodBeat.o(99135)
    }

    override fun onRoomExit(type: WhereType) {
        AppMethodBeat.i(99131)
        AppMethodBeat.o(99131)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        AppMethodBeat.i(99133)
        AppMethodBeat.o(99133)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        AppMethodBeat.i(99125)
        when (event) {
            is LiveEvent.UserClickEvent -> showUserCardDialog(event.uid, event.inCurrentRoom, event.secret)
            is LiveEvent.FollowResultEvent -> {
                // Follow results that arrive while no card is open are ignored.
                if (null != userCardDialog) {
                    userCardDialog?.updateFanCount(event.uid, event.status)
                }
            }
        }
        AppMethodBeat.o(99125)
    }

}
