// Stand-in for the SLK media player's AudioPlayerListener: the events of an audio player, no-ops until overridden.
package android.slkmedia.mediaplayer;

public interface AudioPlayerListener {
    default void onPrepared() {
    }

    default void onError(int what, int extra) {
    }

    default void onInfo(int what, int extra) {
    }

    default void onCompletion() {
    }

    default void OnSeekComplete() {
    }
}
