/*
 * Takes two actions from the web page. yrlive_showUserInfoCard posts a UserClickEvent with the
 * page's uid through LiveHelper. yrlive_playmateInfoSaved logs a line and posts
 * H5UpScoreCarryInfoSavedEvent. onPrepare subscribes both actions and handleEvent routes each one
 * to its handler.
 */
package com.ixrovio.streaming.common.plugins

import android.text.TextUtils
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

/**
 * @description: 显示资料卡
 */
class ShowPeopleInfoCardPlugin : H5SimplePlugin() {

    companion object {
        private const val SHOW_PEOPLE_INFO_CARD = "yrlive_showUserInfoCard"
        private const val PLAY_MATE_INFO_SAVED = "yrlive_playmateInfoSaved"
    }

    override fun handleEvent(h5BridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(h5BridgeContext, h5Event),
                this,
                false,
                688,
                0
            ).isSupported
        ) return
        // Actions other than the two subscribed ones do nothing here.
        when (h5Event?.action) {
            SHOW_PEOPLE_INFO_CARD -> {
                parseH5Param(h5Event)
            }
            PLAY_MATE_INFO_SAVED -> {
                LogUtil.log("UpScore: H5 Saved Call")
                // The saved event carries no data; the page only signals that saving has finished.
                LiveHelper.postEvent(LiveEvent.H5UpScoreCarryInfoSavedEvent)
            }
        }
    }

    /**
     * 收到web的给我们的发送的消息
     */
    private fun parseH5Param(h5Event: H5Event?) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(h5Event),
                this,
                false,
                688,
                1
            ).isSupported
        ) return
        h5Event?.params?.apply {
            val uid = getString("uid")
            // A null or empty uid posts no event, and the page gets no reply either way.
            if (!TextUtils.isEmpty(uid)) {
                LiveHelper.postEvent(LiveEvent.UserClickEvent(uid))
            }
        }
    }


    override fun onPrepare(filter: H5EventFilter?) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(filter),
                this,
                false,
                688,
                2
            ).isSupported
        ) return
        // Registers the same two actions that handleEvent switches on.
        filter?.addEvent(SHOW_PEOPLE_INFO_CARD)
        filter?.addEvent(PLAY_MATE_INFO_SAVED)
    }
}
