package com.ixrovio.livecommon.game.xbox

import com.ixrovio.network.XxqResultSubscriber

/**
 * Passes null as the first argument and forwards the net-error toast flag unchanged.
 */
class XxqMultiLinkXboxGameContainerSurrenderSubscriber(netErrorToast: Boolean) :
    XxqResultSubscriber<Boolean>(null, netErrorToast)
