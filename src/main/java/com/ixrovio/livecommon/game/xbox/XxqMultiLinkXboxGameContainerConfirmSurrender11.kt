package com.ixrovio.livecommon.game.xbox

import com.ixrovio.network.XxqResultSubscriber

/**
 * Passes null as the first argument and forwards the full-screen flag unchanged.
 */
class XxqMultiLinkXboxGameContainerConfirmSurrender11(isFullScreenReq2: Boolean) :
    XxqResultSubscriber<Boolean>(null, isFullScreenReq2)
