// Stand-in part of the SLK media player: the state that its players share; with no decoder here, preparing a source ends in an error (missing file or unsupported source).
package android.slkmedia.mediaplayer;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import java.io.File;

final class PlaybackCore {
    static final int STATE_IDLE = 0;
    static final int STATE_PREPARING = 1;
    static final int STATE_ERROR = 5;
    static final int ERROR_SOURCE_NOT_FOUND = -1004;
    static final int ERROR_UNSUPPORTED = -1010;

    interface Events {
        void onError(int what, int extra);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Events events;
    String url;
    int sourceType;
    int state = STATE_IDLE;
    boolean looping;
    boolean mute;
    float volume = 1f;
    float playRate = 1f;
    int scalingMode;
    int generation;

    PlaybackCore(Events events) {
        this.events = events;
    }

    void setDataSource(String url, int type) {
        this.url = url;
        this.sourceType = type;
        state = STATE_IDLE;
    }

    void prepare() {
        if (url == null) {
            return;
        }
        state = STATE_PREPARING;
        final int run = ++generation;
        final int error = TextUtils.isEmpty(url) || ((url.startsWith("/") || url.startsWith("file://"))
                && !new File(url.startsWith("file://") ? url.substring(7) : url).canRead())
                ? ERROR_SOURCE_NOT_FOUND : ERROR_UNSUPPORTED;
        mainHandler.post(() -> {
            if (run == generation && state == STATE_PREPARING) {
                state = STATE_ERROR;
                events.onError(error, 0);
            }
        });
    }

    void stop() {
        generation++;
        state = STATE_IDLE;
    }

    void release() {
        stop();
        url = null;
    }
}
