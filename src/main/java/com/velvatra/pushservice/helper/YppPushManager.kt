/*
 * Gathers push registration ids from the main push connection and from vendor device registration,
 * then uploads each new id to the server. Each upload carries the device id and the
 * notification-switch state. registerListeners attaches the two listeners to PushManager, and both
 * listeners feed uploadRegistrationId. regIdCache, scoped to currentUserId, stops the same id from
 * being sent twice, and UploadRegistrationIdSubscriber clears an entry when its upload fails.
 * uploadNotifyStatus separately sends the switch state, but only when it differs from the value
 * cached in PushCache.
 */
package com.velvatra.pushservice.helper

import android.text.TextUtils
import android.util.SparseArray

import com.bx.soraka.trace.core.AppMethodBeat
import com.ishumei.smantifraud.SmAntiFraud
import com.elralix.notification.utils.NotifyUtil
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.pushservice.PushManager
import com.velvatra.pushservice.consts.RegIdType
import com.velvatra.pushservice.interfaces.OnPushConnectListener
import com.velvatra.pushservice.interfaces.OnPushDeviceRegisterListener
import com.velvatra.pushservice.repository.PushApi
import com.velvatra.pushservice.repository.model.PushSwitchRequest
import com.velvatra.pushservice.repository.model.RegistrationRequest
import com.velvatra.util.log.LogUtil

object YppPushManager {
    /**
     * Also used as the log tag by UploadNotifyStatusSubscriber.
     */
    val TAG = YppPushManager::class.java.simpleName
    /**
     * Maps each reg id type to the last id sent for currentUserId; the entry is written before the
     * request finishes.
     */
    internal val regIdCache = SparseArray<String>();
    /**
     * Starts as null, so the first upload for a logged-in user clears the cache and records that
     * user.
     */
    private var currentUserId: String? = null

    /**
     * OnPushConnectListener
     */
    private val connectListener = object : OnPushConnectListener {
        override fun onPushConnected(registrationId: String?) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(registrationId), this, false, 16220, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(16006);

            // Null or empty ids are ignored; the trace end is still called before returning so the
            // i/o calls stay paired.
            if (registrationId.isNullOrEmpty()) {
                AppMethodBeat.o(16006);
                return;
            }

            // The previous id is read before jpushRegisterId is overwritten below, so the request
            // carries both the old and the new id.
            val oldRegId: String = PushCache.getRegId(); //获取上一个registrationId
            uploadRegistrationId(1, registrationId, oldRegId)
            PushCache.jpushRegisterId = registrationId

            AppMethodBeat.o(16006);
        }
    }

    /**
     * OnPushDeviceRegisterListener
     */
    private val deviceRegisterListener = object : OnPushDeviceRegisterListener {

        override fun onDeviceRegistered(deviceType: Int, token: String?) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(deviceType, token), this, false, 16221, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(16007);

            if (token.isNullOrEmpty()) {
                AppMethodBeat.o(16007);
                return;
            }

            // Only a positive type is uploaded; device types that map to zero or less are dropped.
            val regIdType = RegIdType.getRegIdType(deviceType) //设备类型对应的注册Id类型

            if (regIdType > 0) {
                // As in the connect listener, the old vendor id is read before agentPushRegisterId
                // is replaced.
                val oldRegisterId: String = PushCache.getAgentRegId()  //获取上一个厂商push的registrationId
                uploadRegistrationId(regIdType, token, oldRegisterId)
                PushCache.agentPushRegisterId = token
            }

            AppMethodBeat.o(16007);
        }
    }

    /**
     * 监听推送连接状态和厂商设备注册
     */
    fun registerListeners() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 16224, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(16022);

        /**
         * 推送连接状态回调
         */
        PushManager.addConnectListener(connectListener)

        /**
         * 厂商离线推送
         */
        PushManager.addDeviceRegisterListener(deviceRegisterListener)

        AppMethodBeat.o(16022);
    }

    fun reportDeviceToken(deviceType: Int, token: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(deviceType, token), this, false, 16224, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(16025);

        PushManager.dispatchDeviceToken(deviceType, token)
        AppMethodBeat.o(16025);

    }

    fun reportRegistrationId(registrationId: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(registrationId), this, false, 16224, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(16024);

        PushManager.dispatchRegId(registrationId)

        AppMethodBeat.o(16024);

    }

    /**
     * 上传推送相关的各种ID
     * @param regIdType     消息推送服务的ID类型
     * @param registrationId         推送平台的注册ID
     * @param oldRegistrationId       原消息推送平台的注册ID
     */
    fun uploadRegistrationId(regIdType: Int, registrationId: String?, oldRegistrationId: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(regIdType, registrationId, oldRegistrationId), this, false, 16224, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(16029);

        // After an account switch the cache is emptied, so every id type is uploaded again for the
        // new user even when the ids are unchanged.
        if (currentUserId != AccountService.getInstance().userId) {
            regIdCache.clear()
            currentUserId = AccountService.getInstance().userId
        }
        // The same type with the same id returns without a request; a null registrationId with no
        // cached entry also matches here, because SparseArray.get returns null for a missing key.
        if (regIdCache.get(regIdType) == registrationId) {
            AppMethodBeat.o(16029);
            return
        }
        regIdCache.put(regIdType, registrationId)
        // Same parsing as getAppId: a non-numeric newAppId becomes 0 instead of throwing.
        val appId = EnvironmentService.getInstance().newAppId.toIntOrNull() ?: 0
        LogUtil.i(TAG, "uploadRegistrationId:appId: $appId, regIdType: $regIdType,registrationId: $registrationId,oldRegistrationId: $oldRegistrationId")

        val request = RegistrationRequest(appId).apply {
            // This sends the device id stored by the previous upload as the old one; the current
            // one is stored just below, so the next request reports it as old.
            oldDeviceId = PushCache.jpushShumeiId
            deviceId = SmAntiFraud.getDeviceId()

            this.oldRegistrationId = oldRegistrationId

            this.registrationId = registrationId

            status = getNotifyStatus()

            this.regIdType = regIdType
        }

        PushCache.jpushShumeiId = request.deviceId
        // retry(3) resubscribes up to three more times on error; only after that does the
        // subscriber see onError and drop the cache entry.
        PushApi.registerDevice(request)
                .retry(3)
                .subscribe(UploadRegistrationIdSubscriber(regIdType))

        AppMethodBeat.o(16029);
    }


    /**
     * 上传推送设置开关的状态到服务端
     */
    fun uploadNotifyStatus() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 16224, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(16033);

        val deviceId: String = SmAntiFraud.getDeviceId()
        val notifyStatus: String = PushCache.getNotifyStatus()
        val newNotifyStatus = getNotifyStatus()
        // The upload is skipped when there is no device id or when the state matches PushCache;
        // the subscriber updates PushCache.notificationStatus only on a true reply.
        if(!TextUtils.isEmpty(deviceId) && !TextUtils.equals(newNotifyStatus, notifyStatus)) { //通知开关有变化的情况下才上传
            LogUtil.i(TAG, "上传开关状态：deviceId=$deviceId, notifyStatus=$newNotifyStatus")
            PushApi.updatePushSwitch(PushSwitchRequest(getAppId(), deviceId, newNotifyStatus))
                    .retry(3)
                    .subscribe(UploadNotifyStatusSubscriber(newNotifyStatus, false))
        }
        AppMethodBeat.o(16033);
    }


    /**
     * 获取通知栏开关状态
     */
    fun getNotifyStatus(): String {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 16224, 5)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(16035);

        // Enabled notifications give "1" and disabled ones give "0".
        var s = if (NotifyUtil.areNotificationsEnabled()) "1" else "0"
        AppMethodBeat.o(16035);
        return s
    }

    /*
     * 获取appId
     */
    fun getAppId(): Int {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 16224, 6)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(16038);

        var s = EnvironmentService.getInstance().newAppId.toIntOrNull() ?: 0
        AppMethodBeat.o(16038);
        return s

    }

}
