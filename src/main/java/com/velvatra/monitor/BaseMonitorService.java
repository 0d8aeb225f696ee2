/*
 * Formats one request record per call and writes it to the log under the MonitorService tag,
 * prefixed with the app id and user id fixed at construction. recordRequest, report and
 * reportNetwork differ only in parameter types: int byte counts widen to long, and all three pass
 * null for the sample rate and the extra. reportExtended passes both through, and record appends
 * each one only when it is non-null.
 */
package com.velvatra.monitor;

import com.velvatra.util.log.LogUtil;

/**
 * Collects request metrics (time, command, network, tunnel, code, bytes sent and received,
 * duration) for the monitor of one app and user and writes them to the log.
 */
public class BaseMonitorService {

    private static final String TAG = "MonitorService";

    protected final int appId;
    protected final String userId;

    public BaseMonitorService(int appId, String userId) {
        this.appId = appId;
        this.userId = userId;
    }

    public void recordRequest(long time, String command, int network, int tunnel, int code,
                              int requestBytes, long responseBytes, int responseTime) {
        record(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, null, null);
    }

    public void report(long time, String command, int network, int tunnel, int code,
                       long requestBytes, long responseBytes, int responseTime) {
        record(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, null, null);
    }

    public void reportNetwork(long time, String command, int network, int tunnel, int code,
                              long requestBytes, long responseBytes, int responseTime) {
        record(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, null, null);
    }

    public void reportExtended(long time, String command, int network, int tunnel, int code,
                               int requestBytes, int responseBytes, int responseTime, String sampleRate, String extra) {
        record(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, sampleRate, extra);
    }

    private void record(long time, String command, int network, int tunnel, int code,
                        long requestBytes, long responseBytes, int responseTime, String sampleRate, String extra) {
        // Example: appId 3, userId u1, time 100, command sync, network 1, tunnel 0, code 200,
        // request 40, response 900 and cost 15, with null rate and extra, gives app=3 uid=u1
        // time=100 cmd=sync net=1 tunnel=0 code=200 req=40 resp=900 cost=15.
        String line = "app=" + appId + " uid=" + userId + " time=" + time + " cmd=" + command + " net=" + network
                + " tunnel=" + tunnel + " code=" + code + " req=" + requestBytes + " resp=" + responseBytes
                + " cost=" + responseTime + (sampleRate == null ? "" : " rate=" + sampleRate)
                + (extra == null ? "" : " extra=" + extra);
        LogUtil.i(TAG, line);
    }
}
