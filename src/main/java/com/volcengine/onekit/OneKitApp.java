/*
 * Entry point that builds and holds the process-wide component container. The constructor
 * discovers registrars and AppInfo implementations from the meta-data of
 * ComponentDiscoveryService, seeds the container with the InitOptions, the Context and the first
 * discovered AppInfo, applies allowDisabled, then runs initialize. getOrCreate keeps one instance
 * per process; later calls return it and ignore their arguments.
 */
package com.volcengine.onekit;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.volcengine.onekit.component.Component;
import com.volcengine.onekit.component.ComponentDiscoveryService;
import com.volcengine.onekit.component.ComponentRegistrar;
import com.volcengine.onekit.model.InitOptions;
import com.volcengine.onekit.service.AbsAppInfo;
import com.volcengine.onekit.service.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * OneKitApp
 */
public class OneKitApp {

    public ComponentManager container;
    public static OneKitApp instance = null;

    public OneKitApp(Context app, @Nullable InitOptions options) {
        AppMethodBeat.i(50073);
        ComponentDiscovery discovery = new ComponentDiscovery(app, ComponentDiscoveryService.class);
        List<ComponentRegistrar> registrars = discovery.discover(ComponentRegistrar.class);
        List<AppInfo> appInfos = discovery.discover(AppInfo.class);
        List<Component> defaultComponents = new ArrayList<>();
        defaultComponents.add(Component.of(options, InitOptions.class));
        defaultComponents.add(Component.of(app, Context.class));
        // Only the first discovered AppInfo is used; because it is added before DefaultComponents
        // runs, no default AppInfo is appended.
        if (!appInfos.isEmpty()) {
            AppInfo appInfo = appInfos.get(0);
            if (appInfo instanceof AbsAppInfo) {
                ((AbsAppInfo) appInfo).init(app);
            }
            defaultComponents.add(Component.of(appInfo, AppInfo.class));
        }
        container = new ComponentManager(registrars, defaultComponents.toArray(new Component[0]));
        // With null options, allowDisabled keeps its default of true.
        if (options != null) {
            container.setAllowDisabled(options.allowDisabled);
        }
        container.initialize();
        AppMethodBeat.o(50073);
    }

    public static OneKitApp getInstance(Context context) {
        AppMethodBeat.i(50078);
        // InitOptions are read from the context on every call, even when the instance already
        // exists.
        OneKitApp oneKitApp =  OneKitApp.getOrCreate(context, InitOptions.fromContext(context));
        AppMethodBeat.o(50078);
        return oneKitApp;
    }

    public static OneKitApp getOrCreate(
            Context application, InitOptions options) {
        AppMethodBeat.i(50081);
        synchronized (OneKitApp.class) {
            // Creation happens inside the class lock, so concurrent first calls build one
            // instance; the lock is held through all component initialization.
            if (instance == null) {
                instance = new OneKitApp(application,options);
            }
        }
        OneKitApp oneKitApp = instance;
        AppMethodBeat.o(50081);
        return oneKitApp;
    }
}
