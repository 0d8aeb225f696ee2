/*
 * Keeps the server informed of this device's push state: whether notifications are enabled and
 * which push registration ids it holds, each paired with the id from SmAntiFraud.getDeviceId.
 * Callers reach one shared instance through getInstance, which a lazily initialized holder class
 * backs. initPushRegistration wires push listeners that pass ids through uploadJPushRegisterId or
 * onRegistrationIdChanged into uploadRegistrationId, which builds the registration request.
 * Previous values live in SPCacheService under the keys below; each is read as the "old" side of a
 * request and then overwritten. Each method except mapRegIdType first asks PatchDispatcher and
 * returns at once if the call is reported as supported.
 */
package com.ixrovio.utils;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ishumei.smantifraud.SmAntiFraud;
import com.ixrovio.data.api.AppApi;
import com.ixrovio.data.request.JPushRegistrationRequest;
import com.ixrovio.data.request.PushSwitchRequest;
import com.ixrovio.network.XxqResultSubscriber;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.pushservice.PushManager;
import com.velvatra.pushservice.PushService;
import com.velvatra.storage.cache.SPCacheService;
import com.velvatra.util.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备信息获取服务，制作实时监听并同步到服务端
 */
public class DeviceInfoService {
    private static final String TAG = "DeviceInfoService";
    /**
     * Holds the last notification status sent, "1" or "0"; the empty default means none has been
     * stored yet.
     */
    private static final String SP_KEY_DEVICE_NOTIFICATION_STATUS = "device_notification_status";
    /**
     * Shumei device id sent with the last registration request, reported as oldShumeiId the next
     * time.
     */
    private static final String SP_KEY_DEVICE_JPUSH_SHUMEI_ID = "device_jpush_shumei_id";
    /**
     * Registration id last sent with type 1, reported as oldRegistrationId on the next upload.
     */
    private static final String SP_KEY_JPUSH_REGISTER_ID = "device_jpush_register_id";


    public static DeviceInfoService getInstance() {
        // A null target and a true flag mark a static call; a supported patch result replaces the
        // instance the holder would give.
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 94, 0);
        if (result.isSupported) {
            return (DeviceInfoService) result.result;
        }
        AppMethodBeat.i(34591);
        DeviceInfoService service = Inner.getInstance();
        AppMethodBeat.o(34591);
        return service;
    }

    /**
     * Holder whose static initializer builds the instance the first time the class is used, so
     * creation waits until getInstance first reaches it.
     */
    public static class Inner {
        public static DeviceInfoService instance;

        static {
            AppMethodBeat.i(34587);
            instance = new DeviceInfoService();
            AppMethodBeat.o(34587);
        }

        public static DeviceInfoService getInstance() {
            return instance;
        }
    }

    /**
     * 当推送注册码初始化完成或变化时，自动同步到服务端
     */
    public void initPushRegistration() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 94, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(34598);
        // An id that is already available is uploaded right away; otherwise the upload waits for
        // the connect listener, whose callback goes through handleRegistrationId and drops empty
        // ids.
        String registrationId = PushService.getDefaultService().getRegistrationId();
        if (!TextUtils.isEmpty(registrationId)) {
            uploadJPushRegisterId(registrationId);
        } else {
            PushManager.addConnectListener(regId -> handleRegistrationId(regId));
        }
        // Registered in both branches, so ids of other types reported later go through
        // mapRegIdType and their own cache key.
        PushManager.addDeviceRegisterListener((regIdType, regId) -> onRegistrationIdChanged(regIdType, regId));
        AppMethodBeat.o(34598);
    }

    /**
     * 保存最新通知状态，并同步到服务器
     * 仅在通知状态有变化时上传服务器
     */
    public void uploadNotificationStatusIfChanged() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 94, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(34593);
        String deviceId = SmAntiFraud.getDeviceId();
        // The empty default differs from both "0" and "1", so the first call that has a device id
        // always uploads.
        String storedStatus = SPCacheService.getInstance().get(SP_KEY_DEVICE_NOTIFICATION_STATUS, "");
        String status = AppDeviceUtils.isNotificationEnabled() ? "1" : "0";
        // Example: with notifications on and "0" stored, status is "1", which differs, so it
        // uploads and caches "1"; a second call then finds "1" equal and sends nothing. Without a
        // device id nothing is sent or cached, so the change is retried on a later call.
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.equals(status, storedStatus)) {
            LogUtil.log(TAG, "shumei id:" + deviceId + ",notify status:" + status);
            PushSwitchRequest switchRequest = new PushSwitchRequest();
            switchRequest.deviceId = deviceId;
            switchRequest.status = status;
            AppApi.INSTANCE.updatePushSwitch(switchRequest)
                    .subscribe(new XxqResultSubscriber<>());
            // Cached in the same call that issues the request, so the next comparison uses the new
            // value.
            SPCacheService.getInstance().put(SP_KEY_DEVICE_NOTIFICATION_STATUS, status);
        }
        AppMethodBeat.o(34593);
    }

    /**
     * 保存最新通知状态，并同步到服务器
     * 不管什么时候都进行上传
     */
    public void uploadNotificationStatus() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 94, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(34595);
        String deviceId = SmAntiFraud.getDeviceId();
        String status = AppDeviceUtils.isNotificationEnabled() ? "1" : "0";
        // Sends the same request as uploadNotificationStatusIfChanged without the comparison, and
        // still refreshes the cache so a later change check starts from this value.
        if (!TextUtils.isEmpty(deviceId)) {
            LogUtil.log(TAG, "shumei id:" + deviceId + ",notify status:" + status);
            PushSwitchRequest switchRequest = new PushSwitchRequest();
            switchRequest.deviceId = deviceId;
            switchRequest.status = status;
            AppApi.INSTANCE.updatePushSwitch(switchRequest)
                    .subscribe(new XxqResultSubscriber<>());
            SPCacheService.getInstance().put(SP_KEY_DEVICE_NOTIFICATION_STATUS, status);
        }
        AppMethodBeat.o(34595);
    }

    /**
     * 上报push事件
     *
     * @param messageId 推送消息 messageId 字段
     * @param actionId  动作 id
     * @param taskId    推送消息 taskId 字段
     */
    public void reportMessageAction(String messageId, int actionId, String taskId) {
        if (PatchDispatcher.dispatch(new Object[]{messageId, actionId, taskId}, this, false, 94, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(34853);
        // actionId is boxed into the map; the other fields are put in unchanged, null included.
        Map<String, Object> request = new HashMap<>();
        request.put("messageId", messageId);
        request.put("actionId", actionId);
        request.put("taskId", taskId);
        request.put("appKey", "YOUR_APP_KEY");
        AppApi.INSTANCE.reportEvent(request)
                .subscribe(new XxqResultSubscriber<>());
        AppMethodBeat.o(34853);
    }

    private void onRegistrationIdChanged(int regIdType, String regId) {
        if (PatchDispatcher.dispatch(new Object[]{regIdType, regId}, this, false, 94, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(34855);
        // Unknown types map to 0, which fails the check below, so only types 1 to 5 with a
        // non-empty id are uploaded; for example type 2 is sent as 4.
        int type = mapRegIdType(regIdType);
        if (!TextUtils.isEmpty(regId) && type > 0) {
            // Uses its own cache key, separate from SP_KEY_JPUSH_REGISTER_ID, and overwrites it
            // only after the upload call, so the request carries the previous id.
            String storedRegId = SPCacheService.getInstance()
                    .get("device_agent_push_register_id", "");
            uploadRegistrationId(type, regId, storedRegId);
            SPCacheService.getInstance().put(
                    "device_agent_push_register_id", regId);
        }
        AppMethodBeat.o(34855);
    }

    private void handleRegistrationId(String regId) {
        if (PatchDispatcher.dispatch(new Object[]{regId}, this, false, 94, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(34856);
        // Empty ids from the connect callback are dropped; the tracing exit still runs before
        // returning.
        if (TextUtils.isEmpty(regId)) {
            AppMethodBeat.o(34856);
            return;
        }

        uploadJPushRegisterId(regId);
        AppMethodBeat.o(34856);
    }

    /**
     * 映射regIdType
     */
    public final int mapRegIdType(int regIdType) {
        // Pure lookup with no patch check; anything outside 1 to 5 yields 0, which
        // onRegistrationIdChanged treats as not uploadable.
        switch (regIdType) {
            case 1:
                return 7;
            case 2:
                return 4;
            case 3:
                return 3;
            case 4:
                return 6;
            case 5:
                return 5;
            default:
                return 0;
        }
    }

    public final void uploadRegistrationId(int regIdType, String registrationId,
                                           String oldRegistrationId) {
        if (PatchDispatcher.dispatch(new Object[]{regIdType, registrationId, oldRegistrationId}, this, false, 94, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(34852);
        // Read before the put below, so oldShumeiId is the value from the previous registration,
        // or empty the first time.
        String storedShumeiId = SPCacheService.getInstance()
                .get(SP_KEY_DEVICE_JPUSH_SHUMEI_ID, "");
        // Unlike the notification methods, an empty device id does not stop the request here.
        String shumeiId = SmAntiFraud.getDeviceId();
        LogUtil.log(TAG, String.format("uploadRegistrationId regIdType: %s, registrationId: %s, oldRegistrationId: %s",
                regIdType, registrationId, oldRegistrationId));

        JPushRegistrationRequest registrationRequest = new JPushRegistrationRequest();

        registrationRequest.oldShumeiId = storedShumeiId;
        registrationRequest.shumeiId = shumeiId;
        registrationRequest.oldRegistrationId = oldRegistrationId;
        registrationRequest.registrationId = registrationId;
        registrationRequest.notifyStatus = AppDeviceUtils.isNotificationEnabled() ? "1" : "0";
        registrationRequest.regIdType = regIdType;
        // Saved before the request is issued, so the next call reports this id as the old one.
        SPCacheService.getInstance().put(SP_KEY_DEVICE_JPUSH_SHUMEI_ID, shumeiId);
        AppApi.INSTANCE.registerJPush(registrationRequest)
                .subscribe(new XxqResultSubscriber<>());
        AppMethodBeat.o(34852);
    }

    public final void uploadJPushRegisterId(String registrationId) {
        if (PatchDispatcher.dispatch(new Object[]{registrationId}, this, false, 94, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(34603);
        // Called with type 1 directly, bypassing mapRegIdType; the previous id is read before the
        // new one is stored so the request carries both.
        String storedRegId = SPCacheService.getInstance()
                .get(SP_KEY_JPUSH_REGISTER_ID, "");

        uploadRegistrationId(1, registrationId, storedRegId);
        SPCacheService.getInstance().put(SP_KEY_JPUSH_REGISTER_ID, registrationId);
        AppMethodBeat.o(34603);
    }
}
