/*
 * Preload task that downloads a noble icon into the common cache directory and applies it to an
 * ImageView once the file is ready. The view's msg id tag is compared with tagValue, which
 * NobleHelper.loadNobleIcon set earlier. A view that has since been reused for another message is
 * left alone.
 */
package com.elralix.chatroom.util

import android.widget.ImageView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.ChatRoomModule
import com.elralix.chatroom.R
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.animation.apng.decode.APNGParser
import com.velvatra.preload.PreloadTask

class NobleIconPreloadTask(
    private val url: String,
    private val imageView: ImageView?,
    private val tagValue: Int
) : PreloadTask() {

    override fun getUrl(): String {
        AppMethodBeat.i(14909)
        val url = this.url
        AppMethodBeat.o(14909)
        return url
    }

    override fun getCacheDir(): String {
        AppMethodBeat.i(14909)
        val cacheDir = CacheDirUtil.commonCacheDir(ChatRoomModule.getContext())
        AppMethodBeat.o(14909)
        return cacheDir
    }

    override fun onLoadSuccess(filePath: String?) {
        AppMethodBeat.i(14910)
        // Only apply the icon if the view still shows the message it was requested for
        if (imageView?.getTag(R.id.chatroom_msg_id) == tagValue) {
            // APNG files become an animated drawable; any other file goes through ImageLoader with
            // a placeholder color of 0.
            if (APNGParser.isAPNG(filePath)) {
                val drawable = APNGDrawable.fromFile(filePath)
                imageView?.setImageDrawable(drawable) // 设置到目标控件上即可
            } else {
                ImageLoader.loadWithPlaceholderArgb(filePath, imageView, 0)
            }
        }
        AppMethodBeat.o(14910)
    }
}
