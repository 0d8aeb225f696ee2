// Stand-in for the Volcengine OneKit listener told when an instance for an interface is ready.
package com.volcengine.onekit.component;

public interface ComponentListener {
    void onComponentReady(Object component);
}
