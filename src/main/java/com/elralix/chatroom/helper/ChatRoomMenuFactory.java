/*
 * Builds the bottom-sheet menus for chat room seats and the guard group from the current
 * ChatRoomDriver state. Each create method fills a BottomMenuDialog builder with labeled items,
 * and each item's click is routed through a small static handler to a listener interface that the
 * caller implements. The empty-seat menu depends on the seat's open and mute flags, the play type
 * and the current user's role. The host-seat menu depends on the play type, super-admin status and
 * who holds the host seat, and it can return null.
 */
package com.elralix.chatroom.helper;

import android.text.TextUtils;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.R;
import com.elralix.chatroom.entity.CRoomCreateModel;
import com.elralix.chatroom.entity.CRoomSeatCloseType;
import com.elralix.chatroom.entity.CRoomSeatModel;
import com.elralix.chatroom.main.ChatRoomDriver;
import com.elralix.chatroom.main.ChatRoomExtensionsKt;
import com.elralix.chatroom.model.PlayType;
import com.elralix.chatroom.model.RoomRole;
import com.elralix.chatroom.usermanage.ChatRoomUserManager;
import com.elralix.chatroom.usermanage.UserManageHelper;
import com.elralix.chatroom.widget.BottomMenuDialog;
import com.elralix.chatroom.widget.seat.SeatView;
import com.velvatra.util.base.ResourceUtils;

public class ChatRoomMenuFactory {

    /**
     * Returns a new factory on each call; the factory holds no state.
     */
    public static ChatRoomMenuFactory newInstance() {
        AppMethodBeat.i(9321);
        ChatRoomMenuFactory factory = new ChatRoomMenuFactory();
        AppMethodBeat.o(9321);
        return factory;
    }

    /**
     * 空麦位菜单
     */
    public BottomMenuDialog createEmptySeatMenu(SeatView view, EmptySeatMenuListener listener) {
        AppMethodBeat.i(9320);
        BottomMenuDialog.BottomMenuBuilder builder = new BottomMenuDialog.BottomMenuBuilder();
        ChatRoomDriver driver = ChatRoomDriver.Companion.getInstance();
        // With no active room driver, an empty menu is returned instead of null.
        if (driver == null) {
            BottomMenuDialog dialog = builder.build();
            AppMethodBeat.o(9320);
            return dialog;
        }
        // Looks up the tapped seat by SeatView's id in the room info; the result is used without a
        // null check.
        CRoomSeatModel seatModel = ChatRoomExtensionsKt.getSeatByIndex
                (ChatRoomExtensionsKt.getRoomInfoModel(driver),
                        view.getSeatID());

        // Mute and open flags are read once, so the labels and click actions stay fixed for the
        // life of this menu.
        boolean muteStatus = seatModel.isMute();
        boolean openStatus = seatModel.isOpened();
        PlayType type = ChatRoomExtensionsKt.getPlayType(driver);
        // Role of the current user, taken from ChatRoomUserManager's uid.
        RoomRole role = ChatRoomExtensionsKt.getRoleByUid(driver, ChatRoomUserManager.getInstance().getUid());
        if (ChatRoomExtensionsKt.isPersonalOrGangUpPlay(driver)) {
            // The option to place a user on the seat is offered only in personal or gang-up play,
            // when the seat is open and the current user is the host.
            if (openStatus &&  role == RoomRole.HOST) {
                //麦位开启状态 才显示抱上麦
                builder.addItem("抱上麦", v -> onUpSeatClicked(listener,type,v));
            }
        }
        // A seat that is closed but has a non-default localCloseType is offered as "关闭座位", and the
        // click passes the same status, so onCloseSeat is called.
        boolean showClose = openStatus || (!openStatus && seatModel.localCloseType != CRoomSeatCloseType.DEFAULT_TYPE);
        builder.addItem(showClose ? "关闭座位" : "打开座位",
                v -> onOpenCloseSeatClicked(showClose,listener,view,v));

        // The label and the action follow the same flag: a muted seat offers unmute, an unmuted
        // seat offers mute.
        builder.addItem(muteStatus ? "座位开麦" : "禁麦座位",
                v -> onMuteSeatClicked(muteStatus,listener,view,v));
        BottomMenuDialog dialog = builder.build();
        AppMethodBeat.o(9320);
        return dialog;
    }

    /**
     * needAnim is true only for PERSONAL play, so gang-up play places the user without it.
     */
    private static void onUpSeatClicked(EmptySeatMenuListener listener, PlayType type, View v) {
        AppMethodBeat.i(9329);
        // Only this handler checks the listener for null; the other handlers call it directly.
        if (listener != null) {
            listener.onUpSeat(type == PlayType.PERSONAL);
        }
        AppMethodBeat.o(9329);
    }

    private static void onOpenCloseSeatClicked(boolean seatStatus, EmptySeatMenuListener listener, SeatView view, View v) {
        AppMethodBeat.i(9328);
        // false means the menu showed "打开座位", so the seat is opened; true closes it.
        if (!seatStatus) {
            listener.onOpenSeat(view);
        } else {
            listener.onCloseSeat(view);
        }
        AppMethodBeat.o(9328);
    }

    private static void onMuteSeatClicked(boolean muteStatus, EmptySeatMenuListener listener, SeatView view, View v) {
        AppMethodBeat.i(9328);
        if (muteStatus) {
            listener.onUnmuteSeat(view);
        } else {
            listener.onMuteSeat(view);
        }
        AppMethodBeat.o(9328);
    }

    /**
     * 主持麦位菜单
     */
    public BottomMenuDialog createUpHostSeatMenu(UpHostSeatMenuListener listener, String hostUid) {
        AppMethodBeat.i(9322);
        BottomMenuDialog.BottomMenuBuilder builder = new BottomMenuDialog.BottomMenuBuilder();
        ChatRoomDriver driver = ChatRoomDriver.Companion.getInstance();
        if (driver == null) {
            BottomMenuDialog dialog = builder.build();
            AppMethodBeat.o(9322);
            return dialog;
        }

        // Letting the host pick an anchor is offered only when the play is neither personal nor
        // gang-up.
        boolean supportHostControlSeat = !ChatRoomExtensionsKt.isPersonalOrGangUpPlay(driver);
        if (supportHostControlSeat) {
            //是否支持主播抱人上麦
            builder.addItem(ResourceUtils.getString(R.string.select_anchor), v -> onSelectAnchorClicked(listener,v));
        }

        // The room's create model supplies the super-admin flag; it is used without a null check.
        CRoomCreateModel createModel = driver.acquire(CRoomCreateModel.class);
        // True when the host seat is empty or is held by someone other than the current user.
        boolean isAdminOrTa = (TextUtils.isEmpty(hostUid) || !UserManageHelper.isCurrentUser(hostUid));
        // A non-super-admin sees the option to take the host seat unless they already hold it.
        if (!createModel.getIsSuperAdmin() &&  isAdminOrTa) {
            //非超管且主持位不是自己时 显示自己上麦
            builder.addItem(ResourceUtils.getString(R.string.up_seat_myself), v -> onUpSelfClicked(listener, v));
        }

        // In personal play with a host already seated no menu is shown; null is returned after the
        // items were added, so callers must handle null.
        if (ChatRoomExtensionsKt.isPersonalPlay(driver) && !TextUtils.isEmpty(hostUid)) {
            AppMethodBeat.o(9322);
            return null;
        }
        BottomMenuDialog dialog1 = builder.build();
        AppMethodBeat.o(9322);
        return dialog1;
    }

    private static void onSelectAnchorClicked(UpHostSeatMenuListener listener, View v) {
        AppMethodBeat.i(9327);
        listener.onSelectAnchor();
        AppMethodBeat.o(9327);
    }

    private static void onUpSelfClicked(UpHostSeatMenuListener listener, View v) {
        AppMethodBeat.i(9327);
        listener.onUpSelf();
        AppMethodBeat.o(9327);
    }


    /**
     * 下麦菜单
     */
    public BottomMenuDialog createDownSeatMenu(DownSeatMenuListener listener) {
        AppMethodBeat.i(9323);
        BottomMenuDialog.BottomMenuBuilder builder = new BottomMenuDialog.BottomMenuBuilder();
        // Single-item menu; the click goes to listener.onDownSeat.
        builder.addItem(ResourceUtils.getString(R.string.down_seat), v -> onDownSeatClicked(listener,v));
        BottomMenuDialog dialog = builder.build();
        AppMethodBeat.o(9323);
        return dialog;
    }

    private static void onDownSeatClicked(DownSeatMenuListener listener, View v) {
        AppMethodBeat.i(9326);
        listener.onDownSeat();
        AppMethodBeat.o(9326);
    }

    /**
     * 离开守护群菜单
     */
    public BottomMenuDialog createLeaveGuardGroupMenu(LeaveGuardGroupMenuListener listener) {
        AppMethodBeat.i(9324);
        BottomMenuDialog.BottomMenuBuilder builder = new BottomMenuDialog.BottomMenuBuilder();
        // Single item drawn in color_007AFF; the click goes to listener.onLeaveGuardGroup.
        builder.addItem(ResourceUtils.getString(R.string.leave_guard_group),ResourceUtils.getColor(R.color.color_007AFF),
                v -> onLeaveGuardGroupClicked(listener,v));
        BottomMenuDialog dialog = builder.build();
        AppMethodBeat.o(9324);
        return dialog;
    }

    private static void onLeaveGuardGroupClicked(LeaveGuardGroupMenuListener listener, View v) {
        AppMethodBeat.i(9325);
        listener.onLeaveGuardGroup();
        AppMethodBeat.o(9325);
    }

    /**
     * Implemented by the caller of createEmptySeatMenu; each method gets the SeatView that was
     * tapped.
     */
    public interface EmptySeatMenuListener {
        void onUpSeat(boolean needAnim);
        void onOpenSeat(SeatView view);
        void onCloseSeat(SeatView view);
        void onMuteSeat(SeatView v);
        void onUnmuteSeat(SeatView v);
    }

    /**
     * Callbacks for the two host-seat options: pick an anchor or take the seat yourself.
     */
    public interface UpHostSeatMenuListener {
        void onSelectAnchor();
        void onUpSelf();
    }

    public interface DownSeatMenuListener {
        void onDownSeat();
    }

    public interface LeaveGuardGroupMenuListener {
        void onLeaveGuardGroup();
    }

}
