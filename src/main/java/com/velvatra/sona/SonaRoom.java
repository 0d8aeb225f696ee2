package com.velvatra.sona;

import android.text.TextUtils;
import com.elralix.net.exception.ApiException;
import com.velvatra.sona.api.ApiSubscriber;
import com.velvatra.sona.api.SonaApi;
import com.velvatra.sona.data.entity.RoomInfo;
import com.velvatra.sona.plugin.SonaPlugin;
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

    private final Map<Class<?>, SonaPlugin<?, ?>> plugins = new LinkedHashMap<>();
    private SonaRoomObserver observer;
    private Disposable enterDisposable;
    private RoomInfo roomInfo;
    private String roomId;

    /**
     * 添加插件，已添加过的返回同一个实例；没有实现的插件类型返回 null
     */
    @SuppressWarnings("unchecked")
    public <T extends SonaPlugin> T addPlugin(Class<T> pluginClass) {
        T plugin = getPlugin(pluginClass);
        if (plugin == null) {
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
        return (T) plugins.get(pluginClass);
    }

    /**
     * 插件实现由房间驱动提供；这里还没有可用的实现
     */
    private <T extends SonaPlugin> T createPlugin(Class<T> pluginClass) {
        return null;
    }

    /**
     * 进入房间：以 product 的名字作为 productCode 请求进房接口，成功回调 sona 房间 id。
     * 已在房间中或正在进房时返回 50001。
     */
    public void enterRoom(String roomId, SonaRoomProduct product, String password, Map<String, ?> extMap, final SonaRoomCallback callback) {
        if (TextUtils.isEmpty(roomId) || product == null) {
            if (callback != null) {
                callback.onFailed(50002, "进房参数错误");
            }
            return;
        }
        if (this.roomId != null) {
            if (callback != null) {
                callback.onFailed(50001, "房间状态不对");
            }
            return;
        }
        this.roomId = roomId;
        enterDisposable = SonaApi.enterRoom(roomId, product.name(), password, extMap)
                .subscribeWith(new ApiSubscriber<RoomInfo>() {
                    @Override
                    public void onSuccess(RoomInfo info) {
                        roomInfo = info;
                        if (callback != null) {
                            callback.onSuccess(TextUtils.isEmpty(info.getRoomId()) ? SonaRoom.this.roomId : info.getRoomId());
                        }
                    }

                    @Override
                    public void handleError(Throwable t) {
                        SonaRoom.this.roomId = null;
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
        if (enterDisposable != null) {
            enterDisposable.dispose();
            enterDisposable = null;
        }
        String leaveRoomId = roomInfo != null && !TextUtils.isEmpty(roomInfo.getRoomId()) ? roomInfo.getRoomId() : roomId;
        boolean entered = roomInfo != null;
        plugins.clear();
        roomInfo = null;
        roomId = null;
        if (!entered) {
            if (callback != null) {
                callback.onFailed(50001, "房间状态不对");
            }
            return;
        }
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
        this.observer = observer;
    }
}
