/*
 * Points every implementing KoinComponent at the container held by XYZKoinContext.
 */
package com.ixrovio.live.liveroom

import org.koin.core.Koin
import org.koin.core.KoinComponent

interface XYZKoinComponent : KoinComponent {
    override fun getKoin(): Koin = XYZKoinContext.getKoin()
}
