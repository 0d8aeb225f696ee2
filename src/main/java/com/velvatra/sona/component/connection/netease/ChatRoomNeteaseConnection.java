/*
 * Connects a room to a NIM chat room and turns SDK events into component messages. assembling
 * first registers the status, message and kick-out observers, then builds the enter request from
 * room, user and config data and enters. The outcome is reported and, while the component is
 * active, dispatched as CONNECT_INIT_SUCCESS or CONNECT_INIT_FAIL. unAssembling leaves the room
 * and removes the same observers, and switchRoom runs that teardown followed by a fresh
 * assembling.
 */
package com.velvatra.sona.component.connection.netease;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.velvatra.sona.component.ComponentMessage;
import com.velvatra.sona.data.ConnectSupplierEnum;
import com.velvatra.sona.data.entity.SonaRoomData;
import com.velvatra.sona.data.entity.UserData;
import com.velvatra.sona.driver.RoomDriver;
import com.velvatra.sona.plugin.config.ConnectConfig;
import com.velvatra.sona.plugin.entity.PluginEntity;
import com.velvatra.sona.report.SonaReport;
import com.velvatra.sona.report.SonaReportEvent;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ChatRoomNeteaseConnection extends NeteaseConnection {

    /**
     * Each observer is created once in the constructor, so the instance registered with true in
     * assembling is the same one passed with false in unAssembling to remove it.
     */
    private Observer<List<ChatRoomMessage>> messageObserver;
    private Observer<ChatRoomStatusChangeData> statusObserver2;
    private Observer<ChatRoomKickOutEvent> kickOutObserver;

    public ChatRoomNeteaseConnection(RoomDriver driver) {
        super(driver);
        messageObserver = message -> handleMessages(message);
        statusObserver2 = data -> handleStatusChange(data);
        kickOutObserver = event -> handleKickOut(event);
    }

    @Override
    public void assembling() {
        super.assembling();
        // Observers are registered before the enter call, so status changes and kick-outs that
        // happen during entry are still seen.
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(statusObserver2, true);
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(messageObserver, true);
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, true);
        SonaRoomData roomData = acquire(SonaRoomData.class);
        String neteaseRoomId = getSupplierRoomId(ConnectSupplierEnum.NETEASE.getValue());
        // A missing room data object or an empty supplier room id skips entry entirely and goes to
        // the failure report in the else branch.
        if (roomData != null && !TextUtils.isEmpty(neteaseRoomId)) {
            EnterChatRoomData enterData = new EnterChatRoomData(neteaseRoomId);
            UserData userData = acquire(UserData.class);
            // Without user data the room is entered with no nick or avatar set.
            if (userData != null) {
                enterData.setNick(userData.getNickname());
                enterData.setAvatar(userData.getAvatar());
            }
            // Independent mode overrides the user's nick set above and keeps the user's avatar, and
            // only applies when both key and address are present.
            if (!TextUtils.isEmpty(roomData.independentKey) && !TextUtils.isEmpty(roomData.independentAddress)) {
                enterData.setNick(roomData.independentNick);
                // The address provider ignores key and type and returns a one-element list holding
                // independentAddress.
                enterData.setIndependentMode((key, type) -> getIndependentModeIds(roomData, key, type), null, null);
            }
            ConnectConfig connectConfig = acquire(ConnectConfig.class);
            // The same extension object is sent as both the member extension and the notify
            // extension.
            if (connectConfig != null && connectConfig.getExtension() != null) {
                enterData.setExtension(connectConfig.getExtension());
                enterData.setNotifyExtension(connectConfig.getExtension());
            }
            NIMClient.getService(ChatRoomService.class).enterChatRoomEx(enterData, 1).setCallback(new RequestCallback() {
                @Override
                public void onSuccess(Object o) {
                    SonaReportEvent event = new SonaReportEvent.Builder().code(21002).desc("云信进入聊天室成功").level(3).build();
                    SonaReport.INSTANCE.report(event);
                    // The result is reported whether or not the component is still active, but the
                    // message is dispatched only while it is active.
                    if (isActive()) {
                        dispatchMessage(ComponentMessage.CONNECT_INIT_SUCCESS, null);
                    }
                }

                @Override
                public void onFailed(int code) {
                    SonaReportEvent event = new SonaReportEvent.Builder().code(-21002).sdkCode(code).desc("云信进入聊天室失败").level(7).build();
                    SonaReport.INSTANCE.report(event);
                    // A failed enter dispatches two messages in order: CONNECT_INIT_FAIL with text
                    // that includes the SDK code, then ERROR_MSG 30001.
                    if (isActive()) {
                        dispatchMessage(ComponentMessage.CONNECT_INIT_FAIL, "云信SDK进入聊天室失败（" + code + "）");
                        dispatchMessage(ComponentMessage.ERROR_MSG, 30001);
                    }
                }

                @Override
                public void onException(Throwable throwable) {
                    SonaReportEvent event = new SonaReportEvent.Builder().code(-21002).desc(throwable != null ? throwable.getMessage() : "云信进入聊天室异常").level(7).build();
                    SonaReport.INSTANCE.report(event);
                    if (isActive()) {
                        dispatchMessage(ComponentMessage.CONNECT_INIT_FAIL, "云信进入聊天室参数错误");
                        dispatchMessage(ComponentMessage.ERROR_MSG, 30001);
                    }
                }
            });
        } else {
            // Unlike the SDK failure callbacks, this path dispatches only CONNECT_INIT_FAIL and no
            // ERROR_MSG.
            SonaReportEvent event = new SonaReportEvent.Builder().code(-21002).desc("云信进入聊天室参数错误").level(7).build();
            SonaReport.INSTANCE.report(event);
            if (isActive()) {
                dispatchMessage(ComponentMessage.CONNECT_INIT_FAIL, "云信进入聊天室参数错误");
            }
        }
    }

    /**
     * key and type are accepted only to match the provider callback and are not used.
     */
    private static List getIndependentModeIds(SonaRoomData roomData, String key, String type) {
        List list = new ArrayList();
        list.add(roomData.independentAddress);
        return list;
    }

    @Override
    public void unAssembling() {
        super.unAssembling();
        // An empty supplier room id skips the exit call, but the observers below are still
        // unregistered.
        if (!TextUtils.isEmpty(getSupplierRoomId(ConnectSupplierEnum.NETEASE.getValue()))) {
            NIMClient.getService(ChatRoomService.class).exitChatRoom(getSupplierRoomId(ConnectSupplierEnum.NETEASE.getValue()));
        }
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(statusObserver2, false);
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(messageObserver, false);
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, false);
    }

    @Override
    protected SessionTypeEnum getSessionType() {
        return SessionTypeEnum.CHATROOM;
    }

    @Override
    public void switchRoom(@NotNull String neteaseRoomId) {
        // The neteaseRoomId argument only reaches super, which in NeteaseConnection does nothing.
        // Re-entry uses whatever getSupplierRoomId returns when assembling runs again.
        super.switchRoom(neteaseRoomId);
        unAssembling();
        assembling();
    }

    private void handleMessages(List message) {
        // The SDK list is copied into a new list before it is handed to onMessagesReceived.
        List list = new ArrayList<>();
        list.addAll(message);
        onMessagesReceived(list);
    }

    private void handleStatusChange(ChatRoomStatusChangeData data) {
        // Only UNLOGIN is handled, and every other status is ignored here.
        if (data.status == StatusCode.UNLOGIN) {
            //chat room connect status
            if (TextUtils.isEmpty(getSupplierRoomId(ConnectSupplierEnum.NETEASE.getValue()))) {
                return;
            }
            // Status changes for any other room id are ignored, so only the room this connection
            // entered can raise an error.
            if (TextUtils.equals(data.roomId, getSupplierRoomId(ConnectSupplierEnum.NETEASE.getValue()))) {
                int errorCode = NIMClient.getService(ChatRoomService.class).getEnterErrorCode(data.roomId);
                // Only the listed enter error codes raise CONNECT_ERROR and a report. Any other
                // code, for example 0, falls through to default and is ignored.
                switch (errorCode) {
                    case 414:
                    case 403:
                    case 503:
                    case 13001:
                    case 13002:
                    case 13003:
                        if (isActive()) {
                            dispatchMessage(ComponentMessage.CONNECT_ERROR, errorCode);
                        }
                        // The report is sent even when the component is no longer active.
                        SonaReportEvent event = new SonaReportEvent.Builder().code(-21003).desc("云信聊天室出错").level(7).build();
                        SonaReport.INSTANCE.report(event);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void handleKickOut(ChatRoomKickOutEvent event) {
        SonaRoomData roomData = acquire(SonaRoomData.class);
        // Missing room or user data falls back to empty strings, so the USER_KICK entity is always
        // built.
        String roomId = roomData != null ? roomData.roomId : "";
        UserData userData = acquire(UserData.class);
        String userId = userData != null ? userData.getUid() : "";
        PluginEntity entity = new PluginEntity(userId,roomId);
        dispatchMessage(ComponentMessage.USER_KICK, entity);
        SonaReportEvent reportEvent = new SonaReportEvent.Builder().code(21005).desc("云信收到被踢").level(3).build();
        SonaReport.INSTANCE.report(reportEvent);
    }

}
