// Stand-in for the SLK media player's ZegoSeiInMixStreamInfo: side information of one input of a mixed stream.
package android.slkmedia.mediaplayer.entity;

public class ZegoSeiInMixStreamInfo {
    public String sei;
    public byte soundSei;
}
