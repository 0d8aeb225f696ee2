// Stand-in for the SLK media edit engine's MediaTranscoderGL: a video transcoder; the stand-in holds no encoder.
package android.slkmedia.mediaeditengine;

import android.content.Context;

public class MediaTranscoderGL {
    private boolean released;

    public MediaTranscoderGL(Context context) {
    }

    public void release() {
        released = true;
    }
}
