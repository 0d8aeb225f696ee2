// Stand-in for the SLK media player's MediaDataListener: receives SEI data carried in a played video.
package android.slkmedia.mediaplayer;

public interface MediaDataListener {
    void onVideoSEI(byte[] data, int size);
}
