// Stand-in for the SLK media player's SoundLevelListener: receives the sound levels of a mixed stream's inputs.
package android.slkmedia.mediaplayer;

import android.slkmedia.mediaplayer.entity.ZegoSoundLevelInMixStreamInfo;
import java.util.ArrayList;

public interface SoundLevelListener {
    void onSoundLevel(ArrayList<ZegoSoundLevelInMixStreamInfo> soundLevelInfos);
}
