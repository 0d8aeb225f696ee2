/*
 * One highlight clip: URL, orientation, playback type, tag, funId, statistics and live id;
 * HighLightData and UcTimeLine both hold lists of it.
 */
package com.ixrovio.usercenter.data.response;

import java.io.Serializable;

public class HighLightVideoInfo implements Serializable {
    public String url;

    public int landscape; //1表示直播间为横屛，0表示直播间为竖屛

    public int playbackType;

    public String tag;

    public String funId;

    public VideoPlayInfo statisticsInfo;

    public int liveId;
}
