// Stand-in for the Zego AVKit SDK's ZegoCopyrightedMusic: the client of a copyrighted music service that cannot be reached here; it starts for a user, has an empty cache and answers every request with ERR_SERVICE_UNAVAILABLE.
package com.zego.zegoavkit2.copyrightedmusic;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class ZegoCopyrightedMusic {
    public static final int ERR_NOT_INIT = -1;
    public static final int ERR_INVALID_PARAM = -2;
    public static final int ERR_SERVICE_UNAVAILABLE = -3;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IZegoCopyrightedMusicEventHandler eventHandler;
    private ZegoUser user;

    public enum ZegoCopyrightedMusicBillingMode {
        Count
    }

    public enum ZegoCopyrightedMusicVendorID {
        ZegoCopyrightedMusicVendor2
    }

    public enum ZegoCopyrightedMusicType {
        ZegoCopyrightedMusicSong
    }

    public enum ZegoCopyrightedMusicResourceType {
        ZegoCopyrightedMusicResourceSong,
        ZegoCopyrightedMusicResourceAccompaniment,
        ZegoCopyrightedMusicResourceAccompanimentClip
    }

    public static class ZegoUser {
        public String userID;
        public String userName;
    }

    public static class ZegoCopyrightedMusicConfig {
        public ZegoUser user;
    }

    public static class ZegoCopyrightedMusicRequestConfig {
        public String songID;
        public ZegoCopyrightedMusicBillingMode mode;
        public ZegoCopyrightedMusicVendorID vendorID;
    }

    public void initCopyrightedMusic(ZegoCopyrightedMusicConfig config, IZegoCopyrightedMusicInitCallback callback) {
        boolean valid = config != null && config.user != null && !TextUtils.isEmpty(config.user.userID);
        user = valid ? config.user : null;
        if (callback != null) {
            mainHandler.post(() -> callback.onInitCallback(valid ? 0 : ERR_INVALID_PARAM));
        }
    }

    /**
     * The handler is kept but never called here, unlike the SDK, which reports download progress
     * and similar events through it.
     */
    public void setEventHandler(IZegoCopyrightedMusicEventHandler handler) {
        eventHandler = handler;
    }

    public void requestResource(ZegoCopyrightedMusicRequestConfig config, ZegoCopyrightedMusicResourceType type,
            IZegoCopyrightedMusicRequestResourceCallback callback) {
        int error = user == null ? ERR_NOT_INIT
                : config == null || TextUtils.isEmpty(config.songID) ? ERR_INVALID_PARAM : ERR_SERVICE_UNAVAILABLE;
        if (callback != null) {
            mainHandler.post(() -> callback.onRequestResourceCallback(error, null));
        }
    }

    public void download(String resourceID, IZegoCopyrightedMusicDownloadCallback callback) {
        int error = user == null ? ERR_NOT_INIT : TextUtils.isEmpty(resourceID) ? ERR_INVALID_PARAM : ERR_SERVICE_UNAVAILABLE;
        if (callback != null) {
            mainHandler.post(() -> callback.onDownloadCallback(error));
        }
    }

    /** Nothing is ever downloaded, so nothing is cached. */
    public boolean queryCache(String songID, ZegoCopyrightedMusicType type, ZegoCopyrightedMusicVendorID vendorID) {
        return false;
    }

    public void sendExtendedRequest(String command, String params, IZegoCopyrightedMusicSendExtendedRequestCallback callback) {
        int error = user == null ? ERR_NOT_INIT : ERR_SERVICE_UNAVAILABLE;
        if (callback != null) {
            mainHandler.post(() -> callback.onSendExtendedRequestCallback(error, command, null));
        }
    }

    public void reset() {
        user = null;
        eventHandler = null;
    }
}
