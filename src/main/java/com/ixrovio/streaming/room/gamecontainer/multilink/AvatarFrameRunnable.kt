/*
 * Runs a single avatar-frame build for a multi-link seat, doing nothing unless the owner's
 * MultiLinkData says a link is active. It reads the clarity view's size and the avatar child's
 * width and vertical offset, loads the frame image for avatarUrl at that width, and centers it on
 * a background of the view's size at that offset. It then center-crops the result to the size
 * chosen from linkData and clarity. The bitmap goes to onLoaded, and the subscription is
 * registered with the owner's composite.
 */
package com.ixrovio.streaming.room.gamecontainer.multilink

import android.graphics.Bitmap
import android.view.View

import com.app.imageloader.glide.GlideApp
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.toActivity
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.livecommon.link.utils.LinkClarityHelper
import com.ixrovio.livecommon.link.widget.LiveLinkMultiClarityView
import com.ixrovio.streaming.R
import com.mivomex.common.SimpleSubscriber
import com.velvatra.util.log.LogUtil

/**
 * 加载并裁剪连麦头像帧
 */
internal class AvatarFrameRunnable(
    private val owner: StmMultiLinkComponent,
    private val clarityView: LiveLinkMultiClarityView,
    private val avatarUrl: String,
    private val linkData: MultiLinkData,
    private val clarity: Int,
    private val onLoaded: (Bitmap) -> Unit
) : Runnable {

    override fun run() {
        // A missing MultiLinkData counts as not linking, so the run returns without loading
        // anything.
        val isLinking = owner.acquire(MultiLinkData::class.java)?.isLinking.booleanOrFalse()
        if (!isLinking) return
        val width = clarityView.width
        val height = clarityView.height
        val avatarView = clarityView.findViewById<View>(R.id.ivClarityAvatar)
        // Falls back to 0 when the avatar view or its layout params are absent, and that width is
        // passed on to the frame load.
        val frameWidth = avatarView?.layoutParams?.width.intOrZero()
        val offsetY = avatarView.y
        LogUtil.i("[StmMultiLinkComponent][frameRect] width:${width}:height:$height:offsetY:$offsetY")
        // If the view's context does not resolve to an Activity, nothing is loaded.
        clarityView.context?.toActivity()?.let { activity ->
            //帧图下载
            LinkClarityHelper.generateLinkFrame(activity, avatarUrl, frameWidth) { origin ->
                //背景图的制作
                val winBitmap = LinkClarityHelper.centerOnBackground(origin, width, height, offsetY)
                //背景图裁剪
                val bitmapPool = GlideApp.get(activity).bitmapPool
                // The pair's first value is used as the crop width and its second as the crop
                // height.
                val avatarFrameSize = LinkClarityHelper.getFrameSize(linkData, clarity)
                TransformationUtils.centerCrop(bitmapPool, winBitmap, avatarFrameSize.first, avatarFrameSize.second)
            }
                .subscribeWith(object : SimpleSubscriber<Bitmap?>() {
                    // onLoaded runs only for a successful, non-null bitmap, so failed loads are
                    // dropped without a callback.
                    override fun onResult(success: Boolean, t: Bitmap?) {
                        if (t != null && success) {
                            onLoaded.invoke(t)
                        }
                    }
                })
                .run { owner.addToComposite(this) }
        }
    }

}
