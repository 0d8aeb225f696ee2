package com.velvatra.sona.component.connection.netease;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.elralix.net.exception.ApiException;
import com.velvatra.sona.api.ApiSubscriber;
import com.velvatra.sona.api.SonaApi;
import com.velvatra.sona.component.ComponentCallback;
import com.velvatra.sona.component.ComponentMessage;
import com.velvatra.sona.component.connection.IConnection;
import com.velvatra.sona.component.connection.MessageBridge;
import com.velvatra.sona.component.connection.MessageDispatcher;
import com.velvatra.sona.data.ConnectSupplierEnum;
import com.velvatra.sona.data.entity.SonaRoomData;
import com.velvatra.sona.driver.RoomDriver;
import com.velvatra.sona.report.SonaReport;
import com.velvatra.sona.report.SonaReportEvent;
import com.velvatra.sona.util.NumberParse;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

public abstract class NeteaseConnection extends IConnection implements MessageBridge<IMMessage> {

    /**
     * clear(), unlike dispose(), leaves the container usable, so later sends after assembling
     * again can still be added.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Starts true so that the first disconnect after assembling is dispatched. It is set back to
     * true on each LOGINED.
     */
    private boolean connected = true;
    private Observer<StatusCode> statusObserver;

    public NeteaseConnection(RoomDriver ownerDriver) {
        super(ownerDriver);
        statusObserver = statusCode -> handleStatus(statusCode);
    }

    @Override
    public void assembling() {
        super.assembling();
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, true);
    }

    @Override
    public void unAssembling() {
        super.unAssembling();
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, false);
        disposables.clear();
    }

    @Override
    public void sendMessage(@NotNull String msg, ComponentCallback callback) {
        // callback is used without a null check, so callers must pass one.
        Disposable disposable = SonaApi.sendMessage(msg).subscribeWith(new ApiSubscriber<Boolean>() {

            @Override
            protected void handleResult(Boolean data) {
                if (data) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(50012, "发送失败");
                }
            }

            @Override
            protected void handleError(Throwable e) {
                if (e instanceof ApiException) {
                    // The ApiException code is parsed with 50012 as the fallback given to
                    // NumberParse. Non-API errors always use 50012.
                    callback.onFailure(NumberParse.parseInt(((ApiException) e).getCode(), 50012), e.getMessage());
                } else {
                    callback.onFailure(50012, e == null ? "服务器错误" : e.getMessage());
                }
            }
        });
        // Clearing the container in unAssembling disposes pending sends, so their callbacks do not
        // run after teardown.
        disposables.add(disposable);
    }

    @Override
    public void onPrepare(@NotNull String msg) {

    }

    @Override
    protected MessageDispatcher createDispatcher() {
        SonaRoomData roomData = acquire(SonaRoomData.class);
        // A null dispatcher is returned when no room data or room id is available yet.
        if (roomData == null || TextUtils.isEmpty(roomData.roomId)) {
            return null;
        }
        return new NeteaseMessageDispatcher(roomData.roomId, this, this);
    }

    @Override
    public void switchRoom(@NotNull String neteaseRoomId) {

    }

    @Override
    public boolean isCurrentSession(IMMessage data) {
        if (data == null) {
            return false;
        }
        // Example: if the supplier id is "r1", a ChatRoom message with session id "r1" matches a
        // CHATROOM connection, but a Team message with the same id does not. A message from "r2"
        // is rejected before the type is checked.
        String neteaseRoomId = getSupplierRoomId(ConnectSupplierEnum.NETEASE.getValue());
        if (TextUtils.isEmpty(neteaseRoomId) || !TextUtils.equals(neteaseRoomId, data.getSessionId())) {
            return false;
        }
        SessionTypeEnum sessionType = getSessionType();
        switch (sessionType) {
            case CHATROOM:
                if (data.getSessionType() == com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.ChatRoom) {
                    return true;
                }
                break;
            case TEAM:
                if (data.getSessionType() == com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.Team) {
                    return true;
                }
                break;
        }
        return false;

    }

    private void handleStatus(StatusCode statusCode) {
        // CONNECT_RECONNECT is dispatched on every LOGINED while active, not only after a
        // disconnect.
        if (statusCode == StatusCode.LOGINED) {
            if (isActive()) {
                dispatchMessage(ComponentMessage.CONNECT_RECONNECT, null);
            }
            connected = true;
            SonaReportEvent event = new SonaReportEvent.Builder().code(21004).desc("云信重连成功").level(3).build();
            SonaReport.INSTANCE.report(event);
        } else if (statusCode.wontAutoLogin()) {
            if (isActive()) {
                dispatchMessage(ComponentMessage.CONNECT_ERROR, statusCode.getValue());
            }
        } else {
            // report the disconnect only once until the next successful login
            if (isActive() && connected) {
                connected = false;
                dispatchMessage(ComponentMessage.CONNECT_DISCONNECT, null);
            }
            SonaReportEvent event = new SonaReportEvent.Builder().code(-21004).desc("云信断开").level(7).build();
            SonaReport.INSTANCE.report(event);
        }
    }

}
