/*
 * Dependency-injection container that turns Component descriptions into live objects keyed by
 * interface. The component list is built from the caller's components, then the registrars'
 * components, and DefaultComponents then fills the gaps. initialize must be called once after
 * construction: it maps each provided interface to its component index, records which components
 * depend on each interface, rejects missing required dependencies and cycles, then tries to create
 * every component. A component whose required dependencies are not registered yet is skipped, and
 * register retries it when one of those interfaces appears, so creation follows the dependency
 * graph.
 */
package com.volcengine.onekit;

import android.util.Log;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.volcengine.onekit.component.Component;
import com.volcengine.onekit.component.ComponentContainer;
import com.volcengine.onekit.component.ComponentListener;
import com.volcengine.onekit.component.ComponentRegistrar;
import com.volcengine.onekit.component.Dependency;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ComponentManager
 */
public class ComponentManager implements ComponentContainer {
    public List<Component> components;
    /**
     * Maps each interface to its index in components; initialize fills it, and each interface
     * belongs to exactly one component.
     */
    public Map<Class<?>, Integer> indexByInterface;
    /**
     * Maps each interface to its created object; a concurrent map, because get reads it without
     * the lock that register holds.
     */
    public Map<Class<?>, Object> instances;
    public ComponentListenerRegistry listeners;
    /**
     * Maps each interface to the indexes of components that declare a dependency on it; register
     * uses it to retry those components.
     */
    public Map<Class<?>, List<Integer>> dependents;
    /**
     * When true, components reporting isDisabled are never created; OneKitApp may switch it off
     * from InitOptions.
     */
    public boolean allowDisabled;


    public ComponentManager(
            List<ComponentRegistrar> registrars,
            Component... initializedComponents) {
        AppMethodBeat.i(49891);
        indexByInterface = new HashMap<>();
        instances = new ConcurrentHashMap<>();
        components = new ArrayList<>();
        listeners = new ComponentListenerRegistry();
        dependents = new HashMap<>();
        allowDisabled = true;
        // Order matters: caller components come first, so DefaultComponents sees their interfaces
        // as already provided and adds no default for them.
        components.addAll(Arrays.asList(initializedComponents));
        for (ComponentRegistrar registrar : registrars) {
            components.addAll(registrar.getComponents());
        }
        DefaultComponents.addDefaultComponents(components);
        AppMethodBeat.o(49891);
    }

    @Override
    public synchronized void register(Object object, Class... interfaces) {
        AppMethodBeat.i(49899);
        for (Class<?> klass : interfaces) {
            // The first registration wins; a second object for the same interface is only logged
            // and dropped.
            if (!instances.containsKey(klass)) {
                instances.put(klass, object);
                synchronized (listeners) {
                    if (listeners.listenersByClass.containsKey(klass)) {
                        List<ComponentListener> currentListeners = listeners.listenersByClass.get(klass);
                        for (ComponentListener listener : currentListeners) {
                            // Listeners run synchronously inside the registry lock, then their
                            // list is removed, so each listener fires at most once.
                            listener.onComponentReady(object);
                        }

                        listeners.listenersByClass.remove(klass);
                    }

                }

                Log.i("OneKit", "init success " + klass.toString());
                // Dependent component init
                if (!dependents.containsKey(klass)) {
                    continue;
                }
                // Example: B requires A and was skipped; registering A retries B, which now finds
                // A and gets created. This can recurse, since initComponent calls register again
                // while this thread already holds the reentrant monitor.
                for (int index : dependents.get(klass)) {
                    initComponent(index);
                }
            } else {
                Log.w("OneKit","Repeated Interface Implementation, current impl:" + instances.get(klass).getClass().getName() + ",new impl:" + object.getClass().getName() );
            }

        }
        AppMethodBeat.o(49899);
    }

    public void initialize() {
        AppMethodBeat.i(49896);
        // Register ComponentClass -> ComponentIndex
        for (int i = 0; i < components.size(); i++) {
            Component component = components.get(i);
            for (Class<?> klass : (Iterable<Class<?>>) component.getProvidedInterfaces()) {
                // Two components providing the same interface abort initialization with a
                // RuntimeException.
                if (indexByInterface.containsKey(klass)) {
                    AppMethodBeat.o(49896);
                    throw new RuntimeException("Failed to initialize component, interface" + klass.getName() + "implemented by multiple components");
                } else {
                    indexByInterface.put(klass, i);
                }
            }
        }

        // Build up a dependency graph.
        // Check that all required dependencies where given.
        // Initialize dependency dependents table.
        for (int i = 0; i < components.size(); i++) {
            Component component = components.get(i);
            for (Dependency dependency : (List<Dependency>) component.getDependencies()) {
                Class<?> dependencyClass = dependency.getInterface();
                boolean found = indexByInterface.containsKey(dependencyClass);
                // Dependencies that are not REQUIRED may be missing; they are still recorded in
                // dependents, so a later registration of that interface retries the component.
                if (!found && dependency.getType() == Dependency.Type.REQUIRED) {
                    AppMethodBeat.o(49896);
                    throw new RuntimeException(components.get(i).toString() + " depends on " + dependencyClass.getName() + ", but " + dependencyClass.getName() + " does not exist, please add related component dependencies");
                }

                List<Integer> dependent;
                if (dependents.containsKey(dependencyClass)) {
                    dependent = dependents.get(dependencyClass);
                } else {
                    dependent = new ArrayList<>();
                    dependents.put(dependencyClass, dependent);
                }

                dependent.add(i);
            }
        }

        // Visit states for the cycle check: 0 not visited, 1 on the current search path, 2
        // finished.
        int[] visited = new int[components.size()];

        for (int i = 0; i < components.size(); i++) {
            // A new search starts only from components that no earlier search reached.
            if (visited[i] == 0 && hasCycle(i, visited)) {
                AppMethodBeat.o(49896);
                throw new RuntimeException("Failed to initialize component, exists circular dependency");
            }
        }

        // Try to initialize every component; those with missing dependencies wait for them.
        for (int i = 0; i < components.size(); i++) {
            initComponent(i);
        }

        AppMethodBeat.o(49896);
    }

    public final void initComponent(int index) {
        AppMethodBeat.i(49905);
        Component component = components.get(index);
        // Disabled components are skipped when allowed; nothing registers their interfaces, so
        // components that require them are never created either.
        if (allowDisabled && component.isDisabled()) {
            AppMethodBeat.o(49905);
            return;
        }
        boolean haveImpl = true;
        // A component counts as done only if all its interfaces are registered; a partly
        // registered one is tried again.
        for (Class<?> klass : (Iterable<Class<?>>) component.getProvidedInterfaces()) {
            if (!instances.containsKey(klass)) {
                haveImpl = false;
                break;
            }
        }

        if (!haveImpl) {
            boolean ready = true;
            // If all dependencies are ready
            for (Dependency dep : (List<Dependency>) component.getDependencies()) {
                Class<?> dependencyClass = dep.getInterface();
                boolean found = instances.containsKey(dependencyClass);
                // Only a missing REQUIRED dependency defers creation; the component is retried
                // when register later publishes that interface.
                if (!found && dep.getType() == Dependency.Type.REQUIRED) {
                    ready = false;
                    break;
                }
            }

            if (ready) {
                Object object = null;
                try {
                    // All dependencies are prepared, so a new object can be constructed.
                    object = component.getFactory().create(this);
                } catch (Exception e) {
                    // A factory that throws is handled like one that returns null: nothing is
                    // registered, and the component can be retried when another of its
                    // dependencies arrives.
                    e.printStackTrace();
                }

                // A null result, as DeviceComponentFactory returns before a device id exists,
                // leaves the interfaces free for a later register call.
                if (object == null) {
                    AppMethodBeat.o(49905);
                    return;
                }
                // Registers the same object under every provided interface, which triggers their
                // listeners and dependents.
                register(object, (Class[]) component.getProvidedInterfaces().toArray(new Class<?>[0]));
                AppMethodBeat.o(49905);
                return;
            }
        }
        AppMethodBeat.o(49905);
    }

    public void setAllowDisabled(boolean allowDisabled) {
        this.allowDisabled = allowDisabled;
    }
    /**
     * Depth-first search over dependencies that map to a component index; dependencies with no
     * index are skipped. Reaching a node in state 1 means a cycle. Finished nodes are searched
     * again, not skipped. Example A requires B, B requires A: from A, B is marked 1, then A is
     * marked 1, and A's dependency B is found at 1, so the result is true.
     */
    public final boolean hasCycle(int component, int[] visitedStatus) {
        AppMethodBeat.i(49906);
        for (Dependency dependency : (List<Dependency>) components.get(component).getDependencies()) {
            Class<?> dependencyClass = dependency.getInterface();
            if (!indexByInterface.containsKey(dependencyClass)) {
                continue;
            }

            int index = indexByInterface.get(dependencyClass);

            if (visitedStatus[index] == 1) {
                AppMethodBeat.o(49906);
                return true;
            }

            visitedStatus[index] = 1;
            if (hasCycle(index, visitedStatus)) {
                visitedStatus[index] = 2;
                AppMethodBeat.o(49906);
                return true;
            }
            visitedStatus[index] = 2;
        }
        AppMethodBeat.o(49906);
        return false;
    }

    @Override
    public <T> T get(Class<T> klass) {
        AppMethodBeat.i(49900);
        // Returns null if the interface is not registered yet, which includes deferred, failed and
        // disabled components.
        T obj = (T) instances.get(klass);
        AppMethodBeat.o(49900);
        return obj;
    }
}
