// Stand-in for the Zego LiveRoom SDK's IZegoLiveEventCallback: live and stream events of a ZegoLiveRoom.
package com.zego.zegoliveroom.callback;

import java.util.HashMap;

public interface IZegoLiveEventCallback {
    void onLiveEvent(int eventId, HashMap<String, String> eventParam);

    void onStreamEvent(int eventId, String streamID, HashMap<String, String> eventParam);
}
