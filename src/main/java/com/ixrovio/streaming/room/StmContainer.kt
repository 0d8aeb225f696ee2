/*
 * Gives container subclasses the hosting StreamingActivity and its intent data, or null under any
 * other context.
 */
package com.ixrovio.streaming.room

import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.streaming.data.bean.IntentDataBean

abstract class StmContainer : BaseContainer() {
    fun hostActivity(): StreamingActivity? {
        return context as? StreamingActivity
    }

    fun getIntentData(): IntentDataBean? {
        return hostActivity()?.intentData
    }
}
