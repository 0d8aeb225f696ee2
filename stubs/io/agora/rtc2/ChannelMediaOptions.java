// Stand-in for the Agora SDK's ChannelMediaOptions: what a member of a channel publishes and subscribes to; unset options stay null.
package io.agora.rtc2;

public class ChannelMediaOptions {
    public Integer clientRoleType;
    public Boolean autoSubscribeAudio;
    public Boolean autoSubscribeVideo;
    public Boolean publishMicrophoneTrack;
    public Boolean publishCustomAudioTrack;
    public Boolean publishMediaPlayerAudioTrack;
    public Integer publishMediaPlayerId;
    public Boolean enableAudioRecordingOrPlayout;
}
