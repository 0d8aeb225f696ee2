// Stand-in for the Agora SDK's DataStreamConfig: how a data stream orders and times its messages.
package io.agora.rtc2;

public class DataStreamConfig {
    public boolean syncWithAudio;
    public boolean ordered;
}
