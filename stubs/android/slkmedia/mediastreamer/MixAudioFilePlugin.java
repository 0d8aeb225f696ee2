// Stand-in for the SLK media streamer's MixAudioFilePlugin: mixes an audio file into outgoing PCM; it has no decoder, so a file it is asked to play is reported as an error and the PCM passes through unchanged.
package android.slkmedia.mediastreamer;

import android.os.Handler;
import android.os.Looper;
import java.nio.ByteBuffer;

public class MixAudioFilePlugin {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int sampleRate;
    private final int channels;
    private MixAudioFilePluginListener listener;
    private float volume = 1f;

    public interface MixAudioFilePluginListener {
        void onMixAudioFilePluginStart();

        void onMixAudioFilePluginEnd();

        void onMixAudioFilePluginError();
    }

    public MixAudioFilePlugin(int sampleRate, int channels) {
        this.sampleRate = sampleRate;
        this.channels = channels;
    }

    public void setMixAudioFilePluginListener(MixAudioFilePluginListener listener) {
        this.listener = listener;
    }

    public void playAudioFile(String path) {
        playAudioFile(path, 1f);
    }

    public void playAudioFile(String path, float volume) {
        this.volume = volume;
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onMixAudioFilePluginError();
            }
        });
    }

    /** Nothing is playing, so the PCM comes back as it went in. */
    public ByteBuffer mixWithExternalByteBuffer(ByteBuffer pcm, int size) {
        return pcm;
    }

    public void stop() {
    }

    public void release() {
        listener = null;
    }
}
