/*
 * Supplies banner pages that show a record's picture: createImageView makes a bare FrameLayout for
 * each page, and displayImage then fills it with an image view that loads the record's picUrl.
 * Both methods first call PatchDispatcher, and when it reports the call as supported they return
 * its outcome instead of running their own body.
 */
package com.ixrovio.streaming.dialog.adapter

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.data.bean.RecordLatelyData
import com.elralix.ui.widget.banner.loader.ImageLoaderInterface
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 封面banner
 */
class UploadImageBannerParts : ImageLoaderInterface<FrameLayout> {

    override fun createImageView(context: Context): FrameLayout {
        val result = PatchDispatcher.dispatch(
            arrayOf(context),
            this,
            false,
            977,
            0
        )
        if (result.isSupported) {
            return result.result as FrameLayout
        }
        AppMethodBeat.i(64531)
        val frameLayout = FrameLayout(context)
        AppMethodBeat.o(64531)
        return frameLayout
    }

    override fun displayImage(context: Context, data: Any?, root: FrameLayout) {
        if (PatchDispatcher.dispatch(
                arrayOf(
                    context,
                    data,
                    root
                ), this, false, 977, 1
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(64535)
        // Any data that is not a RecordLatelyData, including null, leaves the frame empty, and
        // AppMethodBeat.o still runs.
        val recordLatelyData = data as? RecordLatelyData
        if (recordLatelyData != null) {
            val imageView = YppImageView(context)
            // A new view is added on every call, so a second call on the same root stacks another
            // image over the first.
            root.addView(imageView)
            imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            imageView.loadString(recordLatelyData.picUrl)
        }
        AppMethodBeat.o(64535)
    }

}
