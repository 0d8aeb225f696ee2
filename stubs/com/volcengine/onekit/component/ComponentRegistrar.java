// Stand-in for the Volcengine OneKit registrar through which a library lists its components.
package com.volcengine.onekit.component;

import java.util.List;

public interface ComponentRegistrar {
    List<Component<?>> getComponents();
}
