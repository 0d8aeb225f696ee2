/*
 * Wraps the XmagicApi beauty SDK. init registers an accelerometer listener, and once
 * LicenseUtils.ensureLicense runs its callback it builds the SDK and notifies OnEffectListener.
 * Until then, and after destroy, xmagicApi is null, so process returns the input texture and the
 * effect and sensor methods do nothing. applyMakeup expands a folder's makeup.json into several
 * setEffect calls and caches the parsed list in makeupCache. destroy clears that cache, releases
 * the SDK and unregisters the sensor listener.
 */
package com.ixrovio.beauty.thirdparty.core.effect;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.reflect.TypeToken;
import com.tencent.xmagic.XmagicApi;
import com.tencent.xmagic.util.FileUtil;
import com.ixrovio.beauty.bean.EffectParam;
import com.ixrovio.beauty.thirdparty.core.util.LogUtils;
import com.ixrovio.beauty.utils.AssetsUtil;
import com.ixrovio.beauty.utils.LicenseUtils;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.base.JsonUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 特效模块的外观(Facade)类，用于统一管理和封装特效功能的创建、销毁和控制.
 */
public class EffectManager implements SensorEventListener {

    /**
     * Called once from initXmagicApi right after the SDK object is built and muted, so effects
     * applied inside it reach a live instance.
     */
    public interface OnEffectListener {
        /**
         * 初始化完成，可以进行下一步工作.
         */
        void onInitialized();
    }

    public final Context context;
    /**
     * Null until the license callback builds it and again after destroy; every method that uses
     * the SDK checks it first.
     */
    public XmagicApi xmagicApi;
    public SensorManager sensorManager;
    public Sensor sensor;

    /**
     * makeup.json 路径到解析结果的缓存.
     */
    public final Map<String, List<EffectParam>> makeupCache;

    /**
     * Only stores the context and creates the empty cache; no sensor or SDK exists until init is
     * called.
     */
    public EffectManager(Context context) {
        AppMethodBeat.i(11117);
        makeupCache = new ArrayMap<>();
        this.context = context;
        AppMethodBeat.o(11117);
    }


    /**
     * 初始化并提供结果回调.
     *
     * @param listener 回调
     */
    public void init(final OnEffectListener listener) {
        // When the dispatcher marks the call as supported, the body is skipped; most other methods
        // open with the same guard, placed before AppMethodBeat.i so an early return needs no
        // AppMethodBeat.o.
        if (PatchDispatcher.dispatch(new Object[]{listener}, this, false, 12143, 0).isSupported)
            return;
        // The sensor is registered before the license check, so events can arrive while xmagicApi
        // is still null; onSensorChanged drops them.
        AppMethodBeat.i(11119);
        //初始化传感器事件
        registerSensor();
        // 授权校验完成后再创建特效SDK实例
        LicenseUtils.INSTANCE.ensureLicense(this.context, new Runnable() {
            @Override
            public void run() {
                // Runs only when ensureLicense invokes this Runnable; if it never does, no SDK is
                // built and the listener is never called.
                initXmagicApi(listener);
            }
        });
        AppMethodBeat.o(11119);
    }

    public void destroy() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 12143, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(11130);
        LogUtils.logInfo("destroyEffectSDK finish");
        if (xmagicApi != null) {
            xmagicApi.onDestroy();
            // Clearing the field makes process pass textures through and the effect methods do
            // nothing, and lets a later init build a fresh instance.
            xmagicApi = null;
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        // Emptying the cache forces the next applyMakeup to reread and reparse makeup.json.
        makeupCache.clear();
        AppMethodBeat.o(11130);
    }

    public int process(int textureId, int width, int height) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(textureId), new Integer(width), new Integer(height)}, this, false, 12143, 2);
        if (result.isSupported)
            return (Integer) result.result;
        AppMethodBeat.i(11121);
        if (xmagicApi != null) {
            int ret = xmagicApi.process(textureId, width, height);
            AppMethodBeat.o(11121);
            return ret;
        } else {
            AppMethodBeat.o(11121);
            // Without an SDK the input id is returned unchanged, so texture 7 in gives 7 out.
            return textureId;
        }
    }

    /**
     * 应用单个特效.
     *
     * @param effectParam 自定义的效果参数，包含名字和数值
     */
    public void setEffect(EffectParam effectParam) {
        if (PatchDispatcher.dispatch(new Object[]{effectParam}, this, false, 12143, 4).isSupported)
            return;
        AppMethodBeat.i(11126);
        // Null params and calls before the SDK exists are ignored.
        if (xmagicApi != null && effectParam != null) {
            LogUtils.logInfo("setEffect " + effectParam);
            xmagicApi.setEffect(effectParam.effectName, effectParam.effectValue, effectParam.resourcePath, effectParam.extraInfo);
        }
        AppMethodBeat.o(11126);
    }

    /**
     * 应用美妆效果，效果列表读取自资源目录下的 makeup.json.
     *
     * @param effectParam 美妆资源参数，包含资源目录和强度
     */
    public void applyMakeup(EffectParam effectParam) {
        if (PatchDispatcher.dispatch(new Object[]{effectParam}, this, false, 12143, 5).isSupported)
            return;
        AppMethodBeat.i(11128);
        // effectParam itself is dereferenced here, so it must be non-null; only its resourcePath
        // is checked for null.
        if (xmagicApi != null && effectParam.resourcePath != null) {
            String makeupJsonPath = effectParam.resourcePath + File.separator + "makeup.json";
            File makeupJsonFile = new File(makeupJsonPath);
            // Existence is checked on every call, even for a cached path, so a deleted makeup.json
            // stops the makeup without touching the cache.
            if (!makeupJsonFile.exists()) {
                AppMethodBeat.o(11128);
                return;
            }
            List<EffectParam> effectParams;
            if (makeupCache.containsKey(makeupJsonPath)) {
                effectParams = makeupCache.get(makeupJsonPath);
            } else {
                String json = FileUtil.readFile(makeupJsonPath);
                Type type = new TypeToken<List<EffectParam>>() {
                }.getType();
                effectParams = JsonUtil.fromJsonType(json.trim(), type);
                // The parse result is stored even when null, so a bad file is not reread until
                // destroy clears the cache; edits to a cached file are likewise not seen.
                makeupCache.put(makeupJsonPath, effectParams);
            }
            if (effectParams == null) {
                AppMethodBeat.o(11128);
                return;
            }
            // Null entries are skipped; each other entry becomes one setEffect call.
            for (EffectParam param : effectParams) {
                if (param == null) {
                    continue;
                }
                if ("lut".equals(param.effectName)) {
                    // lut entries scale by lutValue and all others by effectValue; the product
                    // with alpha is cast to int, dropping any fraction. A relative resourcePath is
                    // joined to the folder, so folder makeupA and lips.png give makeupA/lips.png,
                    // and an empty one passes null.
                    xmagicApi.setEffect("lut", (int) (effectParam.lutValue * param.alpha), TextUtils.isEmpty(param.resourcePath) ? null : (effectParam.resourcePath + File.separator + param.resourcePath), param.extraInfo);
                } else {
                    xmagicApi.setEffect(param.effectName, (int) (effectParam.effectValue * param.alpha), TextUtils.isEmpty(param.resourcePath) ? null : (effectParam.resourcePath + File.separator + param.resourcePath), param.extraInfo);
                }
            }
        }
        AppMethodBeat.o(11128);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (PatchDispatcher.dispatch(new Object[]{event}, this, false, 12143, 7).isSupported)
            return;
        AppMethodBeat.i(11131);
        if (xmagicApi != null) {
            // Forwards the event with the accelerometer reference stored by registerSensor.
            xmagicApi.sensorChanged(event, sensor);
        }
        AppMethodBeat.o(11131);
    }


    private void initXmagicApi(final OnEffectListener listener) {
        if (PatchDispatcher.dispatch(new Object[]{listener}, this, false, 12143, 8).isSupported)
            return;
        AppMethodBeat.i(11135);
        // SDK errors go to the static onXmagicError, which only logs them.
        xmagicApi = new XmagicApi(this.context, AssetsUtil.getEffectResourcePath(), (errorMsg, code) -> onXmagicError(errorMsg, code));
        xmagicApi.setXmagicLogLevel(5);
        // 静音
        xmagicApi.setAudioMute(true);
        // 初始化完毕之后的回调
        listener.onInitialized();
        AppMethodBeat.o(11135);
    }

    /**
     * 注册加速度传感器监听，传感器数据会转交给特效SDK
     */
    public final void registerSensor() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 12143, 1).isSupported)
            return;
        AppMethodBeat.i(11120);
        sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        // The returned accelerometer is stored in sensor so onSensorChanged can hand the same
        // reference to the SDK.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        AppMethodBeat.o(11120);
    }


    /**
     * 发生错误的回调
     *
     * @param errorMsg 错误信息
     * @param code     错误码
     */
    public static void onXmagicError(final String errorMsg, final int code) {
        if (PatchDispatcher.dispatch(new Object[]{errorMsg, new Integer(code)}, null, true, 12143, 9).isSupported)
            return;
        AppMethodBeat.i(11136);
        // Only logs the message and code; it neither resets xmagicApi nor notifies the listener.
        LogUtils.logInfo("createXMagicApi  errorMsg = " + errorMsg + "  code = " + code);
        AppMethodBeat.o(11136);
    }
}
