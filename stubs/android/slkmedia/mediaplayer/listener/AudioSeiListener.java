// Stand-in for the SLK media player's AudioSeiListener: receives side information carried in a mixed audio stream.
package android.slkmedia.mediaplayer.listener;

import android.slkmedia.mediaplayer.entity.ZegoSeiInMixStreamInfo;
import java.util.ArrayList;

public interface AudioSeiListener {
    void onAudioSeiInfo(ArrayList<ZegoSeiInMixStreamInfo> seiList);
}
