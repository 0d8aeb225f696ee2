/*
 * Helpers for the live-room preview. One moves the player's video view into a given container, and
 * one adapts an OnVideoBeautyControlListener to the OnBeautyControlListener interface. The third
 * toggles front-camera mirroring, keeping the mirror flag in CameraPreviewDialog.camOpened rather
 * than on the plugin, so the state survives across calls on any plugin instance.
 */
package com.ixrovio.live.liveroom.corecontainer.preview

import android.view.View
import android.view.ViewGroup

import com.ixrovio.beauty.OnBeautyControlListener
import com.ixrovio.beauty.bean.Node
import com.ixrovio.livecommon.preview.CameraPreviewDialog
import com.ixrovio.livecommon.sticker.LcStickerManager
import com.ixrovio.livecommon.sticker.StickerType
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.sona.component.video.OnVideoBeautyControlListener
import com.velvatra.sona.plugin.VideoPlayerPlugin

/* 直播间预览画面移到parentView中方法 */
fun VideoPlayerPlugin?.moveViewTo(parentView: ViewGroup?) {
    // A null receiver makes this null, so the function does nothing when the plugin is absent.
    var followVideoView: View? = this?.findPlugin(View::class.java)
    followVideoView?.let {
        it.parent?.let { viewParent ->
            val parent = viewParent as? ViewGroup
            // A View can have only one parent, so it must leave its old container before addView.
            // Clearing that whole container also drops any sibling views, not just the video view.
            parent?.removeAllViews()
        }
        // If parentView is null, the video view has already been detached above and stays
        // detached.
        parentView?.removeAllViews()
        parentView?.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}

/* 兼容美颜面板 */
@Suppress("unused")
fun wrapBeautyListener(beautyListener: OnVideoBeautyControlListener?): OnBeautyControlListener {
    // Each callback forwards its node or version argument to one listener method. A null listener
    // turns every callback into a no-op.
    return object : OnBeautyControlListener {

        override fun selectItem(itemNode: Node?) {
            beautyListener?.onItemChanged(itemNode)
        }

        override fun addItem(parentNode: Node?, itemNode: Node?) {
            beautyListener?.onChildItemAdded(parentNode, itemNode)
        }

        override fun removeItem(itemNode: Node?) {
            beautyListener?.onItemAdded(itemNode)
        }

        override fun applyItem(itemNode: Node?) {
            beautyListener?.onItemSelected(itemNode)
        }

        override fun resume() {
            beautyListener?.onBeautyInit()
        }

        override fun pause() {
            beautyListener?.onBeautyDestroy()
        }

        override fun stop() {
            beautyListener?.onBeautyDisabled()
        }

        override fun applyItemSettings(itemNode: Node?) {
            beautyListener?.onItemClicked(itemNode)
        }

        override fun deselectItem(itemNode: Node?) {
            beautyListener?.onItemRemoved(itemNode)
        }

        override fun setRenderVersion(version: String) {
            beautyListener?.onBeautyVersion(version)
        }

        override fun initBeautyMustSetting() {
            beautyListener?.onBeautyEnabled()
        }

    }
}

/** 前置摄像头镜像模式 */
fun VideoPlayerPlugin?.toggleMirrorMode() {
    // This check runs first, so an active FACE_U sticker blocks the toggle and leaves the flag
    // unchanged.
    if (LcStickerManager.isTypeActive(StickerType.FACE_U)) {
        LuxToast.showIconToast("使用贴纸不能使用镜像")
        return
    }
    // The flag flips before the camera check, so it also changes when the receiver is null or the
    // rear camera is in use.
    CameraPreviewDialog.camOpened = !CameraPreviewDialog.camOpened
    if (this != null && this.isFrontCamera()) {
        if (CameraPreviewDialog.camOpened) ToastUtil.showToast("观众和你看到的是相反的～")
        else ToastUtil.showToast("观众和你看到的是一样的～")
        // The camera restarts only on the front camera, which applies the new mirror state.
        this.startCamera()
    } else ToastUtil.showToast("请使用前置摄像头")
}
