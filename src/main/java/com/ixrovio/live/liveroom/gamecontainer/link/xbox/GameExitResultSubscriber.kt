/*
 * Result subscriber typed to Boolean that passes null first and forwards the given flag.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.xbox

import com.ixrovio.network.XxqResultSubscriber

class GameExitResultSubscriber(autoShowLoadingDialog: Boolean) : XxqResultSubscriber<Boolean>(null, autoShowLoadingDialog) {

}
