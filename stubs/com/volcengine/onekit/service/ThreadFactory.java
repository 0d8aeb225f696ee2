// Stand-in for the Volcengine OneKit thread service interface.
package com.volcengine.onekit.service;

public interface ThreadFactory {
}
