// Stand-in for the Volcengine OneKit analytics service interface.
package com.volcengine.onekit.service;

public interface Analytics {
}
