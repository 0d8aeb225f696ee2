/*
 * Drives the camera-preview controls of a streaming room. Preview-page click events toggle
 * mirroring, switch camera, open a beauty panel or a face-sticker dialog, or set the camera flag
 * in the shared MultiLinkData. Stickers load through a lazily built LcFaceULoadTool whose
 * callbacks report results to whichever LcFaceUDialog is currently stored in faceUDialog.
 * Link-mode room messages update MultiLinkData and LinkMultiModel, show a toast, push SEI state
 * for room-wide switches, and force the camera off when audio mode applies. The load tool is
 * released before the parent's onDestroy runs.
 */
package com.ixrovio.streaming.room.previewcontainer.room

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.MultiLinkSwitchLinkModeMsg
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.beauty.dialog.BeautyDialogFactory
import com.ixrovio.beauty.utils.SorakaUtil
import com.ixrovio.live.liveroom.common.data.bean.LinkMultiModel
import com.ixrovio.livecommon.api.LiveCommonOldApi
import com.ixrovio.streaming.data.bean.FaceUData
import com.ixrovio.livecommon.link.entity.LinkModel
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.livecommon.preview.CameraPreviewDialog
import com.ixrovio.livecommon.preview.CameraPreviewUtils
import com.ixrovio.livecommon.sticker.LcFaceUDialog
import com.ixrovio.livecommon.sticker.LcFaceULoadTool
import com.ixrovio.livecommon.util.ILcStickerBridge
import com.ixrovio.livecommon.util.LcHardWareCheckTool
import com.ixrovio.livecommon.util.LcStringUtils
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.SonaSingleton
import com.ixrovio.streaming.room.StmComponent
import com.ixrovio.streaming.room.StmRoomDriver
import com.ixrovio.streaming.room.StmStickerManager
import com.ixrovio.streaming.room.gamecontainer.multilink.StmMultiLinkSEIDispatch
import com.ixrovio.streaming.room.gamecontainer.multilink.view.StmMultiLinkView
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toast.LuxToast

class StmDialogCameraPreviewComponent : StmComponent() {

    /**
     * The SEI dispatcher is created only on the first room-wide link-mode switch, the only place
     * it is read.
     */
    private val multiLinkSEIDispatcherLazy = lazy { StmMultiLinkSEIDispatch() }

    private val multiLinkSEIDispatcher: StmMultiLinkSEIDispatch
        get() = multiLinkSEIDispatcherLazy.value

    /**
     * 加载人脸贴纸资源工具类
     */
    private var faceULoadTool: LcFaceULoadTool? = null

    // 首次使用时才初始化贴纸加载工具
    private val faceLoadTool: LcFaceULoadTool?
        get() {
            // Because creation happens in the getter, any access builds the tool if it does not
            // exist yet, including the reset on page destroy.
            if (faceULoadTool == null) {
                initFaceTool()
            }
            return faceULoadTool
        }

    private var faceUDialog: LcFaceUDialog? = null

    private val multiLinkView: StmMultiLinkView?
        get() {
            // The view is looked up again on each access; when the container is missing or is not
            // a StmMultiLinkView, this yields null and seat updates are skipped.
            val multiLinkView = getView<android.view.View>(R.id.multiLinkViewContainer)
            return multiLinkView as? StmMultiLinkView
        }

    private fun initFaceTool() {
        // Applies the chosen sticker to the stream and records its tag and tab type on
        // CameraPreviewDialog's shared fields.
        faceULoadTool = LcFaceULoadTool(object : ILcStickerBridge {
            override fun sendSticker(tag: String?, type: Int, stickerId: Long?) {
                SonaSingleton.applySticker(tag, type)
                CameraPreviewDialog.sourceTag = tag
                CameraPreviewDialog.tabIndex = type
                // Usage is reported only when both a non-empty tag and an id are present.
                if (!TextUtils.isEmpty(tag)
                        && null != stickerId) {
                    SorakaUtil.reportStickerUse("2", stickerId.toString())
                }
            }
        })
        faceULoadTool?.stickerCallback = object : LcFaceULoadTool.ToShowStickerInterface {

            override fun onReady(type: Long, material: String?) {
                // If no dialog has been shown yet, ready and failure marks are dropped.
                faceUDialog?.markLoaded(type, material)
            }

            override fun onProgress(type: Long, progress: Int, material: String?) {}

            override fun onLoadFailed(type: Long, material: String?) {
                faceUDialog?.markLoadFailed(type, material)
            }
        }
    }

    /**
     * The panel's reopen callback calls this method again with the same flag, so a fresh panel is
     * built each time.
     */
    private fun showFaceBeauty(usePriPush: Boolean) {
        val panel = BeautyDialogFactory.createProPanelDialog(SonaSingleton.delegate?.createBeautyControlListener(),
                true
        ) {
            showFaceBeauty(usePriPush)
        }
        panel.setDialogListener(object : BaseDialogFragment.DialogListener {
            override fun onInitialized() {
                // Before the room is created, the preview top bar is hidden while the panel is
                // open and shown again on destroy. Inside a created room, usePriPush instead turns
                // privacy voice on for the panel's lifetime and off afterwards.
                if (!StmRoomDriver.instance.created) {
                    postEvent(LiveEvent.StmShowHidePreTopEvent(false))
                } else if (usePriPush) {
                    SonaSingleton.updatePrivacyVoice(true)
                }
            }

            override fun onDestroy() {
                if (!StmRoomDriver.instance.created) {
                    postEvent(LiveEvent.StmShowHidePreTopEvent(true))
                } else if (usePriPush) {
                    SonaSingleton.updatePrivacyVoice(false)
                }
            }
        })
        showOnStmActivity(panel)
    }

    private fun showFaceUDialog() {
        // Without camera permission, no material list is requested.
        if (!LcHardWareCheckTool.hasCameraPermission(hostActivity())) {
            ToastUtil.showToast("请先开启摄像头")
            return
        }
        addToComposite(LiveCommonOldApi.getFaceUMaterialList().subscribeWith(object : XxqResultSubscriber<ArrayList<FaceUData>?>() {
            override fun onSuccesses(data: ArrayList<FaceUData>?) {
                super.onSuccesses(data)
                if (data != null) {
                    // An item is marked selected only when its id and its normalized material name
                    // both equal the current sticker pair. A matching id with a different material
                    // stays unselected.
                    val currentSticker = faceLoadTool?.getCurrentSticker()
                    for (faceUData in data) {
                        val normalize = LcStringUtils.getBaseName(faceUData.material)
                        if (currentSticker != null
                                && currentSticker.first == faceUData.id
                                && currentSticker.second == normalize
                        ) {
                            faceUData.isSelect = true
                        }
                    }
                    // Download states are applied to the list before the dialog is built from it.
                    faceLoadTool?.updateDownloadStates(data)
                    // Each successful fetch replaces faceUDialog with a new instance, so later
                    // load callbacks target the newest dialog.
                    faceUDialog = LcFaceUDialog.newInstance(data, true,
                        object : LcFaceUDialog.CallBackListener {
                            override fun onItemSelected(data: FaceUData?) {
                                data?.run {
                                    // A null material is passed on as an empty string.
                                    faceLoadTool?.loadAndShow(id, material ?: "")
                                }
                            }

                            override fun onItemDeselected(data: FaceUData?) {
                                // Whether the current sticker is a prop sticker decides the
                                // argument given to reset.
                                if (StmStickerManager.isPropSticker()) {
                                    faceLoadTool?.reset(true)
                                } else {
                                    faceLoadTool?.reset(false)
                                }
                            }
                        })
                    faceUDialog?.let {
                        it.setDialogListener(object : BaseDialogFragment.DialogListener {
                            override fun onInitialized() {
                                // Only before the room exists does this dialog hide the top bar
                                // and later restore it.
                                if (!StmRoomDriver.instance.created) {
                                    postEvent(LiveEvent.StmShowHidePreTopEvent(false))
                                }
                            }

                            override fun onDestroy() {
                                if (!StmRoomDriver.instance.created) {
                                    postEvent(LiveEvent.StmShowHidePreTopEvent(true))
                                }
                            }
                        })
                    }
                    faceUDialog?.run {
                        showOnStmActivity(this)
                    }
                }
            }
        }))
    }

    //点击显示/隐藏画面
    private fun switchPushType(isOpenCamera: Boolean) {
        // If no MultiLinkData is available, nothing is changed.
        acquire(MultiLinkData::class.java)?.openCamera = isOpenCamera
    }

    override fun onReceiveEvent(event: LiveEvent) {
        super.onReceiveEvent(event)
        when (event) {
            is LiveEvent.OpenCamPageClickEvent -> {
                // For the mirror and beauty keys, extraData is cast to Boolean, so a non-Boolean
                // value throws ClassCastException.
                when (event.clickKey) {
                    "屏幕镜像" -> SonaSingleton.toggleMirror(event.extraData as Boolean)
                    "翻转" -> SonaSingleton.scheduleCameraSwitch()
                    "美颜" -> showFaceBeauty(event.extraData as Boolean)
                    "道具贴纸" -> showFaceUDialog()
                    "开启摄像头" -> {
                        // The new camera state comes from CameraPreviewUtils.canOpenCamera, not
                        // from the event.
                        switchPushType(CameraPreviewUtils.canOpenCamera())// 设置开启或关闭摄像头
                    }
                }
            }
            is LiveEvent.OpenCamPageDestroyEvent -> {
                // Closing the page clears the opened flag and resets any sticker with false.
                CameraPreviewDialog.camOpened = false
                faceLoadTool?.reset(false)
            }
        }
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        if (message is MultiLinkSwitchLinkModeMsg) {
            // Work is moved to the UI thread because it changes views and shows toasts.
            runOnUiThread {
                // isAll separates a room-wide mode switch from a limit aimed at this user only.
                if (message.isAll) {
                    // A missing linkMode is stored as 0.
                    acquire(MultiLinkData::class.java)?.ownerSetLinkMode = message.linkMode ?: 0
                    if (message.linkMode == 1) {// 如果是音频连麦的话，则把所有的视频画面关闭
                        val multiModeData = acquire(LinkMultiModel::class.java)
                        multiModeData?.run {
                            // For mode 1, every seat model is set to mode 1 and its seat view is
                            // switched to audio.
                            multiModeData.multiLinkSeatModels?.forEach {
                                it.linkMode = 1
                                multiLinkView?.setLinkMode(it.seatNumber, LinkModel.AUDIO.linkModel)
                            }
                        }
                        LuxToast.showIconToast("房主已切换成语音连麦")
                    } else {
                        LuxToast.showIconToast("房主已切换成视频连麦")
                    }
                    // After any room-wide switch, the new state is pushed through SEI, whichever
                    // mode was chosen.
                    multiLinkSEIDispatcher.pushMultiLinkState()
                } else {
                    // For a per-user message, ownerLimitMe becomes true only for mode 1; any other
                    // value lifts the limit.
                    acquire(MultiLinkData::class.java)?.ownerLimitMe = message.linkMode == 1
                    LuxToast.showIconToast(if (message.linkMode == 1) {
                        "房主已关闭你的视频画面"
                    } else {
                        "房主已允许开启摄像头"
                    })
                }
                // In both branches, mode 1 with the camera open turns the flag off and posts
                // CloseCameraEvent. booleanOrFalse treats missing data as a closed camera, so
                // nothing happens then.
                if (message.linkMode == 1 && (acquire(MultiLinkData::class.java)?.isOpenCamera).booleanOrFalse()) {
                    switchPushType(false)
                    postEvent(LiveEvent.CloseCameraEvent)
                }
            }
        }
    }

    override fun onDestroy() {
        // Release runs only if the tool was ever built.
        faceULoadTool?.run {
            release()
        }
        super.onDestroy()
    }
}
