/*
 * Replay highlight payload: the clip list, a BaseUserInfo, orientation, video id, playback type
 * and an index.
 */
package com.ixrovio.usercenter.data.response;

import java.io.Serializable;
import java.util.ArrayList;

public class HighLightData implements Serializable {
    public ArrayList<HighLightVideoInfo> highlightList;//精彩片段列表

    public BaseUserInfo userInfo;

    public int landscape; //1表示直播间为横屛，0表示直播间为竖屛

    public long videoId;

    public int playbackType;

    public int index;
}
