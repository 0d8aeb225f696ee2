// Stand-in for the Volcengine OneKit native library loading service interface.
package com.volcengine.onekit.service;

public interface SoLoader {
}
