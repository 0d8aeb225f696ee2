/*
 * Shows the guest's order requirement in the room header when the room's play type is SEND_ORDER,
 * and sends tracking events for seat changes. setup binds the header views, requests dispatch info
 * for the room and reads the launch intent. Each dispatch response goes through update, which
 * shows or hides the header and rebuilds the GuestRequirePopWindow. A launch origin of 1 makes the
 * first response open the popup automatically, after which handleData clears the flag.
 * MSG_DISPATCH_UPDATE_REQUEST fetches the dispatch info again, while the seat messages only send
 * tracking events.
 */
package com.elralix.chatroom.main.header

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.CRoomDispatchInfoModel
import com.elralix.chatroom.entity.CRoomSeatModel
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.getPlayType
import com.elralix.chatroom.main.getRoomId
import com.elralix.chatroom.main.getRoomInfoModel
import com.elralix.chatroom.main.getSeatByUid
import com.elralix.chatroom.main.common.ChatRoomBoard
import com.elralix.chatroom.model.PlayType
import com.elralix.chatroom.model.SeatRole
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.ui.room.ChatRoomActivity
import com.elralix.chatroom.usermanage.ChatRoomUserManager
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.FastClickLimitUtil
import com.elralix.chatroom.widget.GuestRequirePopWindow
import com.velvatra.pattern.Container
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.ConvertUtils
import com.velvatra.util.base.ScreenUtil

import java.util.HashMap

class OrderRequireBoard(container: Container) : ChatRoomBoard(container) {
    private var guest_arrow: TextView? = null
    private var guestDemand: RelativeLayout? = null
    private var guestRequirePopWindow: GuestRequirePopWindow? = null
    /**
     * Set to true only by getOriginFrom when the launch origin is 1; update reads it to open the
     * popup automatically, and it is cleared after every dispatch response.
     */
    private var showOrderRequire: Boolean = false

    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        AppMethodBeat.i(12557);
        var canHandle: Boolean =
            msgType == BoardMessage.MSG_DISPATCH_UPDATE || msgType == BoardMessage.MSG_DISPATCH_UPDATE_REQUEST ||
                    msgType == BoardMessage.MSG_UP_SEAT || msgType == BoardMessage.MSG_DOWN_SEAT
        AppMethodBeat.o(12557);
        return canHandle
    }

    override fun onReceiveMessage(msgType: BoardMessage, msg: Any?) {
        AppMethodBeat.i(12558);
        when (msgType) {
            BoardMessage.MSG_DISPATCH_UPDATE_REQUEST -> onRoomDispatchUpdate()
            BoardMessage.MSG_UP_SEAT -> {
                // Looks up the seat the current user holds; if there is none, nothing is tracked.
                var currentSeat: CRoomSeatModel? =
                    getSeatByUid(getRoomInfoModel(), ChatRoomUserManager.instance.getUid())
                if (currentSeat == null) {
                    AppMethodBeat.o(12558);
                    return
                }
                // Boss and god seats send different element IDs; any other seat type sends no
                // event.
                if (TextUtils.equals(SeatRole.BOSS.seatType, currentSeat.seatType)) {
                    track("ElementId-B53CB26F")
                } else if (TextUtils.equals(SeatRole.GOD.seatType, currentSeat.seatType)) {
                    track("ElementId-BB7G328F")
                }
            }
            BoardMessage.MSG_DOWN_SEAT -> {
                var from: String? = msg as? String
                // A String message equal to "0" picks one element ID; any other value, including
                // null or a non-String message, picks the other.
                if (TextUtils.equals("0", from)) {
                    track("ElementId-C224CC85")
                } else {
                    track("ElementId-DBD2CF82")
                }
            }
            else -> {

            }
        }
        AppMethodBeat.o(12558);
    }

    override fun setup(root: ViewGroup) {
        AppMethodBeat.i(12559);
        guestDemand = root.findViewById(R.id.guestDemand)
        guest_arrow = root.findViewById(R.id.guest_arrow)
        guest_arrow?.let {
            CommonUtils.applyIconTypeface(it)
        }
        // The dispatch request is issued before getOriginFrom runs; the flag it sets is read only
        // when the response reaches update.
        onRoomDispatchUpdate()
        getOriginFrom()
        AppMethodBeat.o(12559);
    }

    private fun getOriginFrom() {
        AppMethodBeat.i(12560);
        var activity: Context = context
        if (activity is ChatRoomActivity) {
            var intent: Intent? = activity.intent
            if (intent != null) {
                var from = 0
                // The integer extra takes precedence over the URL extra; when neither is present,
                // from stays 0.
                if (intent.hasExtra("origin")) {
                    from = intent.getIntExtra("origin", 0)
                } else if (intent.hasExtra("NTeRQWvye18AkPd6G")) {
                    // the launch URL may carry origin as a query parameter
                    var originUrl = intent.getStringExtra("NTeRQWvye18AkPd6G")
                    var originStr: String? = Uri.parse(originUrl).getQueryParameter("origin")
                    // The query parameter is parsed with 0 as the default; for example, a query of
                    // origin=1 gives from = 1 and sets showOrderRequire.
                    from = ConvertUtils.parseInt(originStr, 0)
                }
                if (from == 1) {
                    showOrderRequire = true
                }
            }
        }

        AppMethodBeat.o(12560);

    }

    /**
     * Fetches dispatch info for the current room; the subscription is passed to register, and each
     * response is applied through update.
     */
    private fun onRoomDispatchUpdate() {
        AppMethodBeat.i(12560);
        register(ChatRoomApi.getDispatchInfo(getRoomId()).subscribeWith(object :
            ApiSubscriber<CRoomDispatchInfoModel>() {
            override fun handleData(data: CRoomDispatchInfoModel?) {
                AppMethodBeat.i(12552);
                super.handleData(data)
                update(data)
                // Cleared after the response is applied, so only the first response after setup
                // can open the popup automatically.
                showOrderRequire = false
                AppMethodBeat.o(12552);
            }
        }))
        AppMethodBeat.o(12560);

    }

    private fun update(data: CRoomDispatchInfoModel?) {
        AppMethodBeat.i(12561);
        // Rooms with any other play type leave the header and popup untouched.
        if (getPlayType() != PlayType.SEND_ORDER) {
            AppMethodBeat.o(12561);
            return
        }
        // Missing data or an empty dispatchItem hides the header and closes any popup that is
        // showing.
        if (data == null || TextUtils.isEmpty(data.dispatchItem)) {
            guestDemand?.visibility = View.GONE
            guestRequirePopWindow?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        } else {
            // The old popup is dismissed before the field is pointed at a new instance, because
            // after that this board can no longer close it.
            guestRequirePopWindow?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
            guestDemand?.visibility = View.VISIBLE
            guestRequirePopWindow = GuestRequirePopWindow(context)
            guestRequirePopWindow?.bindDispatchInfo(data)
            // Restores the normal arrow glyph whenever the popup closes, undoing the down-arrow
            // set on click.
            guestRequirePopWindow?.setOnDismissListener {
                guest_arrow?.let {
                    CommonUtils.applyIconTypefaceWithText(it, R.string.chatroom_iconfont_arrow)
                }
            }

            guestDemand?.setOnClickListener {
                // Rapid repeat taps are ignored.
                if (FastClickLimitUtil.isFastClick()) {
                    return@setOnClickListener
                }
                showPopupWindow()
                guest_arrow?.let {
                    CommonUtils.applyIconTypefaceWithText(it, R.string.iconfont_icon_arrow_down)
                }
                YppTracker.trackEvent(
                    "ElementId-E4H6EBE4",
                    "PageId-58F7722D", "roomId", getRoomId()
                )
            }

            if (showOrderRequire) {
                // Posted to the view's queue so the automatic click, and the popup anchored to
                // guestDemand, run later rather than inline inside update.
                guestDemand?.post { guestDemand?.performClick() }
            }
        }
        AppMethodBeat.o(12561);
    }

    private fun showPopupWindow() {
        AppMethodBeat.i(12560);
        // Does nothing unless both the header view and the popup exist; the popup opens below the
        // header, shifted down by 2 dp.
        guestDemand?.let { view ->
            guestRequirePopWindow?.let { pop ->
                var offset = ScreenUtil.dp2px(2f)
                pop.showAsDropDown(view, 0, offset, 0)
            }
        }
        AppMethodBeat.o(12560);
    }

    private fun track(elementId: String) {
        AppMethodBeat.i(12562);
        // Every seat event carries the room ID as its only parameter.
        var param = HashMap<String, String>()
        param.put("roomId", getRoomId())
        YppTracker.trackEvent(elementId, "PageId-58F7722D", param);
        AppMethodBeat.o(12562);
    }
}
