/*
 * Starts the Doric resource download and builds an XxqDoricContainer from the aliases of config
 * items marked as Doric components. It then relays lifecycle calls, live events, room messages,
 * SEI data, orientation changes and room transitions to that container. setup must run first,
 * because until it does doricContainer is null and each relay does nothing. Every method first
 * asks PatchDispatcher, and when it reports support the rest of the body is skipped, including the
 * super call.
 */
package com.ixrovio.doric.core

import android.view.ViewGroup

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.doric.load.DoricDownloadManager
import com.ixrovio.doric.load.XxqDoricConfig
import com.velvatra.avenger.base.PatchDispatcher

import org.json.JSONException

/**
 *职责：
 * 1 执行下载任务DoricDownloadManager.getInstance().preloadAll()
 * 2 通过XxqDoricConfig获取所有doric组件的别名，交给XxqDoricContainer创建组件，并转发生命周期和事件
 */
class XxqDoricLoaderComponent : BaseComponent() {
    /**
     * Assigned in setup and not cleared in this class. It is nullable, so relays that arrive
     * before setup are ignored.
     */
    private var doricContainer: XxqDoricContainer? = null

    override fun setup(rootView: ViewGroup) {
        if (PatchDispatcher.dispatch(arrayOf(rootView),this,false,10287,0).isSupported)return
        AppMethodBeat.i(27345)
        super.setup(rootView)
        // 下载doric资源
        DoricDownloadManager.getInstance().preloadAll()

        // The container is created even when no alias qualifies. Later relays still reach it, but
        // it holds no components.
        doricContainer = XxqDoricContainer()
        // Only items flagged isDoricComponent contribute. takeIf skips container setup for an
        // empty alias array.
        XxqDoricConfig.getItems()
                .filter { it.isDoricComponent }
                .map { it.alias }.toTypedArray().takeIf { it.isNotEmpty() }
                ?.let {
                    doricContainer?.setup(it, rootView)
                }
        AppMethodBeat.o(27345)
    }

    override fun onCreate() {
        if (PatchDispatcher.dispatch(arrayOf(),this,false,10287,1).isSupported)return
        AppMethodBeat.i(27346)
        // Startup order: the base class handles the call first, then the container.
        super.onCreate()
        doricContainer?.onCreate()
        AppMethodBeat.o(27346)
    }

    override fun onResume() {
        if (PatchDispatcher.dispatch(arrayOf(),this,false,10287,2).isSupported)return
        AppMethodBeat.i(27348)
        super.onResume()
        doricContainer?.onResume()
        AppMethodBeat.o(27348)
    }

    override fun onPause() {
        if (PatchDispatcher.dispatch(arrayOf(),this,false,10287,3).isSupported)return
        AppMethodBeat.i(27350)
        // Teardown order is reversed: the container pauses before the base class does.
        doricContainer?.onPause()
        super.onPause()
        AppMethodBeat.o(27350)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf(),this,false,10287,4).isSupported)return
        AppMethodBeat.i(27352)
        // The container is destroyed before the base class, mirroring onPause. The field still
        // holds the container afterwards.
        doricContainer?.onDestroy()
        super.onDestroy()
        AppMethodBeat.o(27352)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event),this,false,10287,5).isSupported)return
        AppMethodBeat.i(27354)
        super.onReceiveEvent(event)
        doricContainer?.onReceiveEvent(event)
        AppMethodBeat.o(27354)
    }

    /**
     * A JSONException thrown by the base class or the container is declared here and propagates to
     * the caller.
     */
    @Throws(JSONException::class)
    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf(message),this,false,10287,6).isSupported)return
        AppMethodBeat.i(27356)
        super.onReceiveMsg(message)
        doricContainer?.onReceiveMsg(message)
        AppMethodBeat.o(27356)
    }

    override fun onReceiveSEI(data: SEIData) {
        if (PatchDispatcher.dispatch(arrayOf(data),this,false,10287,7).isSupported)return
        AppMethodBeat.i(27358)
        super.onReceiveSEI(data)
        doricContainer?.onReceiveSEI(data)
        AppMethodBeat.o(27358)
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(isVertical),this,false,10287,8).isSupported)return
        AppMethodBeat.i(27360)
        // Orientation and room calls skip the base class and go only to the container.
        doricContainer?.onChangeOrientation(isVertical)
        AppMethodBeat.o(27360)
    }

    override fun onRoomEnter(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf(type),this,false,10287,9).isSupported)return
        AppMethodBeat.i(27361)
        doricContainer?.onRoomEnter(type)
        AppMethodBeat.o(27361)
    }

    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf(type),this,false,10287,10).isSupported)return
        AppMethodBeat.i(27362)
        doricContainer?.onRoomExit(type)
        AppMethodBeat.o(27362)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(arrayOf(type, roomType, liveType),this,false,10287,11).isSupported)return
        AppMethodBeat.i(27363)
        doricContainer?.onRoomRefresh(type, roomType, liveType)
        AppMethodBeat.o(27363)
    }

    override fun onRoomReset(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf(type),this,false,10287,12).isSupported)return
        AppMethodBeat.i(27364)
        doricContainer?.onRoomReset(type)
        AppMethodBeat.o(27364)
    }
}
