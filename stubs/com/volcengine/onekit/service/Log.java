// Stand-in for the Volcengine OneKit logging service interface.
package com.volcengine.onekit.service;

public interface Log {
}
