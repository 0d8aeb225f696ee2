// Stand-in for the SLK media player's ZegoSoundLevelInMixStreamInfo: the sound level of one input of a mixed stream.
package android.slkmedia.mediaplayer.entity;

public class ZegoSoundLevelInMixStreamInfo {
    public String soundLevelID;
    public float soundLevel;
}
