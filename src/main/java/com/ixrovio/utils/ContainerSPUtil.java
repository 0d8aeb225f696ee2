/*
 * Singleton key-value store backed by the "container_preference" file through BaseSPUtil. It holds
 * the launch config, agreement state, discovery guide flags, per-date home pendant data, the
 * moments side timestamp and the base-mode device id. Each getter passes its own default to get,
 * and each setter writes under the same key its getter reads. Every method except the constructor
 * first consults PatchDispatcher and returns its result when supported.
 */
package com.ixrovio.utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.util.JsonUtil;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.commonlib.utils.sp.BaseSPUtil;
import com.velvatra.environment.EnvironmentService;

public class ContainerSPUtil extends BaseSPUtil {

    /**
     * Private, so the only instance is the one SingletonHolder creates. The context comes from
     * EnvironmentService, so it must be available before first use.
     */
    private ContainerSPUtil() {
        super(EnvironmentService.getInstance().getContext(), "container_preference");
        AppMethodBeat.i(34548);
        AppMethodBeat.o(34548);
    }

    public static ContainerSPUtil getInstance() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], null, true, 92, 0);
        if (patchResult.isSupported) {
            return (ContainerSPUtil) patchResult.result;
        }
        AppMethodBeat.i(34549);
        // The first call initializes SingletonHolder, which builds the instance once under the
        // JVM's class-initialization locking.
        ContainerSPUtil instance = SingletonHolder.getInstance();
        AppMethodBeat.o(34549);
        return instance;
    }

    public <T> void setLaunchConfig(T config) {
        if (PatchDispatcher.dispatch(new Object[]{config}, this, false, 92, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(34552);
        // The config is stored as a JSON string, so getLaunchConfig must be given a class that
        // JsonUtil can map that JSON back into.
        put("key_launch_config", JsonUtil.toJson(config));
        AppMethodBeat.o(34552);
    }

    public <T> T getLaunchConfig(Class<T> entityClass) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{entityClass}, this, false, 92, 1);
        if (patchResult.isSupported) {
            return (T) patchResult.result;
        }
        AppMethodBeat.i(34550);
        T result = (T) JsonUtil.fromJson(get("key_launch_config", ""), entityClass);
        AppMethodBeat.o(34550);
        return result;
    }

    public void setMainAgreement(String tmp) {
        if (PatchDispatcher.dispatch(new Object[]{tmp}, this, false, 92, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(34555);
        put("key_main_agreement", tmp);
        AppMethodBeat.o(34555);
    }

    public String getMainAgreement() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 92, 3);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(34554);
        // Returns the string "0" when no agreement value has been stored.
        String result = get("key_main_agreement", "0");
        AppMethodBeat.o(34554);
        return result;
    }

    public void resetDiscoveryVerticalGuide() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 92, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(34564);
        // The getter defaults to true. After this reset writes false, it returns false instead.
        put("key_discovery_vertical_guide", false);
        AppMethodBeat.o(34564);
    }

    public Boolean getDiscoveryVerticalGuide() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 92, 7);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        AppMethodBeat.i(34562);
        Boolean result = get("key_discovery_vertical_guide", true);
        AppMethodBeat.o(34562);
        return result;
    }

    public void resetDiscoveryHorizontalGuide() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 92, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(34568);
        put("key_discovery_horizontal_guide", false);
        AppMethodBeat.o(34568);
    }

    public Boolean getDiscoveryHorizontalGuide() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 92, 9);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        AppMethodBeat.i(34566);
        Boolean result = get("key_discovery_horizontal_guide", true);
        AppMethodBeat.o(34566);
        return result;
    }

    public void increaseHomePendantCount(String date) {
        if (PatchDispatcher.dispatch(new Object[]{date}, this, false, 92, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(34571);
        // Read-modify-write on a per-date key: the date string is appended directly to the key
        // name, so each date counts separately. For example, a stored count of 2 for a date
        // becomes 3.
        put("key_live_home_pendant" + date, getHomePendantCount(date) + 1);
        AppMethodBeat.o(34571);
    }

    public int getHomePendantCount(String date) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{date}, this, false, 92, 11);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        AppMethodBeat.i(34569);
        // Starts at 0 for a date with no stored count.
        int result = get("key_live_home_pendant" + date, 0);
        AppMethodBeat.o(34569);
        return result;
    }

    public void setHomePendantLastShow(String date, String tag) {
        if (PatchDispatcher.dispatch(new Object[]{date, tag}, this, false, 92, 14).isSupported) {
            return;
        }
        AppMethodBeat.i(34574);
        // Uses its own per-date key prefix, separate from the counter, and holds the last tag
        // shown for that date.
        put("key_live_home_pendant_last_show" + date, tag);
        AppMethodBeat.o(34574);
    }

    public String getHomePendantLastShow(String date) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{date}, this, false, 92, 13);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(34572);
        String result = get("key_live_home_pendant_last_show" + date, "");
        AppMethodBeat.o(34572);
        return result;
    }

    public void setMomentsSideLastTime(Long time) {
        if (PatchDispatcher.dispatch(new Object[]{time}, this, false, 92, 16).isSupported) {
            return;
        }
        AppMethodBeat.i(34578);
        put("key_moments_side_last_time_920", time);
        AppMethodBeat.o(34578);
    }

    public Long getMomentsSideLastTime() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 92, 15);
        if (patchResult.isSupported) {
            return (Long) patchResult.result;
        }
        AppMethodBeat.i(34576);
        // Returns -1 when no time has been saved, so callers can tell that case apart from a
        // stored time.
        Long result = get("key_moments_side_last_time_920", -1L);
        AppMethodBeat.o(34576);
        return result;
    }

    public void setBaseModeDeviceId(String deviceId) {
        if (PatchDispatcher.dispatch(new Object[]{deviceId}, this, false, 92, 17).isSupported) {
            return;
        }
        AppMethodBeat.i(34580);
        // AppDeviceUtils.getDeviceId writes here only after finding no stored id. A later call
        // with another value would change the id it returns.
        put("key_base_mode_device_id", deviceId);
        AppMethodBeat.o(34580);
    }

    public String getBaseModeDeviceId() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 92, 18);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(34582);
        // The empty default is treated by AppDeviceUtils.getDeviceId the same as a missing id.
        String result = get("key_base_mode_device_id", "");
        AppMethodBeat.o(34582);
        return result;
    }

    /**
     * Holder idiom: INSTANCE is built in the static block when this nested class is first
     * initialized, not when ContainerSPUtil itself is loaded.
     */
    public static class SingletonHolder {

        public static ContainerSPUtil INSTANCE;

        static {
            AppMethodBeat.i(34545);
            INSTANCE = new ContainerSPUtil();
            AppMethodBeat.o(34545);
        }

        public static ContainerSPUtil getInstance() {
            return INSTANCE;
        }
    }
}
