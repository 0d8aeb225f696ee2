/*
 * Handles the end of the bottom link-control sheet by comparing the camera state saved in outer
 * with the current MultiLinkData. If the state changed, it switches the camera. Otherwise it
 * clears the camera preview and sticker selection state.
 */
package com.ixrovio.streaming.room.gamecontainer.multilink

import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.livecommon.preview.CameraPreviewDialog
import com.ixrovio.livecommon.sticker.LcStickerManager
import com.mivomex.common.view.BaseBottomSheetFragment

/**
 * 底部连麦操作栏弹框监听
 */
internal class BottomControlDialogListener(
    private val outer: BottomControlDialogAction
) : BaseBottomSheetFragment.DialogListener {

    override fun onDestroy() {

        val multiLinkData = outer.component.acquire(MultiLinkData::class.java)
        // Missing link data counts as camera closed.
        val nowOpen = multiLinkData?.isOpenCamera.booleanOrFalse()
        if (outer.isOpenCamera != nowOpen) {
            outer.component.switchOpenCamera(nowOpen)
        } else {
            //摄像头状态未变化，重置预览与贴纸选择状态
            CameraPreviewDialog.sourceTag = ""
            CameraPreviewDialog.tabIndex = 0
            LcStickerManager.resetState()
        }

        // Posted after either branch, so listeners always learn the page closed.
        outer.component.postEvent(LiveEvent.OpenCamPageDestroyEvent)
    }


}
