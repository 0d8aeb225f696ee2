// Stand-in for the Volcengine OneKit factory that makes a component's instance.
package com.volcengine.onekit.component;

public interface ComponentFactory {
    Object create(ComponentContainer container);
}
