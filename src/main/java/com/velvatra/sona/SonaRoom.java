/*
 * Runs one room session at a time. enterRoom asks SonaApi for the room and hands the answer to the
 * shared RoomDriver as SonaRoomData. leaveRoom tears that down and tells the server. addPlugin
 * creates plugins on demand by interface class, each backed by a delegate registered with the
 * driver, and caches them until leaveRoom. A non-null roomId marks a room as entered or being
 * entered; a non-null roomInfo marks only a completed entry. Failures reach the callback as code
 * 50001 (wrong state), 50002 (bad arguments) or 50003 and server codes.
 */
package com.velvatra.sona;

import android.text.TextUtils;
import com.elralix.net.exception.ApiException;
import com.velvatra.sona.api.ApiSubscriber;
import com.velvatra.sona.api.SonaApi;
import com.velvatra.sona.data.entity.RoomInfo;
import com.velvatra.sona.data.entity.SonaRoomData;
import com.velvatra.sona.delegate.AudioMotionCaptureDelegate;
import com.velvatra.sona.delegate.AudioKTVPluginDelegate;
import com.velvatra.sona.delegate.AudioMusicPlayerPluginDelegate;
import com.velvatra.sona.delegate.AudioMusicPlayerPluginDelegateV2;
import com.velvatra.sona.delegate.AudioNoiseSuppressionPluginDelegate;
import com.velvatra.sona.delegate.AudioPCMPlayerDelegate;
import com.velvatra.sona.delegate.AudioPlayerPluginDelegate;
import com.velvatra.sona.delegate.AudioPlayerPluginDelegateV2;
import com.velvatra.sona.delegate.AudioPluginDelegate;
import com.velvatra.sona.delegate.AudioVideoPlayerPluginDelegate;
import com.velvatra.sona.delegate.AudioVoiceMixPluginDelegate;
import com.velvatra.sona.delegate.ConnectPluginDelegate;
import com.velvatra.sona.delegate.GamePluginDelegate;
import com.velvatra.sona.delegate.RewardPluginDelegate;
import com.velvatra.sona.delegate.SonaPluginDelegate;
import com.velvatra.sona.delegate.VideoPlayerPluginDelegate;
import com.velvatra.sona.delegate.VideoPluginDelegate;
import com.velvatra.sona.delegate.VideoTypePluginDelegate;
import com.velvatra.sona.delegate.videochat.TgAudioVoiceMixPluginDelegate;
import com.velvatra.sona.driver.ComponentType;
import com.velvatra.sona.driver.RoomDriver;
import com.velvatra.sona.plugin.AudioKTVPlugin;
import com.velvatra.sona.plugin.AudioMotionCapturePlugin;
import com.velvatra.sona.plugin.AudioMusicPlayerPlugin;
import com.velvatra.sona.plugin.AudioMusicPlayerPluginV2;
import com.velvatra.sona.plugin.AudioNoiseSuppressionPlugin;
import com.velvatra.sona.plugin.AudioPCMPlayerPlugin;
import com.velvatra.sona.plugin.AudioPlayerPlugin;
import com.velvatra.sona.plugin.AudioPlayerPluginV2;
import com.velvatra.sona.plugin.AudioPlugin;
import com.velvatra.sona.plugin.AudioVideoPlayerPlugin;
import com.velvatra.sona.plugin.AudioVoiceMixPlugin;
import com.velvatra.sona.plugin.ConnectPlugin;
import com.velvatra.sona.plugin.GamePlugin;
import com.velvatra.sona.plugin.RewardPlugin;
import com.velvatra.sona.plugin.SonaPlugin;
import com.velvatra.sona.plugin.TgAudioVoiceMixPlugin;
import com.velvatra.sona.plugin.VideoPlayerPlugin;
import com.velvatra.sona.plugin.VideoPlugin;
import com.velvatra.sona.plugin.VideoTypePlugin;
import com.velvatra.sona.util.NumberParse;
import com.velvatra.util.log.LogUtil;
import io.reactivex.disposables.Disposable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 房间：进房、离房，按接口类型持有插件，房间事件通知给 SonaRoomObserver。
 * 一个实例同一时间只在一个房间里，离房后可再次进房。
 */
public class SonaRoom implements SonaRoomBasic {

    /**
     * Keyed by the interface class given to addPlugin; LinkedHashMap keeps add order, so leaveRoom
     * releases plugins in the order they were added.
     */
    private final Map<Class<?>, SonaPlugin<?, ?>> plugins = new LinkedHashMap<>();
    /**
     * 插件的实现（各 delegate）共用的房间驱动：房间数据、配置与组件都在这里
     */
    private final RoomDriver driver = new RoomDriver();
    private SonaRoomObserver observer;
    /**
     * Kept so leaveRoom can dispose a request that is still running; it is only reset in
     * leaveRoom.
     */
    private Disposable enterDisposable;
    /**
     * Server's answer to enterRoom; non-null only after a successful enter, and leaveRoom calls
     * the server only in that case.
     */
    private RoomInfo roomInfo;
    /**
     * Id requested by enterRoom, set before the request goes out and cleared on request failure
     * and on leave.
     */
    private String roomId;

    /**
     * 添加插件，已添加过的返回同一个实例；没有实现的插件类型返回 null
     */
    @SuppressWarnings("unchecked")
    public <T extends SonaPlugin> T addPlugin(Class<T> pluginClass) {
        // Returns the cached instance, so each plugin interface gets at most one delegate until
        // leaveRoom clears the map.
        T plugin = getPlugin(pluginClass);
        if (plugin == null) {
            // A failed creation is not cached, so every later call for the same class tries again
            // and logs again.
            plugin = createPlugin(pluginClass);
            if (plugin != null) {
                plugins.put(pluginClass, plugin);
            } else {
                LogUtil.e("[Sona] no implementation for plugin " + pluginClass.getName());
            }
        }
        return plugin;
    }

    /**
     * 获取已添加的插件，未添加时返回 null
     */
    @SuppressWarnings("unchecked")
    public <T extends SonaPlugin> T getPlugin(Class<T> pluginClass) {
        // The unchecked cast holds because addPlugin only stores a value under a class that
        // createPlugin checked it is an instance of.
        return (T) plugins.get(pluginClass);
    }

    /**
     * 按插件接口创建它的实现并登记到房间驱动，组件的消息由驱动转给它；没有实现的返回 null
     */
    private <T extends SonaPlugin> T createPlugin(Class<T> pluginClass) {
        SonaPluginDelegate delegate = createDelegate(pluginClass);
        // Covers both the null from createDelegate (isInstance(null) is false) and a delegate not
        // implementing the requested interface, before anything reaches the driver.
        if (!pluginClass.isInstance(delegate)) {
            return null;
        }
        // Registered only after the type check, so the driver never holds a delegate that
        // addPlugin rejected; leaveRoom removes it again.
        driver.addDelegate(delegate);
        return pluginClass.cast(delegate);
    }

    /**
     * Matches the exact interface class, so a subinterface or an implementation class matches
     * nothing and yields null; every delegate shares the one driver.
     */
    private SonaPluginDelegate createDelegate(Class<?> pluginClass) {
        if (pluginClass == AudioPlugin.class) {
            return new AudioPluginDelegate(driver);
        } else if (pluginClass == AudioPlayerPlugin.class) {
            return new AudioPlayerPluginDelegate(driver);
        } else if (pluginClass == AudioPlayerPluginV2.class) {
            return new AudioPlayerPluginDelegateV2(driver);
        } else if (pluginClass == AudioMusicPlayerPlugin.class) {
            return new AudioMusicPlayerPluginDelegate(driver);
        } else if (pluginClass == AudioMusicPlayerPluginV2.class) {
            return new AudioMusicPlayerPluginDelegateV2(driver);
        } else if (pluginClass == AudioPCMPlayerPlugin.class) {
            return new AudioPCMPlayerDelegate(driver);
        } else if (pluginClass == AudioMotionCapturePlugin.class) {
            return new AudioMotionCaptureDelegate(driver);
        } else if (pluginClass == AudioVideoPlayerPlugin.class) {
            return new AudioVideoPlayerPluginDelegate(driver);
        } else if (pluginClass == AudioNoiseSuppressionPlugin.class) {
            return new AudioNoiseSuppressionPluginDelegate(driver);
        } else if (pluginClass == AudioVoiceMixPlugin.class) {
            return new AudioVoiceMixPluginDelegate(driver);
        } else if (pluginClass == TgAudioVoiceMixPlugin.class) {
            return new TgAudioVoiceMixPluginDelegate(driver);
        } else if (pluginClass == ConnectPlugin.class) {
            return new ConnectPluginDelegate(driver);
        } else if (pluginClass == RewardPlugin.class) {
            return new RewardPluginDelegate(driver);
        } else if (pluginClass == VideoPlayerPlugin.class) {
            return new VideoPlayerPluginDelegate(driver);
        } else if (pluginClass == VideoTypePlugin.class) {
            return new VideoTypePluginDelegate(driver);
        } else if (pluginClass == VideoPlugin.class) {
            return new VideoPluginDelegate(driver);
        } else if (pluginClass == AudioKTVPlugin.class) {
            return new AudioKTVPluginDelegate(driver);
        } else if (pluginClass == GamePlugin.class) {
            return new GamePluginDelegate(driver);
        }
        // Unknown class: createPlugin turns this into null and addPlugin logs it.
        return null;
    }

    /**
     * 进入房间：以 product 的名字作为 productCode 请求进房接口，成功回调 sona 房间 id。
     * 已在房间中或正在进房时返回 50001。
     */
    public void enterRoom(String roomId, SonaRoomProduct product, String password, Map<String, ?> extMap, final SonaRoomCallback callback) {
        // TextUtils.isEmpty treats null and "" alike; this fails with 50002 and changes no state.
        if (TextUtils.isEmpty(roomId) || product == null) {
            if (callback != null) {
                callback.onFailed(50002, "进房参数错误");
            }
            return;
        }
        // A second enterRoom, whether after entering or while a request is in flight, fails with
        // 50001 and changes nothing.
        if (this.roomId != null) {
            if (callback != null) {
                callback.onFailed(50001, "房间状态不对");
            }
            return;
        }
        // Set before the request so the check above also blocks overlapping enter calls.
        this.roomId = roomId;
        enterDisposable = SonaApi.enterRoom(roomId, product.name(), password, extMap)
                .subscribeWith(new ApiSubscriber<RoomInfo>() {
                    @Override
                    public void onSuccess(RoomInfo info) {
                        // Stored first: from here on leaveRoom treats the room as entered and
                        // calls the server.
                        roomInfo = info;
                        // The plugins read the room from the driver.
                        SonaRoomData data = new SonaRoomData();
                        // Falls back to the requested id when the server gives none: requesting
                        // "r1" with an empty server id yields "r1", otherwise the server's id
                        // wins; the callback below uses the same rule.
                        data.roomId = TextUtils.isEmpty(info.getRoomId()) ? SonaRoom.this.roomId : info.getRoomId();
                        data.imConfig = info.getImConfig();
                        data.streamConfig = info.getStreamConfig();
                        data.gameConfig = info.getGameConfig();
                        data.channelKey = product.name();
                        // Provided before the IM component is created and before the callback, so
                        // both find complete room data.
                        driver.provide(data);
                        // The room's long connection starts once its data is in place.
                        if (getPlugin(ConnectPlugin.class) != null) {
                            // Only when a ConnectPlugin was added before this response; adding one
                            // later does not start the IM component from here.
                            driver.createComponent(ComponentType.IM);
                        }
                        if (callback != null) {
                            callback.onSuccess(TextUtils.isEmpty(info.getRoomId()) ? SonaRoom.this.roomId : info.getRoomId());
                        }
                    }

                    @Override
                    public void handleError(Throwable t) {
                        // Cleared so enterRoom can be retried; roomInfo stays null, so a later
                        // leaveRoom reports 50001.
                        SonaRoom.this.roomId = null;
                        // Uses the ApiException's code parsed as an int, with 50003 as the parse
                        // default and for any other Throwable.
                        int code = t instanceof ApiException ? NumberParse.parseIntOrDefault(((ApiException) t).getCode(), 50003) : 50003;
                        if (callback != null) {
                            callback.onFailed(code, t.getMessage());
                        }
                    }
                });
    }

    /**
     * 离开房间：停止进房请求，释放插件，通知服务端离房；不在房间中时回调 50001
     */
    public void leaveRoom(final SonaRoomCallback callback) {
        // Disposes a pending enter request before the teardown below.
        if (enterDisposable != null) {
            enterDisposable.dispose();
            enterDisposable = null;
        }
        // Computed before the fields are cleared: the server's id when present, else the requested
        // one.
        String leaveRoomId = roomInfo != null && !TextUtils.isEmpty(roomInfo.getRoomId()) ? roomInfo.getRoomId() : roomId;
        // Only a completed enter counts; leaving during the request tears down locally and reports
        // 50001 with no server call.
        boolean entered = roomInfo != null;
        // Each delegate is released and then unregistered from the driver.
        for (SonaPlugin<?, ?> plugin : plugins.values()) {
            if (plugin instanceof SonaPluginDelegate) {
                ((SonaPluginDelegate) plugin).release();
                driver.removeDelegate((SonaPluginDelegate) plugin);
            }
        }
        // After this getPlugin returns null and addPlugin builds fresh delegates for the next
        // room.
        plugins.clear();
        // Release is requested for every component type, including ones never created.
        for (ComponentType type : ComponentType.values()) {
            driver.releaseComponent(type);
        }
        // Drops the room data provided on enter.
        driver.remove(SonaRoomData.class);
        roomInfo = null;
        // Cleared before the server call, so enterRoom may run again at once, even before this
        // leave request completes.
        roomId = null;
        if (!entered) {
            if (callback != null) {
                callback.onFailed(50001, "房间状态不对");
            }
            return;
        }
        // Local state is already cleared; any server error is reported as 50003 and the success
        // callback gets the id computed above.
        SonaApi.leaveRoom(leaveRoomId).subscribe(new ApiSubscriber<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (callback != null) {
                    callback.onSuccess(leaveRoomId);
                }
            }

            @Override
            public void handleError(Throwable t) {
                if (callback != null) {
                    callback.onFailed(50003, t.getMessage());
                }
            }
        });
    }

    /**
     * 设置房间事件观察者，传 null 取消
     */
    public void observe(SonaRoomObserver observer) {
        // Holds a single observer; a new call replaces the previous one.
        this.observer = observer;
    }
}
