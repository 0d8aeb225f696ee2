/*
 * AbsAppInfo subclass built by the default AppInfo factory; its constructor ignores the factory
 * argument.
 */
package com.volcengine.onekit;

import com.volcengine.onekit.component.ComponentFactory;
import com.volcengine.onekit.service.AbsAppInfo;

/**
 * DefaultAppInfo
 */
public class DefaultAppInfo extends AbsAppInfo {

    public DefaultAppInfo(ComponentFactory factory) {

    }

}
