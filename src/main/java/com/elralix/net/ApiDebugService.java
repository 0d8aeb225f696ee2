package com.elralix.net;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 调试环境的 host 映射：线上 host -> 测试 host
 */
public class ApiDebugService {

    private final Map<String, String> hostMap = new ConcurrentHashMap<>();

    public void putHost(String releaseHost, String debugHost) {
        if (releaseHost == null || debugHost == null) {
            return;
        }
        hostMap.put(releaseHost, debugHost);
    }

    /**
     * The debug host put for this host, or the host itself.
     */
    public String getHost(String host) {
        if (host == null) {
            return null;
        }
        String debugHost = hostMap.get(host);
        return debugHost != null ? debugHost : host;
    }
}
