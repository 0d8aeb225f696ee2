// Stand-in for the Tencent cloud render SDK's VideoStreamConfig: the size of the cloud game's video stream.
package com.tencent.tcr.sdk.api.data;

public class VideoStreamConfig {
    public int width;
    public int height;
}
