/*
 * Plays a doodle gift: a route of points is drawn one bitmap per point, held on screen, then faded
 * out. playGift copies the route and computes a scale from its original width, then loads every
 * image through Glide into bitmapCache. Only after all image loads complete does a 40 ms ticker
 * start; each tick moves one point from routePoints into drawnPoints and redraws. After the last
 * point a 2 s timer starts a 200 ms scale-and-fade, whose end clears the points and calls the
 * caller's finish callback. All Rx work is held in one CompositeDisposable so reset and detach can
 * stop it.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.app.imageloader.glide.GlideApp
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ixrovio.baselive.im.msg.GiftRewardMessage
import com.ixrovio.live.liveroom.giftcontainer.effect.view.SpecialPlay
import com.ixrovio.live.liveroom.giftcontainer.gift.GraffitiGiftDialog
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GraffitiImage
import com.ixrovio.network.ApiSubscriber
import com.mivomex.common.util.RxSchedulers
import com.velvatra.util.base.ScreenUtil
import com.velvatra.util.log.LogUtil
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmOverloads

class DoodleGiftView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                               defStyleAttr:
    Int = 0)
    : View(context, attrs, defStyleAttr) {
    /**
     * Whole route from the last playGift; startDrawing indexes into it by tick number.
     */
    private var routePoints: MutableList<GiftRewardMessage.GraffitiGiftPoint> = mutableListOf()
    /**
     * Bitmaps keyed by image id as a string; onDraw looks each drawn point up by its id, so points
     * whose image failed to load are skipped.
     */
    private var bitmapCache: MutableMap<String, Bitmap> = mutableMapOf()
    /**
     * Points already revealed; onDraw paints all of them on every frame.
     */
    private var drawnPoints:
            MutableList<GiftRewardMessage.GraffitiGiftPoint> = mutableListOf()
    /**
     * clear() rather than dispose() is used on this, which keeps it reusable for the next playGift
     * after reset or detach.
     */
    private val disposables = CompositeDisposable()
    //像素缩放系数
    private var pixelScale = 1.0f
    //绘制动画缩放系数（需以贴图中点为基点做缩放）
    private var bitmapScale = 1.0f

    //绘制透明度，范围在0-1之间
    private var bitmapAlpha = 1.0f
    private var bitmapAnimator: AnimatorSet? = null
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private fun addDisposable(disposable: Disposable): Disposable {
        disposables.add(disposable)
        return disposable
    }

    /**
     * Ignores the measure specs: width is the screen width and height is 1.78 times it, e.g. 1080
     * px wide gives 1922 px tall.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width: Int = ScreenUtil.getScreenWidth()
        //9:16 适配大小
        val height = 1.78f.times(width).toInt()
        setMeasuredDimension(width, height)
    }

    /**
     * Stops pending loads, ticks and timers and drops all points and bitmaps; a fade already
     * running is not cancelled here, but its end listener returns early once detached, so finish
     * is not called.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        routePoints.clear()
        drawnPoints.clear()
        disposables.clear()
        bitmapCache.clear()
    }





    /**
     * 接收数据并解析
     */
    fun playGift(play: SpecialPlay, finish: () -> Unit) {
        // Without a route, routePoints keeps whatever it held, and pixelScale keeps its last value
        // if the route has no original width.
        play.graffitiRoute?.let { route ->
            updatePixelScale(route)
            route.points?.let { routePoints = it.toMutableList() }
        }
        val images = mutableListOf<GraffitiImage>()
        play.graffitiImages?.entries?.forEach { entry ->
            images.add(GraffitiImage(entry.key, entry.value))
        }
        // flatMap merges the per-image loads, so they may finish in any order; onComplete fires
        // only after every image flowable completes.
        addDisposable(Flowable.fromIterable(images).flatMap { graffitiImage -> createImageFlowable(graffitiImage) }
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(object : ApiSubscriber<GraffitiImage>() {
                    override fun onNext(t: GraffitiImage) {
                        val image = t
                        image.bitmap?.let {
                            // A result without a bitmap is not cached.
                            bitmapCache[image.id] = it
                        }
                    }

                    override fun onComplete() {
                        // With an empty image map, this runs right after subscription.
                        startDrawing(finish)
                        LogUtil.e("[LiveRoom][DoodleGiftView] doodleGift load complete")
                    }
                }))
    }

    /**
     * 开始绘制动画，一次执行一条绘制指令最后一次绘制后结束动画
     */
    private fun startDrawing(finish: () -> Unit) {
        val size = routePoints.size.toLong()
        // Emits 0..size inclusive, the first at once and then every 40 ms; e.g. 3 points draw at
        // 0, 40 and 80 ms, and tick 3 at 120 ms schedules the finish. With no points, the only
        // tick is 0, which equals size, so the finish is scheduled at once.
        addDisposable(Flowable.intervalRange(0, size + 1, 0, 40L, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioToMain())
                .subscribe(Consumer {
                    if (it != null && it == size) {
                        scheduleFinish(finish)
                        LogUtil.e("[LiveRoom][DoodleGiftView] doodleGift draw finish")
                    } else {
                        // Ticks below size are valid indices, each appending one point, so the
                        // doodle builds up in route order.
                        val point = routePoints[it.toInt()]
                        drawnPoints.add(point)
                        invalidate()
                    }
                }))
    }

    /**
     * 2s的定时器
     */
    private fun scheduleFinish(finish: () -> Unit) {
        // Keeps the finished doodle on screen for 2 s before the fade; since it is in disposables,
        // reset or detach cancels it.
        addDisposable(Flowable.timer(2000L, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioToMain())
                .subscribe(Consumer {
                    startFadeOut(finish)
                }))
    }


    private fun setBitmapAlpha(alpha: Float) {
        bitmapAlpha = alpha
        invalidate()
    }

    private fun setBitmapScale(scale: Float) {
        bitmapScale = scale
        invalidate()
    }

    /**
     * Scale grows from 1 to 1.6 while alpha falls from 1 to 0, both over 200 ms. The animated
     * values are applied through setBitmapScale and setBitmapAlpha.
     */
    private fun startFadeOut(finish: () -> Unit) {
        // Replaces any previous set; only this reference lets reset cancel the fade.
        bitmapAnimator = AnimatorSet()
        bitmapAnimator?.let { animator ->
            val scaleAnimator = ValueAnimator.ofFloat(1f, 1.6f).apply { addUpdateListener { setBitmapScale(it.animatedValue as Float) } }
            val alphaAnimator = ValueAnimator.ofFloat(1f, 0f).apply { addUpdateListener { setBitmapAlpha(it.animatedValue as Float) } }
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Detach has already cleared state, so finish is skipped in that case.
                    if (!isAttachedToWindow) {
                        return
                    }
                    resetScaleAndAlpha()
                    clearPoints()
                    finish()
                }
            })
            animator.playTogether(scaleAnimator, alphaAnimator)
            animator.duration = 200
            animator.start()
        }
    }

    private fun resetScaleAndAlpha() {
        bitmapAlpha = 1f
        bitmapScale = 1f
    }

    fun reset() {
        //动画重置
        resetScaleAndAlpha()
        disposables.clear()
        bitmapAnimator?.let {
            // An AnimatorSet's cancel() also fires onAnimationEnd, so while attached the listener
            // still clears the points and calls the finish callback. An animator that has already
            // ended is left in place.
            if (it.isRunning) {
                it.cancel()
                bitmapAnimator = null
            }
        }
        clearPoints()
    }

    private fun clearPoints() {
        drawnPoints.clear()
        routePoints.clear()
        invalidate()
    }

    private fun updatePixelScale(data: GiftRewardMessage.GraffitiGiftData) {
        val originWidth = data.originWidth?.toInt()
        originWidth?.let {
            val displayMetrics = resources.displayMetrics
            // Screen width in dp divided by the route's original width; e.g. 1080 px at 480 dpi is
            // 360 dp, so an original width of 720 gives 0.5. computeX and computeY multiply route
            // coordinates by it.
            pixelScale = (displayMetrics.widthPixels / (displayMetrics.densityDpi / 160.0) / it).toFloat()
        }
    }

    /**
     * 构造Flowable
     */
    private fun createImageFlowable(image: GraffitiImage): Flowable<GraffitiImage> =
            Flowable.create(FlowableOnSubscribe<GraffitiImage> {
                // A bitmap already cached under the image's url is emitted without loading;
                // otherwise Glide loads it and the emitter completes from its callbacks. The
                // source subscribes on the main thread, where Glide's into() must be called.
                val bitmap = bitmapCache[image.url]
                if (bitmap == null) {
                    loadImage(image, it)
                } else {
                    image.bitmap = bitmap
                    it.onNext(image)
                    it.onComplete()
                }
            }, BackpressureStrategy.BUFFER)
                    .subscribeOn(AndroidSchedulers.mainThread())


    private fun loadImage(image: GraffitiImage, emitter: FlowableEmitter<GraffitiImage>) {
        // When detached, nothing is emitted or completed for this image, so playGift's onComplete
        // and the drawing are not reached.
        if (!isAttachedToWindow) {
            return
        }
        // Loaded bitmaps are sized to the same square as the dialog's gift items.
        val size = GraffitiGiftDialog.calcGiftItemSize(context)
        GlideApp.with(context).asBitmap().override(size, size).load(image.url)
                .into(object : SimpleTarget<Bitmap>() {
                    private fun emitBitmap(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        image.bitmap = resource
                        emitter.onNext(image)
                        emitter.onComplete()
                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        emitBitmap(resource, transition)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        // Completing without onNext lets the whole batch finish; points using this
                        // image just draw nothing.
                        emitter.onComplete()
                    }
                })
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (drawnPoints.isEmpty()) {
            canvas.drawColor(Color.TRANSPARENT)
        } else {
            drawnPoints.forEach {
                val bitmap = bitmapCache[it.id.toString()]
                bitmap?.let {bmp ->
                    canvas.save()
                    val x = computeX(it, bmp)
                    val y = computeY(it, bmp)
                    // One alpha and one scale apply to every drawn bitmap, so the fade affects the
                    // whole doodle together.
                    paint.alpha = (bitmapAlpha * 255).toInt()
                    // Scaling about the bitmap's centre makes each piece grow in place instead of
                    // drifting toward the canvas origin.
                    canvas.scale(bitmapScale, bitmapScale, x + bmp.width / 2,
                        y + bmp.height / 2)
                    canvas.drawBitmap(bmp, x, y, paint)
                    canvas.restore()
                }
            }
        }
    }

    private fun computeX(point: GiftRewardMessage.GraffitiGiftPoint
                         , bitmap: Bitmap): Float{
        // The route x is multiplied by pixelScale and passed through ScreenUtil.dp2px; half the
        // bitmap width is then subtracted so the bitmap is centred on the point. computeY does the
        // same with y and the height.
        val px = ScreenUtil.dp2px(point.x.times(pixelScale))
        return px.toFloat() - bitmap.width/2
    }

    private fun computeY(point: GiftRewardMessage.GraffitiGiftPoint
                         , bitmap: Bitmap): Float{
        val py = ScreenUtil.dp2px(point.y.times(pixelScale))
        return py.toFloat() - bitmap.height/2
    }

}
