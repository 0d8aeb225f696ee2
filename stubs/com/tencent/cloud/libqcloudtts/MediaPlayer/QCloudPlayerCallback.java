// Stand-in for the Tencent Cloud TTS SDK's QCloudPlayerCallback: the play events of QCloudMediaPlayer.
package com.tencent.cloud.libqcloudtts.MediaPlayer;

public interface QCloudPlayerCallback {
    void onTTSPlayWait();

    void onTTSPlayStart();

    void onTTSPlayProgress(String text, int index);

    void onTTSPlayResume();

    void onTTSPlayPause();

    void onTTSPlayStop();

    void onTTSPlayError(QPlayerError error);

    void onTTSPlayNext(String text, String utteranceId);
}
