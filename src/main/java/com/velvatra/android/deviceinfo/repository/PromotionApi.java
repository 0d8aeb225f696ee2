/*
 * Builds and sends the device-event report. reportDeviceEvent first hands its arguments to
 * PatchDispatcher and returns that result whenever it reports support. Otherwise it gathers device
 * identifiers, environment values and the caller's ids into one flat map. It adds a second map of
 * channel values as a JSON string under "ext", then calls addDeviceInfoV2 on the PromotionService
 * proxy from ApiServiceManager. The stream it returns is composed with RxSchedulers.ioToMain.
 */
package com.velvatra.android.deviceinfo.repository;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.bytedance.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.RxSchedulers;
import com.velvatra.android.deviceinfo.PromotionManager;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.Lux;
import com.velvatra.util.base.AppUtil;
import com.velvatra.util.base.DeviceInfoUtil;
import com.velvatra.util.base.JsonUtil;

import io.reactivex.Flowable;

public class PromotionApi {

    /**
     * 设备信息上报接口
     *
     * @param correctDeviceId 设备id
     * @param eventType 事件类型
     * @param oldDeviceId 旧设备id，为空时不上报
     * @param oaid oaid
     * @param outerMarketTrack 外部渠道，为空时不上报
     */
    public static Flowable<ResponseResult<Boolean>> reportDeviceEvent(String correctDeviceId,
                                                                   int eventType,
                                                                   String oldDeviceId,
                                                                   String oaid,
                                                                   OuterMarketTrackMo outerMarketTrack) {
        // When the dispatcher reports support, its result replaces the whole body, so no
        // identifiers are read at all; eventType is boxed to fit the Object array.
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{correctDeviceId, new Integer(eventType), oldDeviceId, oaid, outerMarketTrack}, null, true, 15591, 0);
        if (patchResult.isSupported) {
            return (Flowable) patchResult.result;
        }

        // AppMethodBeat.i and the matching AppMethodBeat.o before the return use the same number
        // and run only on the non-dispatched path.
        AppMethodBeat.i(17713);
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("imei", PromotionManager.getDeviceIds());
        params.put("correctDeviceId", correctDeviceId);
        params.put("appId", EnvironmentService.getInstance().getSystemInfo());
        params.put("os", 2);
        params.put("ip", DeviceInfoUtil.getIpAddress(Lux.getApplication()));
        params.put("mac", PromotionManager.getMacAddress());
        params.put("androidId", AppUtil.getAndroidId());
        params.put("eventType", eventType);
        params.put("market", EnvironmentService.getInstance().getEnvironmentName());
        params.put("oaid", oaid);
        // oldDeviceId is added only when it is neither null nor empty, so the key is missing
        // rather than blank, while oaid is always put, even when null.
        if (!TextUtils.isEmpty(oldDeviceId)) {
            params.put("oldDeviceId", oldDeviceId);
        }
        // Channel values go into a separate map that JsonUtil turns into a String, so "ext"
        // carries text, not a nested object.
        ArrayMap<String, Object> extParam = new ArrayMap<>();
        extParam.put("mcnTaskId", HumeSDK.getChannel(Lux.getApplication()));
        extParam.put("mcnTaskIdks", TurboHelper.getChannel(EnvironmentService.getInstance().getContext()));
        // A null outerMarketTrack leaves the key out of the ext JSON entirely.
        if (outerMarketTrack != null) {
            extParam.put("outerMarketTrack", outerMarketTrack);
        }
        String extParamStr = JsonUtil.toJsonString(extParam);
        params.put("ext", extParamStr);
        // The caller gets the composed stream, not the raw service call.
        Flowable<ResponseResult<Boolean>> result = ApiServiceManager
                .getInstance()
                .obtainService(PromotionService.class)
                .addDeviceInfoV2(params)
                .compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(17713);
        return result;
    }
}
