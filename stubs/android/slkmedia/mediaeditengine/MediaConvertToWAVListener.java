// Stand-in for the SLK media edit engine's MediaConvertToWAVListener: hears whether a recording was written as WAV.
package android.slkmedia.mediaeditengine;

public interface MediaConvertToWAVListener {
    void conVertToWavSuccess(boolean status);
}
