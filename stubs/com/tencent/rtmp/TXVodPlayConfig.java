// Stand-in for the Tencent LiteAV SDK's TXVodPlayConfig: the reconnect settings and request headers of a TXVodPlayer.
package com.tencent.rtmp;

import java.util.HashMap;
import java.util.Map;

public class TXVodPlayConfig {
    int connectRetryCount = 3;
    int connectRetryInterval = 3;
    Map<String, String> headers = new HashMap<>();

    public void setConnectRetryCount(int count) {
        connectRetryCount = count;
    }

    public void setConnectRetryInterval(int seconds) {
        connectRetryInterval = seconds;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers == null ? new HashMap<>() : new HashMap<>(headers);
    }
}
