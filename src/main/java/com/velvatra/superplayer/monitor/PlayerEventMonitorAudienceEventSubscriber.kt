/*
 * Declares a result subscriber for calls whose result type is Unit, adding nothing.
 */
package com.velvatra.superplayer.monitor

import com.ixrovio.network.XxqResultSubscriber
import kotlin.Unit

class PlayerEventMonitorAudienceEventSubscriber : XxqResultSubscriber<Unit?>()
