/*
 * Handles a tap on an operation panel entry by index: 1 turns the camera off or, through a preload
 * check and a camera preview dialog, turns it on; 2 toggles the microphone; 3 leaves the
 * multi-link session unless a PK game is running. The camera, mic and PK flags are captured at
 * construction, so the panel acts on those values and not on live state. Opening the camera runs
 * through callbacks: PreloadManager answers in a lambda, and the preview dialog gets a bridge that
 * drives the component's video plugin and a listener that reconciles camera state when the dialog
 * is destroyed. Only after both are set is the dialog shown. Every method and lambda first offers
 * the call to PatchDispatcher and skips its own body when the dispatch reports it supported.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.beauty.dialog.preload.PreloadDialog
import com.ixrovio.beauty.utils.PreloadManager
import com.ixrovio.beauty.utils.SorakaUtil
import com.ixrovio.live.liveroom.corecontainer.preview.moveViewTo
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.livecommon.preview.CameraPreviewDialog
import com.ixrovio.livecommon.preview.CameraPreviewUtils
import com.ixrovio.livecommon.sticker.LcStickerManager
import com.ixrovio.livecommon.util.LcOpenCamDefaultImpl
import com.mivomex.common.view.BaseBottomSheetFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toast.LuxToast

/**
 * The flags record state when the panel was built: isOpenCamera chooses between off and on for
 * index 1, openMic goes straight to toggleMic, and hasPKGame blocks exit for index 3.
 */
internal class OperationPanelCallback(
    private val component: LiveMultiLinkUpMicComponent,
    private val isOpenCamera: Boolean,
    private val openMic: Boolean,
    private val hasPKGame: Boolean,
) :
    (Int) -> Unit {
    /**
     * index comes from the panel. Values other than 1, 2 and 3 match no branch, so only the trace
     * markers run.
     */
    override fun invoke(index: Int) {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf(index),
            this, false, 5545, 0
        )
        if (patchResult.isSupported) {
            return
        }
        // AppMethodBeat.i and o with the same number bracket the body. The dispatch check and its
        // early return come before either call.
        AppMethodBeat.i(90095)

        when (index) {
            1 -> {
                //开关摄像头
                if (isOpenCamera) {
                    // Turning the camera off writes false into the shared MultiLinkData before
                    // switchOpenCamera runs. If the component holds no MultiLinkData, the write is
                    // skipped but the switch still happens.
                    val multiLinkData = component.acquire(MultiLinkData::class.java)
                    multiLinkData?.openCamera = false
                    component.switchOpenCamera(false)
                } else {
                    //打开摄像头前先确认美颜资源已预加载
                    PreloadManager.isPreloadedAsync3 { needPreload ->
                        val lcTransparentActivityResult = PatchDispatcher.dispatch(
                            arrayOf(needPreload),
                            this,
                            false,
                            5544,
                            0
                        )
                        // Inside this lambda, this still refers to the OperationPanelCallback, so
                        // the dispatch is keyed on the panel instance. A supported dispatch ends
                        // only this lambda.
                        if (lcTransparentActivityResult.isSupported) {
                            return@isPreloadedAsync3
                        } else {
                            // Marker 90090 is closed by the o call after the if/else, so both
                            // branches close it.
                            AppMethodBeat.i(90090)
                            //如果尚未缓存美颜资源包,则优先下载资源
                            if (!needPreload) {
                                // When the callback passes false, the preload dialog is shown
                                // instead of the camera preview, and the camera is not opened on
                                // this tap. With no current fragment manager, nothing is shown at
                                // all.
                                val fragmentManager = component.currentFragmentManager
                                if (fragmentManager != null) {
                                    PreloadDialog.newInstance(null).show(fragmentManager)
                                }
                            } else {
                                // When canOpenCamera returns false, this tap does nothing further.
                                if (CameraPreviewUtils.canOpenCamera()) {
                                    // Every button click in the preview is forwarded to the
                                    // component as an OpenCamPageClickEvent carrying the key and
                                    // bundle. Handling is left to whoever subscribes to that
                                    // event.
                                    val cameraPreviewDialog =
                                        CameraPreviewDialog.newInstance { btnKey, bundle ->
                                            val lcTransparentActivityResult = PatchDispatcher.dispatch(
                                                arrayOf(btnKey, bundle),
                                                this,
                                                false,
                                                5543,
                                                0
                                            )
                                            if (lcTransparentActivityResult.isSupported) {
                                                return@newInstance
                                            } else {
                                                AppMethodBeat.i(90084)

                                                component.postEvent(
                                                    LiveEvent.OpenCamPageClickEvent(
                                                        btnKey,
                                                        bundle
                                                    )
                                                )
                                                AppMethodBeat.o(90084)
                                            }
                                        }
                                    // The bridge lets the preview dialog drive the component's
                                    // video plugin: start starts the camera, stop resets the
                                    // video, and attachView moves the plugin's view into the
                                    // dialog's container. Each of them does nothing to the plugin
                                    // when getVideoPlugin returns null.
                                    cameraPreviewDialog.setSonaBridge(object :
                                        LcOpenCamDefaultImpl() {

                                        override fun start() {
                                            // Here this is the anonymous bridge object, so the
                                            // dispatch is keyed on it. start, stop and attachView
                                            // share the first number and differ only in the last
                                            // argument: 0, 2 and 1.
                                            val lcTransparentActivityResult = PatchDispatcher.dispatch(
                                                arrayOf(),
                                                this,
                                                false,
                                                5541,
                                                0
                                            )
                                            if (lcTransparentActivityResult.isSupported) {
                                                return
                                            } else {
                                                AppMethodBeat.i(90068)

                                                component.getVideoPlugin()?.startCamera()
                                                AppMethodBeat.o(90068)
                                            }
                                        }

                                        override fun stop() {
                                            val lcTransparentActivityResult = PatchDispatcher.dispatch(
                                                arrayOf(),
                                                this,
                                                false,
                                                5541,
                                                2
                                            )
                                            if (lcTransparentActivityResult.isSupported) {
                                                return
                                            } else {
                                                AppMethodBeat.i(90072)

                                                component.getVideoPlugin()?.let {
                                                    it.resetVideo()
                                                }
                                                AppMethodBeat.o(90072)
                                            }
                                        }

                                        override fun attachView(parentView: ViewGroup?) {
                                            val lcTransparentActivityResult = PatchDispatcher.dispatch(
                                                arrayOf(parentView),
                                                this,
                                                false,
                                                5541,
                                                1
                                            )
                                            if (lcTransparentActivityResult.isSupported) {
                                                return
                                            } else {
                                                AppMethodBeat.i(90070)

                                                component.getVideoPlugin()?.let {
                                                    // parentView is passed to moveViewTo as received,
                                                    // including null.
                                                    moveViewTo(it, parentView)
                                                }
                                                // The preview type is recorded even when there is no
                                                // video plugin and no view was moved.
                                                SorakaUtil.recordPreviewType("1")
                                                AppMethodBeat.o(90070)
                                            }
                                        }

                                    })
                                    cameraPreviewDialog.setDialogListener(object :
                                        BaseBottomSheetFragment.DialogListener {

                                        override fun onDestroy() {
                                            val lcTransparentActivityResult = PatchDispatcher.dispatch(
                                                arrayOf(),
                                                this,
                                                false,
                                                5542,
                                                0
                                            )
                                            if (lcTransparentActivityResult.isSupported) {
                                                return
                                            } else {
                                                AppMethodBeat.i(90077)

                                                // On destroy, the camera flag captured at
                                                // construction is compared with the current
                                                // MultiLinkData value, and a missing value counts as
                                                // false. Example: the panel was built with
                                                // isOpenCamera false and MultiLinkData now says
                                                // true, so switchOpenCamera(true) runs. If the two
                                                // still match, the preview's source tag, tab index
                                                // and sticker state are reset instead.
                                                val multiLinkData =
                                                    component.acquire(MultiLinkData::class.java)
                                                val userCameraStatus =
                                                    multiLinkData?.isOpenCamera.booleanOrFalse()
                                                if (isOpenCamera != userCameraStatus) {
                                                    component.switchOpenCamera(userCameraStatus)
                                                } else {
                                                    // This reset runs only when the camera state is
                                                    // unchanged. After a switch, the source tag, tab
                                                    // index and stickers keep their values.
                                                    CameraPreviewDialog.setSourceTag("")
                                                    CameraPreviewDialog.setTabIndex(0)
                                                    LcStickerManager.resetState()
                                                }
                                                //通知component页面销毁
                                                component.postEvent(LiveEvent.OpenCamPageDestroyEvent)
                                                AppMethodBeat.o(90077)
                                            }
                                        }

                                    })
                                    // The bridge and listener are set before show, so they are in
                                    // place once the dialog is on screen. With no current fragment
                                    // manager, the configured dialog is dropped without being
                                    // shown.
                                    val fragmentManager = component.currentFragmentManager
                                    if (fragmentManager != null) {
                                        cameraPreviewDialog.show(fragmentManager)
                                    }
                                }
                            }
                            AppMethodBeat.o(90090)
                        }
                    }
                }
            }
            2 -> {
                // openMic is the value captured at construction and is passed unchanged; how
                // toggleMic reads it is up to the component.
                component.toggleMic(openMic)
            }
            3 -> {
                // A running PK game blocks leaving: the user only sees a toast, and
                // exitMultiLinkAlert is not called.
                if (hasPKGame) {
                    LuxToast.showText("PK中不可退出连麦")
                } else {
                    component.exitMultiLinkAlert()
                }
            }
        }
        // Reached for every index, including unknown ones, but not when the dispatcher handled the
        // call.
        AppMethodBeat.o(90095)
    }

}
