/*
 * Loads an image for the H5 container by subscribing to the loader's drawable stream and setting
 * each emitted drawable on the view.
 */
package com.ixrovio.h5container.module

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.mivomex.common.util.ImageLoaderNew
import com.velvatra.android.h5container.module.H5ImageLoaderModule
import io.reactivex.functions.Consumer

/**
 * desc   : 图片加载
 */
class XxqH5ImageLoaderModule : H5ImageLoaderModule {

    /**
     * The returned Disposable is not kept, which the CheckResult suppression allows.
     */
    @SuppressLint("CheckResult")
    override fun loadImage(view: ImageView?, url: String, placeHolder: Int) {
        // A null view still starts the load, and each emitted drawable is then discarded.
        ImageLoaderNew.loadDrawableDefault(url, false).subscribe(Consumer<Drawable> { drawable ->
            view?.setImageDrawable(drawable)
        })
    }

}
