// Stand-in for the SLK media player's VideoViewListener: the events of a video player, no-ops until overridden.
package android.slkmedia.mediaplayer;

public interface VideoViewListener {
    default void onPrepared() {
    }

    default void onError(int what, int extra) {
    }

    default void onInfo(int what, int extra) {
    }

    default void onCompletion() {
    }

    default void onVideoSizeChanged(int width, int height) {
    }

    default void onBufferingUpdate(int percent) {
    }

    default void OnSeekComplete() {
    }

    default void onTearDown() {
    }
}
