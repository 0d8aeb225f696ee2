/*
 * Holds listeners waiting for a component interface to appear; ComponentManager.register notifies
 * them once, then removes their list, and it synchronizes on this registry object while doing so.
 */
package com.volcengine.onekit;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.volcengine.onekit.component.ComponentListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ComponentListenerRegistry {
    public Map<Class, List<ComponentListener>> listenersByClass;

    public ComponentListenerRegistry() {
        AppMethodBeat.i(50151);
        listenersByClass = new ConcurrentHashMap<>();
        AppMethodBeat.o(50151);
    }
}
