// Stand-in for the Agora SDK's AudioFrame: one frame of PCM audio that a media player hands to its frame observer.
package io.agora.base;

import java.nio.ByteBuffer;

public class AudioFrame {
    public ByteBuffer buffer;
    public int sampleRataHz;
}
