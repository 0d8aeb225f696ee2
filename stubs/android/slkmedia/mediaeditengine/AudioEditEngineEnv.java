// Stand-in for the SLK media edit engine's AudioEditEngineEnv: takes and gives back the audio manager for recording.
package android.slkmedia.mediaeditengine;

import android.content.Context;

public class AudioEditEngineEnv {
    private static Context audioContext;

    public static void setupAudioManager(Context context) {
        audioContext = context == null ? null : context.getApplicationContext();
    }

    public static void unsetupAudioManager(Context context) {
        audioContext = null;
    }
}
