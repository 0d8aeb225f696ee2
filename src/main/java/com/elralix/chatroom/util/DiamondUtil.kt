/*
 * Downloads an icon through the preload service into the module's common cache directory, then
 * decodes the cached file and shows it in an ImageView. Before the download is queued, a tag is
 * stored on the view, and the success callback uses it to skip views that have since been given
 * another tag.
 */
package com.elralix.chatroom.util

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.elralix.chatroom.ChatRoomModule
import com.elralix.chatroom.R
import com.velvatra.preload.PreloadService
import com.velvatra.preload.PreloadTask

object DiamondUtil {

    /**
     * A null url does nothing. A null view still queues the download, which only fills the cache.
     * Calls that show different icons on the same view should pass different tags, or a late
     * download can overwrite a newer one.
     */
    fun loadDiamondIcon(url: String?, view: ImageView?, tag: Int = 0) {
        url?.let {
            view?.setTag(R.id.chatroom_msg_id, tag)
            PreloadService.getInstance().addTask(object : PreloadTask() {
                override fun getUrl(): String {
                    return url
                }

                override fun getCacheDir(): String {
                    return DiamondUtil.getCacheDir()
                }

                override fun onLoadSuccess(path: String?) {
                    // only apply if the view has not been rebound to another icon meanwhile
                    if (view?.getTag(R.id.chatroom_msg_id) == tag) {
                        view?.setImageDrawable(loadDrawableFromFile(view.context, path))
                    }
                }
            })
        }
    }


    fun getCacheDir(): String {
        return CacheDirUtil.commonCacheDir(ChatRoomModule.getContext())
    }

    /**
     * An inSampleSize of 1 decodes the file at full resolution. The bitmap is wrapped with the
     * context's resources so that it picks up the display density.
     */
    fun loadDrawableFromFile(context: Context, path: String?): Drawable? {
        val options = BitmapFactory.Options().apply {
            inSampleSize = 1
        }
        return BitmapFactory.decodeFile(path, options).let {
            BitmapDrawable(context.resources, it)
        }
    }
}
