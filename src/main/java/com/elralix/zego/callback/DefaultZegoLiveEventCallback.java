/*
 * Gives empty bodies for both the live and stream event callbacks of IZegoLiveEventCallback, so a
 * subclass overrides only the events it handles.
 */
package com.elralix.zego.callback;

import com.zego.zegoliveroom.callback.IZegoLiveEventCallback;

import java.util.HashMap;

/**
 * Zego sdk event 默认实现类
 */
public class DefaultZegoLiveEventCallback implements IZegoLiveEventCallback {

    @Override
    public void onLiveEvent(int eventId, HashMap<String, String> eventParam) {
    }

    @Override
    public void onStreamEvent(int eventId, String streamID, HashMap<String, String> eventParam) {
    }

}
