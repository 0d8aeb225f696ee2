// Stand-in for the Tencent TRTC SDK's TRTCStatistics: the network and per-user statistics that a TRTCCloudListener receives.
package com.tencent.trtc;

import java.util.ArrayList;

public class TRTCStatistics {
    public int upLoss;
    public int downLoss;
    public int rtt;
    public ArrayList<TRTCLocalStatistics> localArray = new ArrayList<>();
    public ArrayList<TRTCRemoteStatistics> remoteArray = new ArrayList<>();

    public static class TRTCLocalStatistics {
        public int width;
        public int height;
        public int frameRate;
        public int videoBitrate;
        public int audioBitrate;
    }

    public static class TRTCRemoteStatistics {
        public String userId;
        public int audioTotalBlockTime;
        public int videoTotalBlockTime;
    }
}
