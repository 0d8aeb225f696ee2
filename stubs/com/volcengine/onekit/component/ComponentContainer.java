// Stand-in for the Volcengine OneKit container of component instances.
package com.volcengine.onekit.component;

public interface ComponentContainer {
    <T> T get(Class<T> anInterface);

    void register(Object object, Class... interfaces);
}
