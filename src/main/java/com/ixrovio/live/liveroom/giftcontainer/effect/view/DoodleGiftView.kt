/*
 * Plays a doodle gift over the live room. showDoodleGift reads the route points and scales them to
 * the screen, then downloads every image into bitmapCache. Once all images have loaded, it reveals
 * one point every 40 ms by adding it to drawnPoints and redrawing. After the last point it waits 2
 * s, runs a 200 ms zoom-and-fade, clears the points and calls finish. All Rx work lives in
 * disposables, which stopDoodle and detaching from the window clear.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.GiftRewardMessage.GraffitiGiftData
import com.ixrovio.baselive.im.msg.GiftRewardMessage.GraffitiGiftPoint
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GraffitiImage
import com.ixrovio.live.liveroom.giftcontainer.graffiti.LiveGraffitiGiftDialog
import com.ixrovio.live.liveroom.giftcontainer.monitor.LiveGiftMonitor
import com.ixrovio.live.liveroom.giftcontainer.monitor.LoadGiftSubscriber
import com.ixrovio.live.liveroom.giftcontainer.monitor.ReportEvent
import com.mivomex.common.util.RxSchedulers
import com.velvatra.lux.utils.LuxScreenUtil

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

/**
 * Each point's bitmap is looked up with point.id.toString(), so point ids must match the image map
 * keys used as GraffitiImage ids.
 */
class DoodleGiftView @JvmOverloads constructor(
   context: Context,
   attrs: AttributeSet? = null,
   defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

   /**
    * Holds the image loads, the reveal ticker and the dismiss timer, so one clear() stops every
    * stage.
    */
   private val disposables = CompositeDisposable()
   /**
    * The full route to reveal. Only loadPoints replaces it; it is emptied on stop and on detach.
    */
   private var points: MutableList<GraffitiGiftPoint> = mutableListOf()
   /**
    * Keyed by image id. A key already present skips the download on a later play, until detach
    * empties the cache.
    */
   private var bitmapCache: MutableMap<String, Bitmap> = mutableMapOf()
   /**
    * The points revealed so far, in route order. Only these are drawn.
    */
   private var drawnPoints: MutableList<GraffitiGiftPoint> = mutableListOf()

   private var animatorSet: AnimatorSet? = null

   private var pixelScale = 1f // 原图像素点, 转为 dp

   private var paint = Paint(Paint.ANTI_ALIAS_FLAG)

   fun showDoodleGift(giftSpecialPlay: GiftSpecialPlay, finish: () -> Unit) {
      // Without a route or points there is nothing to draw, so finish runs at once.
      if (!loadPoints(giftSpecialPlay)) {
         finish()
         return
      }
      val imageList = buildImageList(giftSpecialPlay)
      if (imageList.isEmpty()) {
         finish()
         return
      }
      val traceId = giftSpecialPlay.reportInfo?.traceId.stringOrEmpty()
      // flatMap loads images concurrently. doOnComplete fires only after every image flowable
      // completes, so drawing never starts with images still missing.
      Flowable.fromIterable(imageList)
         .flatMap { loadImageFlowable(it, traceId) }
         .compose(RxSchedulers.applySchedulers())
         .doOnSubscribe { LiveGiftMonitor.graffitiLoadStart(traceId) }
         .doOnError { finish(); LiveGiftMonitor.graffitiLoadError(traceId) }
         .doOnComplete {
            LiveGiftMonitor.graffitiLoadSuccess(traceId)
            drawDoodleGift(finish, traceId)
         }
         .subscribe({ image ->
            image.bitmap?.let {
               // Bitmaps are stored as they arrive, so onDraw finds them by id once points are
               // revealed.
               bitmapCache.put(image.id, it)
            }
         }, { })
         .addTo(disposables)
   }

   private fun buildReportEvent(traceId: String, imageUrl: String): ReportEvent {
      return ReportEvent.Builder()
         .resType("graffiti")
         .traceId(traceId)
         .url(imageUrl)
         .build()
   }

   private fun loadPoints(giftSpecialPlay: GiftSpecialPlay): Boolean {
      // Returns false for a null route or an empty point list. pixelScale and points are only
      // updated when both are present.
      val graffitiRoute = giftSpecialPlay.graffitiInfo?.graffitiRoute ?: return false
      val points = graffitiRoute.points
      if (points.isNullOrEmpty()) {
         return false
      }
      computePixelScale(graffitiRoute)
      this.points = points.toMutableList()
      return true
   }

   private fun buildImageList(giftSpecialPlay: GiftSpecialPlay): MutableList<GraffitiImage> {
      val graffitiImages = mutableListOf<GraffitiImage>()
      val graffitiInfo = giftSpecialPlay.graffitiInfo
      // Each entry of the image map becomes one GraffitiImage, key as id and value as url, in map
      // iteration order.
      graffitiInfo?.graffitiImages?.forEach {
         val image = GraffitiImage(it.key, it.value)
         graffitiImages.add(image)
      }
      return graffitiImages
   }

   private fun loadImageFlowable(image: GraffitiImage, traceId: String): Flowable<GraffitiImage> {
      // A cache hit emits and completes at once. A miss completes only from the download callback.
      return Flowable.create<GraffitiImage>({
         val cacheBitmap = bitmapCache[image.id]
         if (cacheBitmap == null) {
            loadBitmap(image, it, traceId)
         } else {
            image.bitmap = cacheBitmap
            it.onNext(image)
            it.onComplete()
         }
      }, BackpressureStrategy.BUFFER)
         .subscribeOn(AndroidSchedulers.mainThread())
   }

   private fun loadBitmap(image: GraffitiImage, emitter: FlowableEmitter<GraffitiImage>, traceId: String) {
      // When detached, nothing is emitted for this image.
      if (!isAttachedToWindow) {
         return
      }
      val event = buildReportEvent(traceId, image.url)
      EffectHelper.loadBannerSourceAndRetry(event)
         .subscribeWith(object : LoadGiftSubscriber(event) {
            override fun onDownloaded(path: String) {
               val bitmap = BitmapFactory.decodeFile(path)
               if (bitmap == null) {
                  // The error goes through doOnError in showDoodleGift, which calls finish and
                  // reports the failure.
                  emitter.onError(Throwable("decodeFile error"))
               } else {
                  // Downloaded images are resized to the dialog's scaled size, so doodles here
                  // match those drawn in the picker.
                  val size = LiveGraffitiGiftDialog.getScreenScaledSize(context)
                  image.bitmap = scaleBitmap(BitmapFactory.decodeFile(path), size)
                  emitter.onNext(image)
                  emitter.onComplete()
               }
            }

            override fun onError(t: Throwable?) {
               super.onError(t)
               emitter.onError(Throwable())
            }
         }).addTo(disposables)
   }

   /**
    * 画涂鸦礼物
    */
   private fun drawDoodleGift(onFinish: () -> Unit, traceId: String) {
      // Emits 0 until size-1, the first tick at once and then every 40 ms. For 50 points, the last
      // point appears at 1960 ms.
      val d = Flowable.intervalRange(0, points.size.toLong(), 0, 40, TimeUnit.MILLISECONDS)
         .compose(RxSchedulers.applySchedulers())
         .doOnSubscribe { LiveGiftMonitor.graffitiDrawStart(traceId) }
         .doOnComplete {
            scheduleDismiss(onFinish, traceId)
            LiveGiftMonitor.graffitiDrawSuccess(traceId)
         }
         .doOnError { onFinish(); LiveGiftMonitor.graffitiDrawError(traceId) }
         .subscribe {
            // Guards against points having been cleared by clearDoodles or detach while ticks were
            // still queued.
            if (it < points.size) {
               val item = points[it.toInt()]
               drawnPoints.add(item)
               invalidate()
            }
         }
      d.addTo(disposables)
   }

   /**
    * 延迟消失
    */
   private fun scheduleDismiss(onFinish: () -> Unit, traceId: String) {
      // Keeps the finished doodle on screen for 2 s before the fade starts.
      val d = Flowable.timer(2000, TimeUnit.MILLISECONDS)
         .compose(RxSchedulers.applySchedulers())
         .subscribe {
            playFadeOut(onFinish)
            LiveGiftMonitor.graffitiDismiss(traceId)
         }
      d.addTo(disposables)
   }

   fun stopDoodle(source: String) {
      LiveGiftMonitor.graffitiStop(source)
      resetScale()
      // Cancels any pending load, reveal or dismiss, so finish is not reached through those
      // streams.
      disposables.clear()
      animatorSet.let {
         if (it != null && it.isRunning) {
            // AnimatorSet.cancel also delivers onAnimationEnd, so the fade listener still clears
            // the doodle and calls its finish while attached.
            it.cancel()
            animatorSet = null
         }
      }
      clearDoodles()
   }

   // 由 ObjectAnimator 通过属性名反射调用
   var bitmapScale = 1f
      set(value) {
         // ObjectAnimator calls this setter by the name "bitmapScale". Renaming the property
         // silently breaks the zoom.
         field = value
         invalidate()
      }

   var bitmapAlpha = 1f
      set(value) {
         // Driven by the "bitmapAlpha" animator. onDraw maps it to 0..255.
         field = value
         invalidate()
      }

   private fun resetScale() {
      bitmapAlpha = 1f
      bitmapScale = 1f
   }

   private fun clearDoodles() {
      drawnPoints.clear()
      points.clear()
      invalidate()
   }

   private fun playFadeOut(onFinish: () -> Unit) {
      animatorSet = AnimatorSet()
      // Over 200 ms the doodle grows to 1.6 times its size while fading from opaque to clear.
      val scaleAnimator = ObjectAnimator.ofFloat(this, "bitmapScale", 1f, 1.6f)
      val alphaAnimator = ObjectAnimator.ofFloat(this, "bitmapAlpha", 1f, 0f)
      animatorSet?.addListener(object : AnimatorListenerAdapter() {
         override fun onAnimationEnd(animation: Animator) {
            // When detached, the cleanup and finish are skipped.
            if (!isAttachedToWindow) {
               return
            }
            resetScale()
            clearDoodles()
            onFinish()
         }
      })
      animatorSet?.playTogether(scaleAnimator, alphaAnimator)
      animatorSet?.setDuration(200)
      animatorSet?.start()
   }

   private fun computePixelScale(graffitiRoute: GraffitiGiftData) {
      graffitiRoute.originWidth?.let {
         // Converts the screen width to dp and divides by the source canvas width. For example,
         // 1080 px at 480 dpi is 360 dp; with originWidth 720, pixelScale is 0.5, so x = 720 lands
         // at the right edge.
         pixelScale = (getResources().getDisplayMetrics().widthPixels / (getResources().getDisplayMetrics().densityDpi / 160.0) / it.toInt()).toFloat()
      }
   }

   override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
      // 宽取屏幕宽度, 高按 1.78 倍宽度
      val width = LuxScreenUtil.getScreenWidth()
      // Measure specs are ignored. A 1080 px wide screen gives 1080 × 1.78 = 1922.4, which
      // truncates to 1922 px.
      val height = (width.toFloat() * 1.78f).toInt()
      setMeasuredDimension(width, height)
   }

   override fun onDetachedFromWindow() {
      super.onDetachedFromWindow()
      points.clear()
      drawnPoints.clear()
      disposables.clear()
      bitmapCache.clear()
   }

   override fun onDraw(canvas: Canvas) {
      super.onDraw(canvas)
      // With no revealed points, nothing visible is drawn.
      if (drawnPoints.isEmpty()) {
         canvas.drawColor(android.graphics.Color.TRANSPARENT)
         return
      }
      drawnPoints.forEach { point ->
         bitmapCache[point.id.toString()]?.let { bitmap ->
            canvas.save()
            var cx = getPointLeft(point, bitmap)
            var cy = getPointTop(point, bitmap)
            // For example, bitmapAlpha 0.5 gives paint alpha 127.
            paint.alpha = (255 * bitmapAlpha).toInt()
            // Scales about the bitmap's centre, so the fade zoom grows each sticker in place
            // rather than drifting from the corner.
            canvas.scale(bitmapScale, bitmapScale, cx + bitmap.width / 2, cy + bitmap.height / 2)
            canvas.drawBitmap(bitmap, cx, cy, paint)
            canvas.restore()
         }
      }
   }

   private fun getPointLeft(point: GraffitiGiftPoint, bitmap: Bitmap): Float {
      // The route x is in source pixels. Scaled by pixelScale and then converted with dp2px, it
      // becomes a screen coordinate, and half the bitmap width is subtracted to centre the bitmap
      // on it.
      return LuxScreenUtil.dp2px(point.x.toFloat() * pixelScale).toFloat() - bitmap.width / 2
   }

   private fun getPointTop(point: GraffitiGiftPoint, bitmap: Bitmap): Float {
      // Same mapping as getPointLeft, applied vertically with the horizontal pixelScale, so the
      // aspect ratio is kept.
      return LuxScreenUtil.dp2px(point.y.toFloat() * pixelScale).toFloat() - bitmap.height / 2
   }

   /**
    * 按目标宽度等比缩放位图
    */
   private fun scaleBitmap(bitmap: Bitmap, size: Int): Bitmap {
      val matrix = Matrix()
      val w = bitmap.width
      val h = bitmap.height
      // The factor comes from the width alone, so the height follows. For example, a 200×100
      // bitmap with size 100 gives 0.5 and becomes 100×50.
      val scalar = size.toFloat() * 1.0f / bitmap.width
      matrix.postScale(scalar, scalar)
      // The filter flag smooths the scaled pixels.
      return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true)
   }

}
