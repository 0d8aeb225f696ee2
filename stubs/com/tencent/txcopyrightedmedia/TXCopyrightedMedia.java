// Stand-in for the Tencent copyrighted media SDK's TXCopyrightedMedia: the licence it needs is checked by a licence server that cannot be reached here, so it always refuses: no music preloads and every track fails to prepare.
package com.tencent.txcopyrightedmedia;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import com.tencent.txcopyrightedmedia.zego.ITXCMZegoAudioAux;
import com.tencent.txcopyrightedmedia.zego.ITXCMZegoAudioAuxCallbackEx;

public class TXCopyrightedMedia {
    public static final int ERR_NOT_INIT = -1;
    public static final int ERR_LICENSE = -7;

    private static final TXCopyrightedMedia instance = new TXCopyrightedMedia();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context applicationContext;
    private String licenseUrl;
    private String licenseKey;
    private boolean initialized;

    public static TXCopyrightedMedia instance() {
        return instance;
    }

    /** A URI naming a piece of music by id, source and bitrate. */
    public static String genMusicURI(String musicId, int source, String bitrateDefinition) {
        return new Uri.Builder().scheme("txcm").authority("music").appendPath(musicId == null ? "" : musicId)
                .appendQueryParameter("source", String.valueOf(source))
                .appendQueryParameter("bitrate", bitrateDefinition == null ? "" : bitrateDefinition)
                .build().toString();
    }

    /**
     * The licence is only stored, never sent for verification as the real SDK does, so init() does
     * not make preloading or tracks work.
     */
    public void setLicense(Context context, String licenseUrl, String licenseKey) {
        applicationContext = context == null ? null : context.getApplicationContext();
        this.licenseUrl = licenseUrl;
        this.licenseKey = licenseKey;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void init() {
        initialized = true;
    }

    public void destroy() {
        initialized = false;
    }

    public boolean isMusicPreloaded(String musicId, String bitrateDefinition) {
        return false;
    }

    /**
     * Only onPreloadComplete is ever called; onPreloadStart and onPreloadProgress never fire.
     */
    public void preloadMusic(String musicId, String bitrateDefinition, String playToken, ITXMusicPreloadCallback callback) {
        if (callback == null) {
            return;
        }
        final int error = initialized ? ERR_LICENSE : ERR_NOT_INIT;
        final String message = initialized ? "licence not verified" : "not initialised";
        mainHandler.post(() -> callback.onPreloadComplete(musicId, bitrateDefinition, error, message));
    }

    public void cancelPreloadMusic(String musicId, String bitrateDefinition) {
    }

    /**
     * The info is ignored; the real SDK builds a playable track from it.
     */
    public ITXCMMusicTrack createMusicTrack(TXCMMusicInfo info) {
        return new RefusedTrack();
    }

    /** A track of music that the missing licence keeps from ever preparing. */
    private final class RefusedTrack implements ITXCMMusicTrack {
        private OnPreparedListener preparedListener;
        private OnErrorListener errorListener;
        private ITXCMZegoAudioAuxCallbackEx auxCallback;

        @Override
        public void setOnPreparedListener(OnPreparedListener listener) {
            preparedListener = listener;
        }

        @Override
        public void setOnErrorListener(OnErrorListener listener) {
            errorListener = listener;
        }

        @Override
        public int getMinBufferSize() {
            return 0;
        }

        @Override
        public int getDuration() {
            return 0;
        }

        @Override
        public int getSampleRate() {
            return 0;
        }

        @Override
        public int getChannelCount() {
            return 0;
        }

        @Override
        public void prepare() {
            final int error = initialized ? ERR_LICENSE : ERR_NOT_INIT;
            mainHandler.post(() -> {
                if (errorListener != null) {
                    errorListener.onError(error, initialized ? "licence not verified" : "not initialised");
                }
            });
        }

        @Override
        public void seek(int secs) {
        }

        @Override
        public void start() {
        }

        @Override
        public int read(byte[] buffer) {
            return -1;
        }

        @Override
        public void stop() {
        }

        @Override
        public void destroy() {
            preparedListener = null;
            errorListener = null;
            auxCallback = null;
        }

        @Override
        public long getPresentTimeMs() {
            return 0;
        }

        @Override
        public int readAudioFrame(TXCMAudioFrameInfo audioFrameInfo) {
            return -1;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getProxy(Object owner) {
            // The bridge only stores the Zego callback, which nothing ever calls, so no music
            // reaches Zego's aux input.
            ITXCMZegoAudioAux aux = callback -> auxCallback = callback;
            return (T) aux;
        }
    }
}
