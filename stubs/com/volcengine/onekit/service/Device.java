// Stand-in for the Volcengine OneKit device id service interface.
package com.volcengine.onekit.service;

public interface Device {
}
