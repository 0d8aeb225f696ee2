// Stand-in for the SLK media player's ConstantsUtils: asks the platform's codec list whether an HEVC encoder exists.
package android.slkmedia.mediaplayer.utils;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

public class ConstantsUtils {
    public static boolean isH265EncoderSupport() {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase("video/hevc")) {
                    return true;
                }
            }
        }
        return false;
    }
}
