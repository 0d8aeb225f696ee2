/*
 * Process-wide singleton that owns at most one IVideoManager at a time and forwards room joins,
 * render-view changes and leaves to it; setRenderView and leaveRoom do nothing until joinRoom has
 * created a manager.
 */
package com.ixrovio.live.liveroom.gamecontainer.strawberry.video;

public class VideoManager {
    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile VideoManager instance = null;
    private IVideoManager manager;

    public static VideoManager getInstance() {
        if (instance == null) {
            synchronized (VideoManager.class) {
                if (instance == null) {
                    instance = new VideoManager();
                }
            }
        }
        return instance;
    }

    private VideoManager() {
    }

    public void joinRoom(String roomId, VideoCallBack callback) {
        // Every join releases the previous manager before building a fresh ZegoApiVideoManager.
        leaveRoom();
        manager = new ZegoApiVideoManager();
        manager.play(roomId, callback);
    }

    public void setRenderView(Object view) {
        if (manager != null) {
            manager.handleEvent(view);
        }
    }

    public void leaveRoom() {
        if (manager != null) {
            manager.release();
            manager = null;
        }
    }

}
