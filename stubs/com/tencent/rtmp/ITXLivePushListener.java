// Stand-in for the Tencent LiteAV SDK's ITXLivePushListener: the events and network status of a TXLivePusher.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
