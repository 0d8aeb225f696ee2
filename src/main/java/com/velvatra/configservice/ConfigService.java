/*
 * Exposes remote configuration as a process-wide singleton that forwards every IConfigService read
 * and refresh to a delegate looked up through ARouter when the singleton is built. The nested
 * holder class creates the instance in its static initializer, so construction and the ARouter
 * lookup happen on the first access to Inner. Each forwarding method first offers its arguments to
 * PatchDispatcher and returns that result when isSupported. Otherwise it calls the delegate
 * between matching AppMethodBeat.i and AppMethodBeat.o markers. init is empty, so this class
 * passes no context to the delegate.
 */
package com.velvatra.configservice;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 远程配置
 *
 */
public class ConfigService implements IConfigService {

    /**
     * Holder class: the JVM runs its static block once, on first use, and class initialization
     * covers concurrent first callers, so no locking is needed.
     */
    public static class Inner {
        public static ConfigService instance;

        static {
            AppMethodBeat.i(44461);
            instance = new ConfigService();
            AppMethodBeat.o(44461);
        }

        public static ConfigService getInstance() {
            return instance;
        }

    }

    /**
     * Holds whatever ARouter returned; every getter and refresh dereference it without a null
     * check.
     */
    public IConfigService delegate;
    public List<ConfigRefreshListener> refreshListeners;

    public static ConfigService getInstance() {
        // The static call passes a null target and a true flag, unlike the instance methods, which
        // pass this and false.
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], null, true, 18227, 0);
        if (patchResult.isSupported) {
            return (ConfigService) patchResult.result;
        }
        AppMethodBeat.i(44467);
        // The first call touches Inner, which triggers its initialization and runs the private
        // constructor.
        ConfigService service = Inner.getInstance();
        AppMethodBeat.o(44467);
        return service;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    @Nullable
    public JSONObject getJson() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 18227, 1);
        if (patchResult.isSupported) {
            return (JSONObject) patchResult.result;
        }
        AppMethodBeat.i(44470);
        JSONObject json = this.delegate.getJson();
        AppMethodBeat.o(44470);
        return json;
    }

    @Override
    public int getInt(String key, int defaultValue) {
        // Primitive defaults are boxed into the argument array, and a supported result is unboxed,
        // so it must be an Integer here.
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{key, new Integer(defaultValue)}, this, false, 18227, 2);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        AppMethodBeat.i(44472);
        int value = this.delegate.getInt(key, defaultValue);
        AppMethodBeat.o(44472);
        return value;
    }

    @Override
    public String getString(String key, String defaultValue) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{key, defaultValue}, this, false, 18227, 3);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(44474);
        String string = this.delegate.getString(key, defaultValue);
        AppMethodBeat.o(44474);
        return string;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{key, new Boolean(defaultValue)}, this, false, 18227, 4);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        AppMethodBeat.i(44476);
        boolean value = this.delegate.getBoolean(key, defaultValue);
        AppMethodBeat.o(44476);
        return value;
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{key, new Float(defaultValue)}, this, false, 18227, 5);
        if (patchResult.isSupported) {
            return ((Float) patchResult.result).floatValue();
        }
        AppMethodBeat.i(44480);
        float value = this.delegate.getFloat(key, defaultValue);
        AppMethodBeat.o(44480);
        return value;
    }

    @Override
    public long getLong(String key, long defaultValue) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{key, new Long(defaultValue)}, this, false, 18227, 6);
        if (patchResult.isSupported) {
            return ((Long) patchResult.result).longValue();
        }
        AppMethodBeat.i(44482);
        long value = this.delegate.getLong(key, defaultValue);
        AppMethodBeat.o(44482);
        return value;
    }

    @Override
    public void refresh() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 18227, 8);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(44488);
        this.delegate.refresh();
        AppMethodBeat.o(44488);
    }

    /**
     * Private, so the only instance comes from Inner; ARouter must already be set up before the
     * first getInstance call, because the lookup runs at that point.
     */
    private ConfigService() {
        AppMethodBeat.i(44464);
        this.refreshListeners = new ArrayList<>();
        this.delegate = ARouter.getInstance().navigation(IConfigService.class);
        AppMethodBeat.o(44464);
    }
}
