/*
 * Handles the three operation codes from the multi-link bottom control dialog: 1 toggles the
 * camera, 2 flips the private-push state, and 3 leaves the link. The camera state and PK flag are
 * fixed when the action is constructed, so an instance acts on those captured values rather than
 * reading them again. Opening the camera goes through a preview dialog, and its button clicks are
 * reposted to the component as live events.
 */
package com.ixrovio.streaming.room.gamecontainer.multilink

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.livecommon.preview.CameraPreviewDialog
import com.ixrovio.livecommon.preview.CameraPreviewUtils
import com.ixrovio.streaming.common.tools.StmLcOpenCamImpl
import com.ixrovio.streaming.room.SonaSingleton
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toast.LuxToast

/**
 * isOpenCamera picks the code 1 branch: true closes the camera and false starts the open flow.
 * hasPKGame blocks the exit under code 3.
 */
internal class BottomControlDialogAction(
    internal val component: StmMultiLinkComponent,
    internal val isOpenCamera: Boolean,
    private val hasPKGame: Boolean,
) : (Int) -> Unit {
    override fun invoke(operaType: Int) {
        // The body runs only when the dispatch result is not supported; otherwise invoke returns
        // without acting. The i/o calls that share a number must stay paired around the body.
        if (!PatchDispatcher.dispatch(arrayOf<Any>(operaType), this, false, 2309, 0).isSupported) {
            AppMethodBeat.i(93916)
            when (operaType) {
                1 -> {
                    if (isOpenCamera) {
                        // The stored flag is cleared before the switch. If no MultiLinkData is
                        // held, that step is skipped silently, but the switch still runs.
                        component.acquire(MultiLinkData::class.java)?.openCamera = false
                        component.switchOpenCamera(false)
                    } else {
                        if (component.isAudioLinkType) {
                            LuxToast.showIconToast("语音连麦模式下无法开启摄像头")
                        } else {
                            // If this check fails, nothing happens and no toast is shown.
                            if (CameraPreviewUtils.canOpenCamera()) {
                                // Each button key and mirror flag from the preview is forwarded
                                // unchanged as an OpenCamPageClickEvent, and the component does
                                // the actual opening.
                                val cameraPreviewDialog = CameraPreviewDialog.newInstance { btnKey, mirror ->
                                    if (!PatchDispatcher.dispatch(
                                            arrayOf<Any?>(btnKey, mirror),
                                            this,
                                            false,
                                            2308,
                                            0
                                        ).isSupported
                                    ) {
                                        AppMethodBeat.i(93911)
                                        component.postEvent(
                                            LiveEvent.OpenCamPageClickEvent(
                                                btnKey,
                                                mirror
                                            )
                                        )
                                        AppMethodBeat.o(93911)
                                    }
                                }
                                cameraPreviewDialog.setOpenCamBridge(StmLcOpenCamImpl())
                                cameraPreviewDialog.setDialogListener(
                                    BottomControlDialogListener(
                                        this
                                    )
                                )
                                // Without a fragment manager, the dialog is built but never shown.
                                component.currentFragmentManager?.let {
                                    cameraPreviewDialog.show(
                                        it
                                    )
                                }
                            }
                        }
                    }
                }
                2 -> {
                    // While in privacy mode the mic gets opened again, otherwise it gets muted
                    val isPrivacy = SonaSingleton.audioVideoStatus.isPrivatePush
                    if (isPrivacy) {
                        ToastUtil.showToast("麦克风已开启")
                    } else {
                        ToastUtil.showToast("已闭麦\n观众不会听到你的声音")
                    }
                    // The new state is the opposite of the one just read: for example,
                    // isPrivatePush true leads to applyPrivacyVideo(false).
                    SonaSingleton.applyPrivacyVideo(!isPrivacy)
                }
                3 -> {
                    // While a PK game is running, the exit is refused with a toast and the link is
                    // kept.
                    if (hasPKGame) {
                        LuxToast.showIconToast("PK中不可退出连麦")
                    } else {
                        component.exitMultiLink()
                    }
                }
                else -> {}
            }
            AppMethodBeat.o(93916)
        }
    }
}
