/*
 * Handles the live room's camera settings page. Click events from that page can open the beauty
 * panel, flip or mirror the camera through the room's video plugin, open the sticker list, or set
 * whether the camera is pushed in a multi-link session. For stickers, the code fetches the
 * material list, marks the current sticker, and shows a dialog whose picks go to a lazily created
 * load tool. That tool's bridge applies stickers to the video plugin, and its callbacks mark items
 * loaded or failed on the latest dialog. Link-mode messages from the owner update the shared
 * MultiLinkData and may stop the camera push. Most methods first ask PatchDispatcher and skip
 * their body when it reports the call as supported.
 */
package com.ixrovio.live.liveroom.corecontainer.preview

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.MultiLinkSwitchLinkModeMsg
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.beauty.dialog.BeautyDialogFactory
import com.ixrovio.beauty.dialog.preload.PreloadDialog
import com.ixrovio.beauty.utils.PreloadManager
import com.ixrovio.beauty.utils.SorakaUtil
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.livecommon.api.LiveCommonOldApi
import com.ixrovio.streaming.data.bean.FaceUData
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.livecommon.preview.CameraPreviewDialog
import com.ixrovio.livecommon.preview.CameraPreviewUtils
import com.ixrovio.livecommon.sticker.LcFaceUDialog
import com.ixrovio.livecommon.sticker.LcFaceULoadTool
import com.ixrovio.livecommon.sticker.LcStickerManager
import com.ixrovio.livecommon.util.ILcStickerBridge
import com.ixrovio.livecommon.util.LcHardWareCheckTool
import com.ixrovio.livecommon.util.LcStringUtils
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.sona.plugin.VideoPlayerPlugin

/**
 * @description: 直播间摄像头设置功能
 */
class LiveDialogCameraPreviewComponent : LiveComponent() {

    /**
     * Replaced each time the sticker list loads successfully, and null before the first load; the
     * load tool's callbacks mark items only on whichever dialog is stored here at that moment.
     */
    private var faceUDialog: LcFaceUDialog? = null
    /**
     * Created only through the faceLoadTool getter; onDestroy releases it only if it was ever
     * created.
     */
    private var faceULoadTool: LcFaceULoadTool? = null

    /**
     * Builds the tool on first access through initFaceTool and returns the same instance
     * afterwards, unless the dispatcher supplies a result, in which case that result is returned
     * instead.
     */
    private val faceLoadTool: LcFaceULoadTool?
        get() {
            val patchProxyResult =
                PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 4831, 5)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as LcFaceULoadTool?
            }
            AppMethodBeat.i(67469)
            if (faceULoadTool == null) {
                initFaceTool()
            }
            val lcFaceULoadTool = faceULoadTool
            AppMethodBeat.o(67469)
            return lcFaceULoadTool
        }

    /**
     * Looked up again on every access rather than cached, so it follows the current sona room; it
     * is null whenever IMSdk has no sonaRoom.
     */
    private val videoPlugin: VideoPlayerPlugin?
        get() {
            val patchProxyResult =
                PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 4831, 4)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as VideoPlayerPlugin?
            }
            AppMethodBeat.i(67467)
            val videoPlayerPlugin: VideoPlayerPlugin?
            val sonaRoom = IMSdk.instance.sonaRoom
            videoPlayerPlugin =
                sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)
            AppMethodBeat.o(67467)
            return videoPlayerPlugin
        }

    /**
     * Wires the load tool in two directions: its bridge pushes chosen stickers to the video plugin
     * and records them on CameraPreviewDialog, and its callback relays per-item load results to
     * faceUDialog.
     */
    private fun initFaceTool() {
        if(PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 4831, 6).isSupported) {
            return
        }

        AppMethodBeat.i(67471)
        faceULoadTool = LcFaceULoadTool(object : ILcStickerBridge {
            override fun sendSticker(sticker: String?, type: Int, stickerId: Long?) {
                if(PatchDispatcher.dispatch(arrayOf(sticker, type, stickerId), this, false, 4824, 0).isSupported) {
                    return
                }

                AppMethodBeat.i(66470)
                // The sticker is passed to the plugin even when null or empty; only the report
                // below is guarded.
                videoPlugin?.setSticker(sticker, type)
                // Stored on CameraPreviewDialog's shared fields, so the last sticker and tab
                // outlive this component instance.
                CameraPreviewDialog.sourceTag = sticker
                CameraPreviewDialog.tabIndex = type
                // The sticker is reported only when its text is non-empty and an id is given, so
                // calls with no id never reach SorakaUtil.
                if (!TextUtils.isEmpty(sticker) && stickerId != null) {
                    SorakaUtil.reportSticker("1", stickerId.toString())
                }
                AppMethodBeat.o(66470)
            }
        }).apply {
            stickerCallback = (object : LcFaceULoadTool.ToShowStickerInterface {
                override fun onLoadFailed(id: Long, fileMd5: String?) {
                    if(PatchDispatcher.dispatch(arrayOf(id, fileMd5), this, false, 4825, 1).isSupported) {
                        return
                    }

                    AppMethodBeat.i(67430)
                    faceUDialog?.markLoadFailed(id, fileMd5)
                    AppMethodBeat.o(67430)
                }

                // Progress is ignored here; the dialog only hears about a finished load or a
                // failed one.
                override fun onProgress(id: Long, percent: Int, fileMd5: String?) {

                }

                override fun onReady(id: Long, fileMd5: String?) {
                    if (PatchDispatcher.dispatch(arrayOf(id, fileMd5), this, false, 4825, 0).isSupported) {
                        return
                    }

                    AppMethodBeat.i(67428)
                    faceUDialog?.markLoaded(id, fileMd5)
                    AppMethodBeat.o(67428)
                }
            })
        }
        AppMethodBeat.o(67471)
    }

    /**
     * The trailing lambda calls showFaceBeauty again with the same flag, which builds and shows a
     * new panel. If there is no fragment manager, the panel is created but never shown.
     */
    private fun showFaceBeauty(usePriPush: Boolean) {
        if(PatchDispatcher.dispatch(arrayOf(usePriPush), this, false, 4831, 8).isSupported)return;

        AppMethodBeat.i(67475)
        val proDialog = BeautyDialogFactory.createProPanelDialog(
            wrapBeautyListener(videoPlugin?.getBeautyControlListener()),
            true
        ) {
            if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 4828, 0).isSupported) return@createProPanelDialog;
            AppMethodBeat.i(67448)
            showFaceBeauty(usePriPush)
            AppMethodBeat.o(67448)
        }
        currentFragmentManager?.let {
            proDialog.show(it)
        }
        AppMethodBeat.o(67475)
    }

    /**
     * Checks the camera permission first. Without it, the method shows a toast and returns, and no
     * material request is made.
     */
    private fun showFaceUDialog() {
        if(PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 4831, 9).isSupported) return;

        AppMethodBeat.i(67477)
        val hasPermission = LcHardWareCheckTool.hasCameraPermission(currentActivity)
        if (!hasPermission) {
            LuxToast.showIconToast("请先开启摄像头")
            AppMethodBeat.o(67477)
            return
        }

        val subscribe = LiveCommonOldApi.getFaceUMaterialList()
            .subscribeWith(object : XxqResultSubscriber<ArrayList<FaceUData>?>() {
                override fun onSuccesses(model: ArrayList<FaceUData>?) {
                    if(PatchDispatcher.dispatch(arrayOf(model), this, false, 4830, 0).isSupported) return;

                    AppMethodBeat.i(67456)
                    super.onSuccesses(model)
                    // An item is marked selected only when its id equals the current sticker
                    // pair's first value and the base name of its material equals the pair's
                    // second value; for example, id 12 with a different base name stays
                    // unselected.
                    model?.let { ms ->
                        val currentSticker = faceLoadTool?.getCurrentSticker()
                        ms.forEach {
                            val path = LcStringUtils.getBaseName(it.material)
                            if (currentSticker?.first == it.id && currentSticker.second == path) {
                                it.isSelect = true
                            }
                        }
                        // Download states are applied to the list before the dialog is built from
                        // it, so the dialog opens with them in place.
                        faceLoadTool?.updateDownloadStates(ms)
                        // Each successful fetch overwrites the previous dialog reference, so load
                        // callbacks from earlier picks update this new dialog.
                        faceUDialog = LcFaceUDialog.newInstance(
                            ms,
                            true,
                            object : LcFaceUDialog.CallBackListener {
                                override fun onItemSelected(data: FaceUData?) {
                                    if(PatchDispatcher.dispatch(arrayOf(data), this, false, 4829, 0).isSupported) {
                                        return
                                    }

                                    AppMethodBeat.i(67452)
                                    data?.let {
                                        // A null material is passed to loadAndShow as an empty
                                        // string rather than skipped.
                                        faceLoadTool?.loadAndShow(it.id, it.material ?: "")
                                    }
                                    AppMethodBeat.o(67452)
                                }

                                override fun onItemDeselected(data: FaceUData?) {
                                    if(PatchDispatcher.dispatch(arrayOf(data), this, false, 4829, 1).isSupported) {
                                        return
                                    }

                                    AppMethodBeat.i(67453)
                                    // The only difference between the two branches is the flag
                                    // passed to reset, chosen by LcStickerManager.isStickerFree().
                                    if (LcStickerManager.isStickerFree()) {
                                        faceLoadTool?.reset(true)
                                    } else {
                                        faceLoadTool?.reset(false)
                                    }
                                    AppMethodBeat.o(67453)
                                }
                            })
                        currentFragmentManager?.let {
                            faceUDialog?.show(it)
                        }
                    }
                    AppMethodBeat.o(67456)
                }
            })
        addToComposite(subscribe)
        AppMethodBeat.o(67477)
    }

    /**
     * 是否开启多人连麦摄像头，切换推流
     */
    private fun switchPushType(isOpenCamera: Boolean) {
        // If no MultiLinkData can be acquired, the call changes nothing.
        if(PatchDispatcher.dispatch(arrayOf(isOpenCamera), this, false, 4831, 2).isSupported) {
            return
        }

        AppMethodBeat.i(67465)
        acquire(MultiLinkData::class.java)?.openCamera = isOpenCamera
        AppMethodBeat.o(67465)
    }

    override fun onCreate() {
        if(PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 4831, 0).isSupported) return;

        AppMethodBeat.i(67462)
        super.onCreate()
        // Starts the async preload early, so a later sticker click has a chance to find it already
        // finished.
        PreloadManager.startLoadAsync()
        AppMethodBeat.o(67462)
    }

    override fun onDestroy() {

        if(PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 4831, 7).isSupported) return

        AppMethodBeat.i(67472)
        // Uses the field, not the faceLoadTool getter, so a tool is not created just to be
        // released.
        faceULoadTool?.release()
        super.onDestroy()
        AppMethodBeat.o(67472)
    }

    /**
     * Click events are routed by their clickKey string, and any key not listed here is ignored.
     * The page-destroy event clears the shared camera flag and resets the sticker tool.
     */
    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 4831, 3).isSupported) {
            return
        }

        AppMethodBeat.i(67466)
        super.onReceiveEvent(event)
        if (event is LiveEvent.OpenCamPageClickEvent) {
            // The "美颜" branch casts extraData straight to a non-null Boolean, so that event must
            // carry a Boolean there or the cast throws.
            when (event.clickKey) {
                "美颜" -> showFaceBeauty(event.extraData as Boolean)
                "翻转" -> videoPlugin?.switchCamera()
                "屏幕镜像" ->  videoPlugin?.let { it.toggleMirrorMode() }
                "道具贴纸" -> {
                    // When preloading has not finished, this click only shows a PreloadDialog and
                    // does not open the sticker list.
                    PreloadManager
                        .isPreloadedAsync { preloaded: Boolean ->
                            if(PatchDispatcher.dispatch(arrayOf(preloaded), this, false, 4826, 0).isSupported) return@isPreloadedAsync;

                            AppMethodBeat.i(67439)
                            if (!preloaded) {
                                //等待加载
                                currentFragmentManager?.let { fm ->
                                    PreloadDialog.newInstance(null).show(fm)
                                }
                            } else {
                                //直接显示
                                showFaceUDialog()
                            }
                            AppMethodBeat.o(67439)
                        }
                }
                "开启摄像头" -> {
                    // The push flag comes from CameraPreviewUtils.canOpenCamera() rather than from
                    // the event itself.
                    switchPushType(CameraPreviewUtils.canOpenCamera())
                }
            }
        } else if (event is LiveEvent.OpenCamPageDestroyEvent) {
            //关闭摄像头
            CameraPreviewDialog.camOpened = false
            // This goes through the getter, so the load tool is created here if it did not exist
            // yet.
            faceLoadTool?.reset(false)
        }

        AppMethodBeat.o(67466)
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        if(PatchDispatcher.dispatch(arrayOf(message), this, false, 4831, 1).isSupported) {
            return
        }

        AppMethodBeat.i(67463)
        super.onReceiveMsg(message)
        // The whole handling runs on the UI thread because it shows toasts and changes the shared
        // MultiLinkData.
        runOnUiThread {
            if(PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 4827, 0).isSupported) return@runOnUiThread;

            AppMethodBeat.i(67443)
            if (message is MultiLinkSwitchLinkModeMsg) {
                // When isAll is true, the owner's mode applies to everyone and is stored as
                // ownerSetLinkMode, with a null linkMode stored as 0. Otherwise the message
                // targets this user only, and ownerLimitMe becomes true only when linkMode is 1.
                if (message.isAll) {
                    acquire(MultiLinkData::class.java)?.run {
                        ownerSetLinkMode = message.linkMode ?: 0
                    }
                    LuxToast.showIconToast(
                        if (message.linkMode == 0) "房主已切换成视频连麦" else "房主已切换成语音连麦"
                    )
                } else {
                    acquire(MultiLinkData::class.java)?.run {
                        this.ownerLimitMe = message.linkMode == 1
                    }
                    LuxToast.showIconToast(
                        if (message.linkMode == 1) "房主已关闭你的视频画面" else "房主已允许开启摄像头"
                    )
                }
                // This runs after either branch: linkMode 1 while the camera is open turns the
                // push off and posts CloseCameraEvent. booleanOrFalse makes a missing
                // MultiLinkData count as closed.
                if (message.linkMode == 1 && acquire(MultiLinkData::class.java)?.isOpenCamera.booleanOrFalse) {
                    switchPushType(false)
                    postEvent(LiveEvent.CloseCameraEvent)
                }
            }
            AppMethodBeat.o(67443)
        }
        AppMethodBeat.o(67463)
    }

}
