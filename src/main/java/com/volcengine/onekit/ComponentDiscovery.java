/*
 * Finds component classes declared as meta-data on an Android service entry and creates them by
 * reflection. The constructor reads the service's meta-data once into a string map. discover picks
 * the keys whose value equals the requested type's fully qualified name, loads each key as a
 * class, checks that it is assignable to that type and calls its no-argument constructor. Every
 * failure is logged and skipped, so discover returns only the instances it could build, possibly
 * an empty list.
 */
package com.volcengine.onekit;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.BaseBundle;
import android.util.Log;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComponentDiscovery {
    public final Context context;
    /**
     * Each key is a class name and each value is the name of the type it is declared for; the map
     * is empty when the service entry could not be read.
     */
    public final Map<String, String> metadata;
    public final Class<? extends Service> serviceClass;

    public ComponentDiscovery(Context context, Class<? extends Service> serviceClass) {
        AppMethodBeat.i(49955);
        this.context = context;
        this.serviceClass = serviceClass;
        // readMetadata reads context and serviceClass, so those fields must be assigned first.
        this.metadata = readMetadata();
        AppMethodBeat.o(49955);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> discover(Class<T> target) {
        AppMethodBeat.i(49959);
        String name = target.getName();
        List<String> classes = new ArrayList<>();
        // Example: a key A whose value is the name of ComponentRegistrar is picked up by
        // discover(ComponentRegistrar.class). Result order follows the key order of the map, which
        // a HashMap does not define.
        for (String key : metadata.keySet()) {
            if (name.equals(metadata.get(key))) {
                classes.add(key);
            }
        }

        List<T> discoveries = new ArrayList<>();
        for (String className : classes) {
            try {
                Class<?> clazz = Class.forName(className);
                // A class declared for the wrong type is logged and skipped rather than cast, so
                // callers never receive an instance of the wrong type.
                if (!target.isAssignableFrom(clazz)) {
                    Log.w(
                            "ComponentDiscovery",
                            String.format("Class %s is not an instance of %s", className, target.getName()));

                    continue;
                }
                // Needs an accessible no-argument constructor; a constructor that throws surfaces
                // as InvocationTargetException and is only logged.
                T discovery = (T) clazz.getDeclaredConstructor().newInstance();
                discoveries.add(discovery);
            } catch (ClassNotFoundException e) {
                Log.w(
                        "ComponentDiscovery",
                        String.format(
                                "Class %s is not an found.",
                                className),
                        e);
            } catch (IllegalAccessException | InstantiationException e) {
                Log.w(
                        "ComponentDiscovery",
                        String.format("Could not instantiate %s.", className),
                        e);
            } catch (NoSuchMethodException | InvocationTargetException e) {
                Log.w(
                        "ComponentDiscovery",
                        String.format("Could not instantiate %s", className),
                        e);
            }
        }

        AppMethodBeat.o(49959);
        return discoveries;
    }

    public final Map<String, String> readMetadata() {
        AppMethodBeat.i(49962);
        BaseBundle metadata = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                Log.w("ComponentDiscovery", "Context has no PackageManager.");

            } else {
                // GET_META_DATA is required for info.metaData to be filled in.
                ServiceInfo info =
                        packageManager.getServiceInfo(
                                new ComponentName(context, serviceClass), PackageManager.GET_META_DATA);

                if (info == null) {
                    Log.w("ComponentDiscovery", serviceClass + " has no service info.");

                } else {
                    metadata = info.metaData;
                }
            }
        } catch (PackageManager.NameNotFoundException ignore) {
            Log.w("ComponentDiscovery", "Application info not found.");
        }

        // Every failure path ends here with an immutable empty map, so discover finds nothing
        // instead of throwing.
        if (metadata == null) {
            Log.w("ComponentDiscovery", "Could not retrieve metadata, returning empty meta-data.");

            Map<String, String> map= Collections.emptyMap();
            AppMethodBeat.o(49962);
            return map;
        }

        Map<String, String> map = new HashMap<>();
        for (String key : metadata.keySet()) {
            // Values are cast to String; a meta-data value of another type throws
            // ClassCastException here.
            map.put(key, (String) metadata.get(key));
        }
        AppMethodBeat.o(49962);
        return map;
    }


}
