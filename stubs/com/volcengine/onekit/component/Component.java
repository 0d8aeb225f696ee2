// Stand-in for the Volcengine OneKit component model: the interfaces a component provides, what it depends on and how it is made.
package com.volcengine.onekit.component;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class Component<T> {
    private final Set<Class<? super T>> providedInterfaces;
    private final List<Dependency> dependencies;
    private final ComponentFactory factory;
    private final boolean disabled;

    private Component(Set<Class<? super T>> providedInterfaces, List<Dependency> dependencies, ComponentFactory factory, boolean disabled) {
        this.providedInterfaces = Collections.unmodifiableSet(providedInterfaces);
        this.dependencies = Collections.unmodifiableList(dependencies);
        this.factory = factory;
        this.disabled = disabled;
    }

    public static <T> Builder<T> builder(Class<T> anInterface) {
        return new Builder<>(anInterface);
    }

    /** A component for a ready-made instance; a null instance never becomes available. */
    @SafeVarargs
    public static <T> Component<T> of(final T instance, Class<? super T>... interfaces) {
        Builder<T> builder = new Builder<>(null);
        builder.interfaces.addAll(Arrays.asList(interfaces));
        return builder.factory(container -> instance).build();
    }

    public Set<Class<? super T>> getProvidedInterfaces() {
        return providedInterfaces;
    }

    public List<Dependency> getDependencies() {
        return dependencies;
    }

    public ComponentFactory getFactory() {
        return factory;
    }

    public boolean isDisabled() {
        return disabled;
    }

    @Override
    public String toString() {
        return "Component" + providedInterfaces;
    }

    public static final class Builder<T> {
        private final Set<Class<? super T>> interfaces = new LinkedHashSet<>();
        private final List<Dependency> dependencies = new ArrayList<>();
        private ComponentFactory factory;

        private Builder(Class<T> anInterface) {
            if (anInterface != null) {
                interfaces.add(anInterface);
            }
        }

        public Builder<T> add(Dependency dependency) {
            if (interfaces.contains(dependency.getInterface())) {
                throw new IllegalArgumentException("Components are not allowed to depend on interfaces they themselves provide.");
            }
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> factory(ComponentFactory factory) {
            this.factory = factory;
            return this;
        }

        public Component<T> build() {
            if (factory == null) {
                throw new IllegalStateException("Missing required property: factory.");
            }
            return new Component<T>(new LinkedHashSet<>(interfaces), new ArrayList<>(dependencies), factory, false);
        }
    }
}
