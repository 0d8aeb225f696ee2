/*
 * Forwards the H5 gift-fragment compound action to the live room as a GiftDebrisCompoundEvent on
 * the LiveHelper bus, after registering that single action name in onPrepare. No parameters are
 * read and nothing is returned to the page.
 */
package com.ixrovio.live.liveroom.common.plugins

import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext

class GiftDebrisPlugin : H5SimplePlugin() {
    companion object {
        /**
         * 礼物碎片合成
         */
        private const val GIFT_DEBRIS_COMPOUND = "yrlive_giftDebrisCompound"
    }

    override fun onPrepare(filter: H5EventFilter?) {
        // 礼物碎片合成成功
        filter?.addEvent(GIFT_DEBRIS_COMPOUND)
    }

    override fun handleEvent(
        context: H5BridgeContext?,
        event: H5Event?
    ) {
        when (event?.action) {
            // 礼物碎片合成成功
            GIFT_DEBRIS_COMPOUND -> {
                // Posted on every matching action, repeats included, since the plugin keeps no
                // state.
                LiveHelper.postEvent(LiveEvent.GiftDebrisCompoundEvent)
            }
        }
    }
}
