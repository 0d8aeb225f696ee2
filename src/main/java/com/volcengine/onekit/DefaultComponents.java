/*
 * Fills gaps in a component list with default components for AppInfo, ThreadFactory, SoLoader,
 * Log, Analytics and Device. It first collects every interface already provided, then appends a
 * default only for interfaces that no component supplies, so caller and registrar components take
 * precedence. The Analytics and Device defaults are added only when AppLogState reports that
 * AppLog can be called; otherwise those interfaces stay unprovided.
 */
package com.volcengine.onekit;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.volcengine.onekit.component.Component;
import com.volcengine.onekit.component.ComponentContainer;
import com.volcengine.onekit.component.ComponentFactory;
import com.volcengine.onekit.component.Dependency;
import com.volcengine.onekit.service.AbsAppInfo;
import com.volcengine.onekit.service.Analytics;
import com.volcengine.onekit.service.AppInfo;
import com.volcengine.onekit.service.Device;
import com.volcengine.onekit.service.Log;
import com.volcengine.onekit.service.SoLoader;
import com.volcengine.onekit.service.ThreadFactory;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * DefaultComponents
 */
public class DefaultComponents {

    /**
     * Changes the list in place, and must run before ComponentManager.initialize indexes it, since
     * initialize rejects two components that provide one interface.
     */
    public static void addDefaultComponents(List<Component> components) {
        AppMethodBeat.i(50216);
        // Holds the interfaces already provided by the incoming components; each default below is
        // checked against it.
        Set<Class<?>> dependencies = new HashSet<>();

        for (Component component : components) {
            // Defaults appended below are not added to this set; each one provides a different
            // interface, so they cannot collide with each other.
            dependencies.addAll(component.getProvidedInterfaces());
        }


        if (!dependencies.contains(AppInfo.class)) {
            // If App info is not an explicit dependency, then add a default one.
            components.add(
                    Component.builder(AppInfo.class)
                            .add(Dependency.required(Context.class))
                            .factory(
                                    new ComponentFactory() {
                                        @Override
                                        public Object create(ComponentContainer container) {
                                            AppMethodBeat.i(50186);
                                            // Context is a required dependency, so this factory
                                            // runs only after the Context component that OneKitApp
                                            // supplies has been registered.
                                            AbsAppInfo appInfo = new DefaultAppInfo(this);
                                            appInfo.init(container.get(Context.class));
                                            AppMethodBeat.o(50186);
                                            return appInfo;
                                        }
                                    }
                            )
                            .build()
            );
        }

        if (!dependencies.contains(ThreadFactory.class)) {
            // The DefaultHandlerThreadFactory is constructed here, so its thread starts now even
            // if no one ever asks for ThreadFactory.
            components.add(Component.of(new DefaultHandlerThreadFactory(), ThreadFactory.class));
        }

        if (!dependencies.contains(SoLoader.class)) {
            components.add(
                    Component.builder(SoLoader.class)
                            .factory(
                                    new ComponentFactory() {
                                        @Override
                                        public Object create(ComponentContainer container) {
                                            // The SoLoader and Log defaults have no dependencies,
                                            // so the first pass of initialize can create them.
                                            AppMethodBeat.i(49970);
                                            DefaultSoLoader defaultSoLoader = new DefaultSoLoader();
                                            AppMethodBeat.o(49970);
                                            return defaultSoLoader;
                                        }
                                    }
                            )
                            .build()
            );
        }

        if (!dependencies.contains(Log.class)) {
            components.add(
                    Component.builder(Log.class)
                            .factory(
                                    new ComponentFactory() {
                                        @Override
                                        public Object create(ComponentContainer container) {
                                            AppMethodBeat.i(50097);
                                            DefaultLog defaultLog = new DefaultLog();
                                            AppMethodBeat.o(50097);
                                            return defaultLog;
                                        }
                                    }
                            )
                            .build()
            );
        }

        if (!dependencies.contains(Analytics.class)) {
            // If Analytics is not an explicit dependency and AppLog is available, then add a default one.
            Component analyticsComponent = null;
            // When this returns false, Analytics stays unregistered and get(Analytics.class)
            // returns null.
            if (AppLogState.isAppLogAvailable()) {
                analyticsComponent = Component.builder(Analytics.class)
                        .factory(new AnalyticsComponentFactory())
                        .build();
            }

            if (analyticsComponent != null) {
                components.add(analyticsComponent);
            }
        }

        if (!dependencies.contains(Device.class)) {
            // If Device is not an explicit dependency and AppLog is available, then add a default one.
            Component deviceComponent = null;
            // A second probe reuses the cached false if the first one already failed.
            if (AppLogState.isAppLogAvailable()) {
                // DeviceComponentFactory may return null until AppLog has a device id;
                // DeviceIdObserver registers Device later.
                deviceComponent = Component.builder(Device.class)
                        .factory(new DeviceComponentFactory())
                        .build();
            }

            if (deviceComponent != null) {
                components.add(deviceComponent);
            }
        }
        AppMethodBeat.o(50216);
    }
}
