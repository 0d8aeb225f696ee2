// Stand-in for the Zego LiveRoom SDK's IZegoLivePublisherCallback: state and quality of the stream a ZegoLiveRoom publishes.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import java.util.HashMap;

public interface IZegoLivePublisherCallback {
    void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> streamInfo);

    void onJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID);

    void onPublishQualityUpdate(String streamID, ZegoPublishStreamQuality quality);

    void onCaptureVideoFirstFrame();

    void onCaptureVideoSizeChangedTo(int width, int height);

    void onCaptureAudioFirstFrame();
}
