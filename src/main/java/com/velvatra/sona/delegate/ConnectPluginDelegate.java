/*
 * Bridges a room driver and its connection (IM) component to a plugin-level ConnectPluginObserver.
 * Outgoing messages pass through sendConnectMessage, which checks the connection component and
 * room data before handing off to a ConnectPresenter. Incoming component events arrive in
 * dispatchMessage and become onMessage, onConnected, onDisconnect or onError calls on the
 * registered observer. reconnect stores a ConnectReconnectObserver in the driver and rebuilds the
 * IM component. A later CONNECT_INIT_SUCCESS or CONNECT_INIT_FAIL message resolves that observer
 * and removes it from the driver.
 */
package com.velvatra.sona.delegate;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.sona.component.ComponentCallback;
import com.velvatra.sona.component.ComponentMessage;
import com.velvatra.sona.component.connection.ConnectionMessage;
import com.velvatra.sona.component.connection.MessageGroupEnum;
import com.velvatra.sona.component.connection.MessageItemEnum;
import com.velvatra.sona.data.entity.RoomInfo;
import com.velvatra.sona.data.entity.SonaRoomData;
import com.velvatra.sona.delegate.helper.ConnectPresenter;
import com.velvatra.sona.delegate.helper.ConnectSender;
import com.velvatra.sona.delegate.observer.ConnectReconnectObserver;
import com.velvatra.sona.driver.ComponentType;
import com.velvatra.sona.driver.RoomDriver;
import com.velvatra.sona.plugin.ConnectPlugin;
import com.velvatra.sona.plugin.PluginCallback;
import com.velvatra.sona.plugin.SonaPlugin;
import com.velvatra.sona.plugin.config.ConnectConfig;
import com.velvatra.sona.plugin.entity.MessageEntity;
import com.velvatra.sona.plugin.entity.PluginEnum;
import com.velvatra.sona.plugin.internal.ConnectMessage;
import com.velvatra.sona.plugin.observer.ConnectPluginObserver;
import com.velvatra.sona.plugin.observer.PluginObserver;
import com.velvatra.sona.report.SonaReport;
import com.velvatra.sona.report.SonaReportEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public class ConnectPluginDelegate extends SonaPluginDelegate implements ConnectPlugin, ConnectPluginObserver, ConnectSender {
    public ConnectPresenter presenter;
    /**
     * Assigned through registerObserver or setObserver and cleared by release; every callback
     * null-checks it, so events arriving before registration or after release are dropped.
     */
    public ConnectPluginObserver observer;
    public RoomDriver driver;

    public ConnectPluginDelegate(RoomDriver driver) {
        AppMethodBeat.i(87010);
        this.driver = driver;
        this.presenter = new ConnectPresenter(driver, this, this);
        AppMethodBeat.o(87010);
    }

    @Override
    public void sendMessage(ConnectMessage message, PluginCallback callback) {
        AppMethodBeat.i(87012);
        // Plain sends always use imSendType 0; other send types only reach sendConnectMessage from
        // direct callers.
        sendConnectMessage(message, 0, callback);
        AppMethodBeat.o(87012);
    }

    @Override
    public void reconnect(final PluginCallback callback) {
        AppMethodBeat.i(87020);
        // The observer must be stored in the driver before the IM component is released and
        // recreated, because dispatchMessage looks it up there when CONNECT_INIT_SUCCESS or
        // CONNECT_INIT_FAIL arrives and then completes the callback.
        ConnectReconnectObserver observer = new ConnectReconnectObserver(callback);
        driver.provide(observer);
        // IM_CHANGE_START is paired with the IM_CHANGE_END that dispatchMessage sends on
        // CONNECT_INIT_SUCCESS; a failed init sends no end message.
        driver.dispatchMessage(ComponentMessage.IM_CHANGE_START, null);
        driver.releaseComponent(ComponentType.IM);
        driver.createComponent(ComponentType.IM);
        AppMethodBeat.o(87020);
    }

    @Override
    public void sendJsonMessage(@NotNull String jsonStr, @NotNull final Function2<? super Integer, ? super String, Unit> callback) {
        AppMethodBeat.i(87069);
        // Without a connection component the callback runs synchronously with code 50001; a
        // successful send reports code 0 and an empty message.
        if (driver.getConnectionComponent() != null) {
            driver.getConnectionComponent().sendMessage(jsonStr, new ComponentCallback() {
                @Override
                public void onSuccess() {
                    AppMethodBeat.i(86985);
                    callback.invoke(0, "");
                    AppMethodBeat.o(86985);
                }

                @Override
                public void onFailure(int code, String message) {
                    AppMethodBeat.i(86997);
                    callback.invoke(code, message);
                    AppMethodBeat.o(86997);
                }
            });
        } else {
            callback.invoke(50001, "房间状态不对");
        }
        AppMethodBeat.o(87069);
    }

    @Override
    public void onConnected() {
        AppMethodBeat.i(87058);
        if (observer != null) {
            observer.onConnected();
        }
        AppMethodBeat.o(87058);
    }

    @Override
    public void onDisconnect() {
        AppMethodBeat.i(87038);
        if (observer != null) {
            observer.onDisconnect();
        }
        AppMethodBeat.o(87038);
    }

    @Override
    public void onError(int code) {
        AppMethodBeat.i(87059);
        if (observer != null) {
            observer.onError(code);
        }
        AppMethodBeat.o(87059);
    }

    @Override
    public void onMessage(MessageEntity message) {
        AppMethodBeat.i(87034);
        // Messages are discarded while the IM component is unavailable, even when an observer is
        // registered.
        if (driver.isComponentAvailable(ComponentType.IM)) {
            if (observer != null) {
                observer.onMessage(message);
            }
        }
        AppMethodBeat.o(87034);
    }

    public void registerObserver(PluginObserver observer) {
        AppMethodBeat.i(87090);
        // The cast throws ClassCastException if a PluginObserver of another kind is passed in.
        setObserver((ConnectPluginObserver) observer);
        AppMethodBeat.o(87090);
    }

    @Override
    public PluginEnum getType() {
        return PluginEnum.CONNECT;
    }

    @Override
    public SonaPlugin<ConnectConfig, ConnectPluginObserver> configure(ConnectConfig config) {
        // A null config leaves any config provided earlier in the driver untouched.
        if (config != null) {
            driver.provide(config);
        }
        return this;
    }

    @Override
    public void release() {
        AppMethodBeat.i(87076);
        super.release();
        // Removing ConnectConfig undoes what configure provided, so a later configure must run
        // before the config is used again.
        driver.remove(ConnectConfig.class);
        observer = null;
        AppMethodBeat.o(87076);
    }

    @Override
    public void dispatchMessage(ComponentMessage type, Object args) {
        AppMethodBeat.i(87062);
        switch (type) {
            case CONNECT_REV_MESSAGE:
                if (args instanceof ConnectionMessage) {
                    ConnectionMessage messageItem = (ConnectionMessage) args;
                    MessageGroupEnum group = messageItem.getGroup();
                    MessageItemEnum item = messageItem.getItem();
                    String messageContent = messageItem.getMessage();
                    // BASIC items map their value to a role message type through fromValue; any
                    // group not listed here produces no onMessage call.
                    switch (group) {
                        case BASIC:
                            onMessage(new MessageEntity(MessageEntity.MessageType.Role.fromValue(item.getValue()), messageContent));
                            break;
                        case CUSTOM:
                            onMessage(new MessageEntity(MessageEntity.MessageType.CUSTOM, messageContent));
                            break;
                        case COMMAND:
                            onMessage(new MessageEntity(MessageEntity.MessageType.COMMAND, messageContent));
                            break;
                    }
                    // The item checks run after onMessage and regardless of group. An empty
                    // payload returns early with no report. Otherwise fastjson reads imType and
                    // imSendType; getIntValue yields 0 when the key is missing. The switch itself
                    // runs on the driver's background thread.
                    if (item == MessageItemEnum.IM_HOT_SWITCH) {
                        if (TextUtils.isEmpty(messageContent)) {
                            // Each early return repeats the closing call made at the method's end,
                            // so the pair stays matched on this path.
                            AppMethodBeat.o(87062);
                            return;
                        }
                        try {
                            JSONObject jsonObject = JSON.parseObject(messageContent);
                            final String imType = jsonObject.getString("imType");
                            final int imSendType = jsonObject.getIntValue("imSendType");
                            driver.runInBackground(() -> switchImChannel(imSendType, imType));
                        } catch (Throwable tr) {
                            tr.printStackTrace();
                        }
                        SonaReportEvent sonaReportEvent = new SonaReportEvent.Builder().setCode(32005).setContent(messageContent).setType(3).build();
                        SonaReport.INSTANCE.report(sonaReportEvent);
                    } else if (item == MessageItemEnum.IM_CHANNEL_RECONNECT) {
                        if (TextUtils.isEmpty(messageContent)) {
                            AppMethodBeat.o(87062);
                            return;
                        }
                        SonaReportEvent sonaReportEvent = new SonaReportEvent.Builder().setCode(32006).setContent(messageContent).setType(3).build();
                        SonaReport.INSTANCE.report(sonaReportEvent);
                    }
                }
                break;
            case CONNECT_DISCONNECT:
                onDisconnect();
                break;
            case CONNECT_RECONNECT:
                onConnected();
                break;
            case CONNECT_ERROR:
                // args must be a boxed Integer; a null or another type throws on this unboxing
                // cast.
                onError((int) args);
                break;
            case CONNECT_INIT_SUCCESS:
                // IM_CHANGE_END is sent on every init success, even when no reconnect is pending.
                driver.dispatchMessage(ComponentMessage.IM_CHANGE_END, null);
                ConnectReconnectObserver successObserver = driver.acquire(ConnectReconnectObserver.class);
                if (successObserver != null) {
                    successObserver.onSuccess();
                    // Removing the observer after it fires keeps a later init event from
                    // completing the same callback twice.
                    driver.remove(ConnectReconnectObserver.class);
                }
                break;
            case CONNECT_INIT_FAIL:
                ConnectReconnectObserver failObserver = driver.acquire(ConnectReconnectObserver.class);
                if (failObserver != null) {
                    // The failure text comes from args, which must be a String or null, and is
                    // passed with code 50018.
                    failObserver.onFailure(50018, (String) args);
                    driver.remove(ConnectReconnectObserver.class);
                }
                break;
            default:
                break;
        }
        AppMethodBeat.o(87062);
    }

    public void setObserver(ConnectPluginObserver observer) {
        this.observer = observer;
    }

    public void sendConnectMessage(ConnectMessage message, int imSendType, PluginCallback callback) {
        AppMethodBeat.i(87019);
        // Both the connection component and room data are required. Only a missing component is
        // reported with -32001, but the callback fails with 50001 in either case, and a null
        // callback is skipped.
        if (driver.getConnectionComponent() == null || driver.acquire(SonaRoomData.class) == null) {
            if (driver.getConnectionComponent() == null) {
                SonaReportEvent sonaReportEvent = new SonaReportEvent.Builder().setCode(-32001).setContent("状态不对<2>").setType(7).build();
                SonaReport.INSTANCE.report(sonaReportEvent);
            }
            if (callback != null) {
                callback.onFailure(50001, "房间状态不对");
            }
        } else {
            // An unavailable IM component is only reported here; the send still goes to the
            // presenter.
            if (! driver.isComponentAvailable(ComponentType.IM)) {
                SonaReportEvent sonaReportEvent = new SonaReportEvent.Builder().setCode(-32001).setContent("状态不对<1>").setType(7).build();
                SonaReport.INSTANCE.report(sonaReportEvent);
            }
            // The room id is read from the room data on each send, so a room change between calls
            // is picked up.
            presenter.sendMessage(message, imSendType, driver.acquire(SonaRoomData.class).roomId, callback);
        }
        AppMethodBeat.o(87019);
    }

    // Sets the IM send type on the room data's IM config, if present.
    public static SonaRoomData applyImSendType(final int imSendType, SonaRoomData data) {
        AppMethodBeat.i(87095);
        if (data != null) {
            RoomInfo.IMConfig im = data.imConfig;
            if (im != null) {
                im.setImSendType(imSendType);
            }
        }
        AppMethodBeat.o(87095);
        // The same instance is returned, mutated in place or null, which lets switchImChannel use
        // this method directly as the update function for the observed room data.
        return data;
    }

    private void switchImChannel(int imSendType, String imType) {
        AppMethodBeat.i(87094);
        // The component is checked again when the background task runs, and both the config update
        // and the channel switch are skipped if it has gone by then.
        if (driver.getConnectionComponent() != null) {
            // The new send type is written into the room data's IM config before the component is
            // told to switch channels.
            driver.observe(SonaRoomData.class).update(data -> applyImSendType(imSendType, data));
            // 提交任务到IM
            driver.getConnectionComponent().hotSwitchChannel(imType);
        }
        AppMethodBeat.o(87094);
    }

}
