// Stand-in for the Volcengine OneKit app information service interface.
package com.volcengine.onekit.service;

public interface AppInfo {
}
