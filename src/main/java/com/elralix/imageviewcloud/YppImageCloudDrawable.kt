/*
 * Loads cloud-hosted images by resource id as RxJava Flowables, passing the work to
 * ImageClodManager. One path yields an APNGDrawable with a loop setting, and the other yields a
 * plain Drawable. Both map a null id to -1 before the call and return the manager's Flowable
 * unchanged. Each first asks PatchDispatcher and returns its result when the call is reported
 * handled.
 */
package com.elralix.imageviewcloud

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import io.reactivex.Flowable

object YppImageCloudDrawable {
    //根据资源id加载上云的apng
    fun loadApng(@RawRes @DrawableRes rawId: Int?, apngLoop: Int): Flowable<APNGDrawable> {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(rawId, apngLoop), this, false, 16757, 0)
        if (result.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return result.result as Flowable<APNGDrawable>
        }
        AppMethodBeat.i(19288)
        // apngLoop passes through unchanged, and -1 is sent for a null id.
        val flowable = ImageClodManager.instance.getApngFileFlowable(rawId ?: -1, apngLoop)
        AppMethodBeat.o(19288)
        return flowable
    }

    //根据资源id加载上云的图片
    fun loadDrawable(@RawRes @DrawableRes rawId: Int?): Flowable<Drawable> {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(rawId), this, false, 16757, 1)
        if (result.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return result.result as Flowable<Drawable>
        }
        AppMethodBeat.i(19291)
        // The same null-to -1 mapping applies here, with no loop argument.
        val flowable = ImageClodManager.instance.getDrawableFileFlowable(rawId ?: -1)
        AppMethodBeat.o(19291)
        return flowable
    }
}
