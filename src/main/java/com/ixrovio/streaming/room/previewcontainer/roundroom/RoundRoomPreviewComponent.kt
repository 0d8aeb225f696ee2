/*
 * Hosts a round-room preview inside the main streaming fragment. On create it finds the
 * roundRoomContainer view, picks a preview type from the launch intent or Provider state, and
 * builds a RoundRoomPreview through RoundRoomPreviewFactory. Live events and room messages are
 * forwarded to the current preview. A PreviewSwitchEvent stops that preview and builds a new one
 * for the event's type in the same container; type 1 also attaches the video push preview once
 * beauty resources are ready. parentView and roundRoomPreview are set in onCreate, and every later
 * call on them is skipped while they are null.
 */
package com.ixrovio.streaming.room.previewcontainer.roundroom

import android.view.View
import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.ShufflingRoomRemoveAnchorMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.beauty.dialog.preload.PreloadDialog
import com.ixrovio.beauty.utils.PreloadManager
import com.ixrovio.live.liveroom.common.entity.RoundRoomPreviewState
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.SonaSingleton
import com.ixrovio.streaming.room.StmComponent
import com.ixrovio.streaming.room.StreamMainFragment
import com.ixrovio.streaming.room.previewcontainer.PushStmType
import com.velvatra.lux.widget.toast.LuxToast

class RoundRoomPreviewComponent : StmComponent() {
    /**
     * The current preview; it is replaced on each PreviewSwitchEvent and stopped in onDestroy.
     */
    private var roundRoomPreview: RoundRoomPreview? = null
    /**
     * Found once in createRoundRoomPreview, then reused for every rebuilt preview and toggled by
     * showTopView. It stays null if StreamMainFragment or its view is missing, and then no preview
     * is ever made.
     */
    private var parentView :ViewGroup? = null
    /**
     * The callback goes to PreloadDialog only when the async check reports the beauty resources as
     * not preloaded. When they are already preloaded, the callback runs at once.
     */
    private fun checkBeautySource(callback: () -> Unit) {
        AppMethodBeat.i(97187)
        PreloadManager.isPreloadedAsync {
            if (!it) {
                showOnStmActivity(PreloadDialog.newInstance(callback))
            } else {
                callback()
            }
        }
        AppMethodBeat.o(97187)
    }

    private fun createRoundRoomPreview() {
        AppMethodBeat.i(97188)
        // Takes the first StreamMainFragment in the current fragment manager; a null at any step
        // leaves both parentView and roundRoomPreview null.
        parentView = currentFragmentManager?.fragments?.firstOrNull { it is StreamMainFragment }
            ?.view?.findViewById(R.id.roundRoomContainer)
        roundRoomPreview = parentView?.let { RoundRoomPreviewFactory.create(getPreviewType(), it) }
        roundRoomPreview?.onPreviewStart()
        AppMethodBeat.o(97188)
    }

    private fun getMainFragment():StreamMainFragment?{
        AppMethodBeat.i(97193)
        val result = currentFragmentManager?.fragments?.firstOrNull { it is StreamMainFragment } as? StreamMainFragment
        AppMethodBeat.o(97193)
        return result
    }

    /**
     * 获取当前的预览类型
     * 1.首次开播：从启动Activity获取roundRoomData数据
     * 2.切流：从Provider获取roundRoomData数据
     */
    private fun getPreviewType():Int{
        AppMethodBeat.i(97190)
        val roundRoomData: RoundRoomPreviewState? = if(intentData?.startPush == true){
            intentData?.roundRoomData
        } else Provider.acquire(RoundRoomPreviewState::class.java)
        // A null state defaults both flags to false, so it reaches the liveType check and yields
        // 2, because a null liveType is not VIDEO_LIVE. Landscape or PC-only takes precedence: a
        // landscape VIDEO_LIVE state gives 3.
        val onlyShowPC = roundRoomData?.let { it.onlyShowPC } ?: false
        val isLandscape = roundRoomData?.let { it.isLandscape } ?: false
        // 1: 视频，2: 音频，3: PC
        val result = if(isLandscape || onlyShowPC) 3 else
        if(roundRoomData?.liveType == LiveType.VIDEO_LIVE) 1 else 2
        AppMethodBeat.o(97190)
        return result
    }

    override fun onCreate() {
        AppMethodBeat.i(97186)
        super.onCreate()
        createRoundRoomPreview()
        AppMethodBeat.o(97186)
    }

    override fun onDestroy() {
        AppMethodBeat.i(97195)
        super.onDestroy()
        // The preview is stopped but the reference is kept.
        roundRoomPreview?.onPreviewStop()
        AppMethodBeat.o(97195)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        AppMethodBeat.i(97191)
        // Every event reaches the current preview first, before the switch handling below may
        // replace it.
        roundRoomPreview?.onLiveEvent(event)
        when (event) {
            is LiveEvent.PreviewSwitchEvent ->{
                // 切换为视频预览
                if(event.type == 1){
                    // For type 1 the push type is set to video and the push preview is attached to
                    // roundRoomBgContainer, but only inside the checkBeautySource callback, which
                    // may wait on PreloadDialog. If the container is missing, nothing is attached.
                    getMainFragment()?.view?.findViewById<ViewGroup>(R.id.roundRoomBgContainer).let {
                        if(it != null) {
                            checkBeautySource {
                                AppMethodBeat.i(97178)
                                SonaSingleton.configPushType(PushStmType.instance.videoLiveTypeId)
                                SonaSingleton.addPreviewToViewGroup(it)
                                AppMethodBeat.o(97178)
                            }
                        }
                    }
                }
                LuxToast.showIconToast("切换成功")
                // The old preview is stopped before a new one for event.type is built in the same
                // parentView; the factory maps unknown types to video. If parentView is null,
                // roundRoomPreview becomes null.
                roundRoomPreview?.onPreviewStop()
                roundRoomPreview = parentView?.let { RoundRoomPreviewFactory.create(event.type, it) }
                roundRoomPreview?.onPreviewStart()
            }
            is LiveEvent.StmShowHidePreTopEvent -> showTopView(event.isShow)
        }
        AppMethodBeat.o(97191)
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        AppMethodBeat.i(97194)
        // Handling runs on the UI thread. A ShufflingRoomRemoveAnchorMessage closes the host
        // activity and is not passed to the preview.
        runOnUiThread {
            AppMethodBeat.i(97183)
            when(message){
                is ShufflingRoomRemoveAnchorMessage -> hostActivity()?.finish()
                else ->{
                    roundRoomPreview?.onRoomMessage(message)
                }
            }
            AppMethodBeat.o(97183)
        }
        AppMethodBeat.o(97194)
    }

    fun showTopView(show: Boolean) {
        AppMethodBeat.i(97192)
        // INVISIBLE rather than GONE keeps the container's layout space while it is hidden.
        if(show) parentView?.visibility = View.VISIBLE else parentView?.visibility = View.INVISIBLE
        AppMethodBeat.o(97192)
    }

}
