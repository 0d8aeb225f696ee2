/*
 * Coordinates uploading device identifiers for promotion reporting, and keeps in SPCacheService
 * whether the last upload succeeded and which SmAntiFraud id and OAID it sent. init registers
 * listeners for id update events and starts a cold upload; those events, network recovery and
 * startDeviceInfoService start non-cold ones through AddDeviceInfoIntentService, which uses the
 * checks here to pick an event type and calls uploadDeviceInfo. A confirmed upload stores the
 * current ids, so later change checks are false until an id changes again. Each static method
 * except saveSmid and saveOaid first asks the dispatcher and returns its result instead when
 * supported.
 */
package com.velvatra.android.deviceinfo;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ishumei.smantifraud.SmAntiFraud;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.android.deviceinfo.repository.OuterMarketTrackMo;
import com.velvatra.android.deviceinfo.repository.PromotionApi;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.storage.cache.SPCacheService;
import com.velvatra.util.base.AppUtil;
import com.velvatra.util.base.NetworkUtils;
import com.velvatra.util.base.event.EventManager;
import com.velvatra.util.log.LogUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PromotionManager {
    /**
     * Cache for getDeviceIds, filled on the first call below API 29 and not refreshed afterwards.
     */
    public static String deviceIds;

    public static OuterMarketTrackMo getOuterMarketTrack() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 15574, 1);
        if (result.isSupported) {
            return (OuterMarketTrackMo) result.result;
        }
        AppMethodBeat.i(17594);
        // Only the environment named bx-hw yields a channel track; any other environment returns
        // null, and that null is passed to reportDeviceEvent.
        if (TextUtils.equals("bx-hw", EnvironmentService.getInstance().getEnvironmentName())) {
            OuterMarketTrackMo track = HuaweiChannelUtil.INSTANCE.getChannelTrack();
            AppMethodBeat.o(17594);
            return track;
        }
        AppMethodBeat.o(17594);
        return null;
    }

    public static boolean isUploadSuccess() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 15574, 2);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        AppMethodBeat.i(17595);
        // Defaults to false when the key was never written, so a fresh install counts as never
        // uploaded and gets event type 1.
        boolean issuccess = SPCacheService.getInstance().get("is_device_info_upload_success", Boolean.FALSE).booleanValue();
        AppMethodBeat.o(17595);
        return issuccess;
    }

    public static boolean isSmidChanged() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 15574, 3);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        AppMethodBeat.i(17598);
        // Compares the stored id, or its empty default, with the id SmAntiFraud reports now; any
        // difference counts as a change, and TextUtils.equals treats two nulls as equal.
        boolean changed = !TextUtils.equals(getOldSmid(), SmAntiFraud.getDeviceId());
        AppMethodBeat.o(17598);
        return changed;
    }

    public static String getOldSmid() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 15574, 5);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(17601);
        String oldSmid = SPCacheService.getInstance().get("key_device_info_old_smid", "");
        AppMethodBeat.o(17601);
        return oldSmid;
    }

    /**
     * Within this class it is reached only through saveSmid, after the server confirms an upload.
     */
    public static void setOldSmid(String smid) {
        if (!PatchDispatcher.dispatch(new Object[]{smid}, null, true, 15574, 4).isSupported) {
            AppMethodBeat.i(17599);
            SPCacheService.getInstance().put("key_device_info_old_smid", smid);
            AppMethodBeat.o(17599);
        }
    }

    public static boolean isOaidChanged() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 15574, 6);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        AppMethodBeat.i(17603);
        // Same rule as isSmidChanged, against the OAID held by DeviceInfoManager.
        boolean changed = !TextUtils.equals(getOldOaid(), DeviceInfoManager.INSTANCE.getOaid());
        AppMethodBeat.o(17603);
        return changed;
    }

    public static String getOldOaid() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 15574, 8);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(17608);
        String oldOaid = SPCacheService.getInstance().get("key_device_info_old_oaid", "");
        AppMethodBeat.o(17608);
        return oldOaid;
    }

    public static void setOldOaid(String newOaid) {
        if (!PatchDispatcher.dispatch(new Object[]{newOaid}, null, true, 15574, 7).isSupported) {
            AppMethodBeat.i(17605);
            SPCacheService.getInstance().put("key_device_info_old_oaid", newOaid);
            AppMethodBeat.o(17605);
        }
    }

    /**
     * Registers both listeners, then starts the upload with isInitCall true, the only trigger in
     * this class that passes true.
     */
    public static void init() {
        if (!PatchDispatcher.dispatch(new Object[0], null, true, 15574, 10).isSupported) {
            AppMethodBeat.i(17612);
            registerSmListener();
            registerOaidListener();
            AddDeviceInfoIntentService.triggerDeviceInfoUpload(true);
            AppMethodBeat.o(17612);
        }
    }

    public static void registerSmListener() {
        if (!PatchDispatcher.dispatch(new Object[0], null, true, 15574, 11).isSupported) {
            AppMethodBeat.i(17614);
            // The event argument is cast to String in invoke but not used; the service rereads
            // every id itself when it runs.
            EventManager.INSTANCE.registerHandler("SM_UPDATE_EVENT", "SM_UPDATE_EVENT", new Function1() {
                public Unit onShumeiUpdated(String shumeiId) {
                    PatchResult result = PatchDispatcher.dispatch(new Object[]{shumeiId}, this, false, 15572, 0);
                    if (result.isSupported) {
                        return (Unit) result.result;
                    }
                    AppMethodBeat.i(17105);
                    AddDeviceInfoIntentService.triggerDeviceInfoUpload(false);
                    LogUtil.log("PromotionManager", "shuMeiChange");
                    AppMethodBeat.o(17105);
                    return null;
                }

                @Override
                public Object invoke(Object obj) {
                    AppMethodBeat.i(17109);
                    Unit onShumeiUpdated = onShumeiUpdated((String) obj);
                    AppMethodBeat.o(17109);
                    return onShumeiUpdated;
                }
            });
            AppMethodBeat.o(17614);
        }
    }

    public static void registerOaidListener() {
        if (!PatchDispatcher.dispatch(new Object[0], null, true, 15574, 12).isSupported) {
            AppMethodBeat.i(17617);
            // Registered with a no-argument function; each event starts a non-cold upload and logs
            // the change.
            EventManager.INSTANCE.registerEvent("EVENT_OAID_COMPLETE", "EVENT_OAID_COMPLETE", new Function0() {
                @Override
                public Object invoke() {
                    AppMethodBeat.i(17119);
                    Unit onOaidChanged = onOaidChanged();
                    AppMethodBeat.o(17119);
                    return onOaidChanged;
                }

                public Unit onOaidChanged() {
                    PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 15573, 0);
                    if (result.isSupported) {
                        return (Unit) result.result;
                    }
                    AppMethodBeat.i(17115);
                    AddDeviceInfoIntentService.triggerDeviceInfoUpload(false);
                    LogUtil.log("PromotionManager", "OaidChange");
                    AppMethodBeat.o(17115);
                    return null;
                }
            });
            AppMethodBeat.o(17617);
        }
    }

    /**
     * Called by NetworkReceiver on each connected broadcast, so an upload skipped while offline is
     * retried once a network returns.
     */
    public static void onNetworkAvailable() {
        if (!PatchDispatcher.dispatch(new Object[0], null, true, 15574, 9).isSupported) {
            AppMethodBeat.i(17610);
            AddDeviceInfoIntentService.triggerDeviceInfoUpload(false);
            AppMethodBeat.o(17610);
        }
    }

    public static void startDeviceInfoService() {
        if (!PatchDispatcher.dispatch(new Object[0], null, true, 15574, 13).isSupported) {
            AppMethodBeat.i(17619);
            AddDeviceInfoIntentService.triggerDeviceInfoUpload(false);
            AppMethodBeat.o(17619);
        }
    }

    @SuppressLint({"MissingPermission"})
    public static String getDeviceIds() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 15574, 14);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(17622);
        // API levels above 28 get an empty string without reading IMEIs and without touching the
        // cache.
        if (Build.VERSION.SDK_INT > 28) {
            AppMethodBeat.o(17622);
            return "";
        }
        if (deviceIds == null) {
            // Joins slot 0 and slot 1 with a comma, e.g. values A and B give A,B, and keeps the
            // result for later calls.
            deviceIds = AppUtil.getImei(0) + "," + AppUtil.getImei(1);
        }
        String ids = deviceIds;
        AppMethodBeat.o(17622);
        return ids;
    }

    public static String getMacAddress() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 15574, 15);
        if (result.isSupported) {
            return (String) result.result;
        }
        String emptyAddress = "";
        AppMethodBeat.i(17625);
        // Same API cut-off as getDeviceIds, but below it the address is read fresh on each call
        // instead of cached.
        if (Build.VERSION.SDK_INT > 28) {
            AppMethodBeat.o(17625);
            return emptyAddress;
        }
        String macAddress = NetworkUtils.getMacAddress();
        AppMethodBeat.o(17625);
        return macAddress;
    }

    /**
     * No dispatcher check here; setOldSmid does its own.
     */
    public static void saveSmid(String deviceId) {
        AppMethodBeat.i(17627);
        setOldSmid(deviceId);
        AppMethodBeat.o(17627);
    }

    public static void saveOaid(String newOaid) {
        AppMethodBeat.i(17628);
        setOldOaid(newOaid);
        AppMethodBeat.o(17628);
    }

    @SuppressLint({"CheckResult"})
    public static void uploadDeviceInfo(int eventType) {
        if (!PatchDispatcher.dispatch(new Object[]{new Integer(eventType)}, null, true, 15574, 0).isSupported) {
            AppMethodBeat.i(17124);
            // This is the id stored at the last confirmed upload, sent alongside the current one
            // read below.
            String old_smid = getOldSmid();
            // With no connection it returns without sending or changing the success flag, so the
            // next trigger tries again.
            if (!NetworkUtils.isConnected(EnvironmentService.getInstance().getContext())) {
                AppMethodBeat.o(17124);
                return;
            }
            final String deviceId = SmAntiFraud.getDeviceId();
            final String oaid = DeviceInfoManager.INSTANCE.getOaid();
            // The subscription is not kept, hence the CheckResult suppression; the callbacks below
            // run when the response arrives.
            PromotionApi.reportDeviceEvent(deviceId, eventType, old_smid, oaid, getOuterMarketTrack()).subscribe(new ResultSubscriber() {
                // Errors and failures only reach the base subscriber, leaving the stored flag and
                // ids unchanged.
                @Override
                public void onError(@NotNull Throwable e) {
                    if (!PatchDispatcher.dispatch(new Object[]{e}, this, false, 15571, 2).isSupported) {
                        AppMethodBeat.i(17099);
                        super.onError(e);
                        AppMethodBeat.o(17099);
                    }
                }

                @Override
                public void onFailure(@Nullable String code, @Nullable String msg) {
                    if (!PatchDispatcher.dispatch(new Object[]{code, msg}, this, false, 15571, 1).isSupported) {
                        AppMethodBeat.i(17096);
                        super.onFailure(code, msg);
                        AppMethodBeat.o(17096);
                    }
                }

                // isSuccess ends true only when data is Boolean TRUE; null or false store false.
                // Example: a true response stores true and saves both ids, so the same ids later
                // show no change and nothing is sent; a false response makes the next trigger send
                // type 1.
                public void handleUploadResult(@Nullable Boolean data) {
                    boolean isSuccess = true;
                    if (!PatchDispatcher.dispatch(new Object[]{data}, this, false, 15571, 0).isSupported) {
                        AppMethodBeat.i(17095);
                        super.onSuccesses(data);
                        if (data == null || !data.booleanValue()) {
                            isSuccess = false;
                        }
                        StringBuilder sb = new StringBuilder();
                        sb.append("uploadDeviceInfoInternal isSuccess: ");
                        sb.append(isSuccess);
                        sb.append(" ");
                        sb.append(deviceId);
                        sb.append(" ");
                        sb.append(oaid);
                        LogUtil.log("PromotionManager", sb.toString());
                        // Written on every success callback, so a false response clears an earlier
                        // success.
                        SPCacheService.getInstance().put("is_device_info_upload_success", Boolean.valueOf(isSuccess));
                        if (isSuccess) {
                            PromotionManager.saveSmid(deviceId);
                            PromotionManager.saveOaid(oaid);
                        }
                        AppMethodBeat.o(17095);
                    }
                }

                @Override
                public void onSuccesses(@Nullable Object obj) {
                    AppMethodBeat.i(17102);
                    // Casts the payload to Boolean before the result is handled.
                    handleUploadResult((Boolean) obj);
                    AppMethodBeat.o(17102);
                }
            });
            AppMethodBeat.o(17124);
        }
    }
}
