/*
 * Registers plugins by event name for one H5Context. Factories sit in a static ConcurrentHashMap
 * keyed by tag and shared by all managers. Each new manager calls attach on every factory present
 * when it is built, so a factory registered later is not attached to managers that already exist.
 * addPlugin creates a plugin by reflection, lets it declare its events, adds "page_destory" for
 * every plugin and lists the plugin under each name. getPlugins and hasPluginsFor then read that
 * map.
 */
package com.velvatra.android.h5container.core;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class H5PluginManager {
    public H5Context context;
    /**
     * In addPlugin, a list is created only to receive a plugin, so no list is left empty there,
     * and plugins keep the order of the addPlugin calls.
     */
    public HashMap<String, List<H5Plugin>> pluginsByEvent;

    public static Map<String, PluginFactory> factories;

    static {
        AppMethodBeat.i(52416);
        factories = new ConcurrentHashMap<>();
        AppMethodBeat.o(52416);
    }

    public interface PluginFactory {
        void attach(H5PluginManager h5PluginManager);

        String getTag();
    }

    public static void registerFactory(PluginFactory factory) {
        if (!PatchDispatcher.dispatch(new Object[]{factory}, null, true, 13901, 6).isSupported) {
            AppMethodBeat.i(52412);
            // A null factory or an empty tag is ignored, and a second factory with the same tag
            // replaces the first.
            if (factory == null || TextUtils.isEmpty(factory.getTag())) {
                AppMethodBeat.o(52412);
                return;
            }
            factories.put(factory.getTag(), factory);
            AppMethodBeat.o(52412);
        }
    }

    public H5PluginManager(H5Context context2) {
        AppMethodBeat.i(52404);
        this.pluginsByEvent = new HashMap<>();
        H5Manager.getApplication();
        this.context = context2;
        // context is assigned before this loop, so an attach that calls addPlugin already has the
        // context to pass to onInitialize.
        if (factories != null && factories.size() > 0) {
            Collection<PluginFactory> values = factories.values();
            if (!values.isEmpty()) {
                for (PluginFactory factory : values) {
                    if (factory != null) {
                        factory.attach(this);
                    }
                }
            }
        }
        AppMethodBeat.o(52404);
    }

    public void addPlugin(Class<? extends H5Plugin> pluginClass, Object params) {
        if (!PatchDispatcher.dispatch(new Object[]{pluginClass, params}, this, false, 13901, 0).isSupported) {
            AppMethodBeat.i(52406);
            try {
                // With params, the class needs a constructor declared with exactly
                // params.getClass() as its parameter type; a constructor taking a supertype such
                // as Object is not found, so NoSuchMethodException is printed and nothing is
                // registered. Without params, the no-argument constructor is used.
                H5Plugin plugin = params != null ? pluginClass.getDeclaredConstructor(new Class[]{params.getClass()}).newInstance(new Object[]{params}) : pluginClass.newInstance();
                H5EventFilter filter = new H5EventFilter();
                plugin.onPrepare(filter);
                // Added after onPrepare, so every plugin is listed under "page_destory" even if it
                // did not ask for it, and the set keeps that name once if it did.
                filter.addEvent("page_destory");
                Iterator<String> it = filter.eventIterator();
                while (it.hasNext()) {
                    String event = it.next();
                    List<H5Plugin> plugins = this.pluginsByEvent.get(event);
                    if (plugins == null) {
                        plugins = new ArrayList<>();
                        this.pluginsByEvent.put(event, plugins);
                    }
                    plugins.add(plugin);
                }
                // Called only after the plugin is listed under all of its events.
                plugin.onInitialize(this.context);
            } catch (IllegalAccessException | InstantiationException | InvocationTargetException | NoSuchMethodException e) {
                e.printStackTrace();
            }
            AppMethodBeat.o(52406);
        }
    }

    public List<H5Plugin> getPlugins(String event) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{event}, this, false, 13901, 3);
        if (result.isSupported) {
            return (List) result.result;
        }
        AppMethodBeat.i(52409);
        // Returns null, not an empty list, for an event no plugin is listed under; the list
        // returned is the stored one, so changing it changes the registration.
        List<H5Plugin> list = this.pluginsByEvent.get(event);
        AppMethodBeat.o(52409);
        return list;
    }

    public boolean hasPluginsFor(String event) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{event}, this, false, 13901, 4);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        AppMethodBeat.i(52410);
        // True only when the event has a key in the map, and addPlugin creates that key together
        // with the first plugin listed for it.
        boolean containsKey = this.pluginsByEvent.containsKey(event);
        AppMethodBeat.o(52410);
        return containsKey;
    }
}
