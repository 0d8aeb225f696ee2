// Stand-in for the SLK media edit engine's MicrophoneAudioRecorderOptions: how a MicrophoneAudioRecorder records.
package android.slkmedia.mediaeditengine;

public class MicrophoneAudioRecorderOptions {
    public boolean isControlAudioManger;
}
