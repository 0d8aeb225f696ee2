/*
 * Builds bitmaps for link seat frames. centerOnBackground paints a filled frame and draws a
 * smaller bitmap onto it. generateLinkFrame loads an avatar through Glide as a circle and passes
 * it to a caller-supplied conversion. getFrameSize picks the frame dimensions from the link layout
 * flags. The methods share no state; generateLinkFrame leaves any framing to its convertBlock
 * argument. Each method first asks PatchDispatcher, and when the result is supported it returns
 * that result instead of running its own body.
 */
package com.ixrovio.livecommon.link.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import com.app.imageloader.glide.GlideApp
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.livecommon.R
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.toBitmap
import com.velvatra.lux.utils.toColor
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.wasabeef.glide.transformations.CropCircleTransformation

class LinkClarityHelper {
    companion object {
        //合成背景图
        fun centerOnBackground(inBitmap: Bitmap, width: Int, height: Int, offsetY: Float? = null): Bitmap {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(inBitmap, width, height, offsetY), this, false, 7912, 0)
            if (result.isSupported) {
                return result.result as Bitmap
            }
            // The AppMethodBeat i/o pair brackets only the local body, so the supported-patch
            // return above skips both calls.
            AppMethodBeat.i(37749);
            val context = EnvironmentService.getInstance().context
            val config = Bitmap.Config.ARGB_8888
            // The target comes from Glide's bitmap pool at exactly width by height in ARGB_8888,
            // so it may be a reused bitmap; the caller owns it once it is returned.
            var bitmap = Glide.get(context).bitmapPool.get(width, height, config)

            var canvas = Canvas(bitmap)
            var paint = Paint()
            paint.color = R.color.livecommon_1E1939.toColor()
            // 绘制背景颜色
            paint.style = Paint.Style.FILL
            // Filling the whole canvas first covers any pixels left over in a pooled bitmap, and
            // leaves the background colour wherever inBitmap does not reach.
            canvas.drawRect(
                0F, 0F,
                width.toFloat(), height.toFloat(), paint
            )
            // inBitmap is always centred horizontally, and vertically unless offsetY fixes its top
            // edge. Example: a 480x640 frame with a 200x200 input gives offsetX 140 and top 220,
            // or top 100 when offsetY is 100. An input larger than the frame gets negative
            // offsets, and the canvas clips it.
            val offsetX = (width - inBitmap.width) / 2F
            val top = offsetY ?: (height - inBitmap.height) / 2F
            canvas.drawBitmap(inBitmap, offsetX, top, null)
            AppMethodBeat.o(37749);
            return bitmap
        }

        /**
         * Returns a cold Flowable, so nothing loads until something subscribes, and each
         * subscription starts a new Glide load.
         */
        fun generateLinkFrame(
            context: Context,
            avatar: String?,
            avatarSize: Int,
            convertBlock: (Bitmap) -> Bitmap
        ): Flowable<Bitmap> {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(context, avatar, avatarSize, convertBlock), this, false, 7912, 1)
            if (result.isSupported) {
                return result.result as Flowable<Bitmap>
            }
            AppMethodBeat.i(37752);
            // BUFFER queues emitted bitmaps that downstream has not yet requested. Only onNext is
            // ever called on the emitter, so the stream neither completes nor errors by itself.
            val observable: Flowable<Bitmap> = Flowable.create(object : FlowableOnSubscribe<Bitmap> {
                override fun subscribe(emitter: FlowableEmitter<Bitmap>) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(emitter), this, false, 7910, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(37744);
                    // The avatar is decoded at avatarSize by avatarSize and circle-cropped. If
                    // loading fails, Glide falls back to ic_default_avatar, which arrives as the
                    // drawable passed to onLoadFailed below.
                    GlideApp
                        .with(context)
                        .asBitmap()
                        .load(avatar)
                        .error(R.drawable.ic_default_avatar)
                        .transform(CropCircleTransformation())
                        .override(avatarSize, avatarSize)
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                if (PatchDispatcher.dispatch(arrayOf<Any?>(resource, transition), this, false, 7909, 0).isSupported) {
                                    return
                                }
                                AppMethodBeat.i(37736);
                                emitter.onNext(resource)
                                AppMethodBeat.o(37736);
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                if (PatchDispatcher.dispatch(arrayOf<Any?>(errorDrawable), this, false, 7909, 1).isSupported) {
                                    return
                                }
                                AppMethodBeat.i(37741);
                                super.onLoadFailed(errorDrawable)
                                // The error drawable is converted and circle-cropped by hand, so a
                                // failure yields the same shape and size as a success. When the
                                // conversion gives null, that failure emits nothing.
                                errorDrawable.toBitmap()?.let { bitmap ->
                                    val resource = TransformationUtils.circleCrop(GlideApp.get(context).bitmapPool, bitmap, avatarSize, avatarSize)
                                    emitter.onNext(resource);
                                }
                                AppMethodBeat.o(37741);
                            }
                        })
                    AppMethodBeat.o(37744);
                }
            }, BackpressureStrategy.BUFFER)
                .observeOn(Schedulers.io())
                .map {
                    // The observeOn before map runs convertBlock on an io thread, so it must not
                    // touch views. The observeOn after it delivers the converted bitmap on the
                    // main thread.
                    convertBlock(it)
                }
                .observeOn(AndroidSchedulers.mainThread())
            AppMethodBeat.o(37752);
            return observable
        }

        /**
         * In actor style, the seat equal to actorSeatNumber gets a larger frame than the other
         * seats. In the non-actor style every seat gets the same size, so seatIndex is ignored
         * there.
         */
        fun getFrameSize(multiLinkData: MultiLinkData, seatIndex: Int?): Pair<Int, Int> {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(multiLinkData, seatIndex), this, false, 7912, 2)
            if (result.isSupported) {
                return result.result as Pair<Int, Int>
            }
            AppMethodBeat.i(37754);
            // Example: actor style in a four-grid layout returns 480 to 640 for the actor's seat
            // and 280 to 210 for any other seat. Without four-grid, the pair is 360 to 648 or 240
            // to 216.
            val size = if (multiLinkData.isActorStyle) {
                if (multiLinkData.isFourGridLinking) {
                    if (multiLinkData.actorSeatNumber == seatIndex) {
                        480 to 640
                    } else {
                        280 to 210
                    }
                } else {
                    if (multiLinkData.actorSeatNumber == seatIndex) {
                        360 to 648
                    } else {
                        240 to 216
                    }
                }
            } else {

                if (multiLinkData.isFourGridLinking) {
                    480 to 360
                } else {
                    320 to 288
                }
            }
            AppMethodBeat.o(37754);
            return size
        }
    }
}
