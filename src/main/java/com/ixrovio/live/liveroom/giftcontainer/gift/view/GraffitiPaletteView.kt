/*
 * Lets the user paint a picture out of gift images by dragging a finger. Each move that travels
 * far enough from the last placed point adds a copy of the current gift at that spot, within a
 * total cap and subject to a stock check by the listener. All placed points live in one list,
 * which onDraw paints and toJson serializes. Each finished stroke is also saved so that undo can
 * remove it as a unit. Call setGift before touches start: with no current gift, moves are ignored,
 * and the size it records drives clamping and spacing.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.GiftRewardMessage
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GraffitiGift
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.base.ScreenUtil
import java.util.LinkedList
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * 描述:涂鸦view
 */
class GraffitiPaletteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var listener: PaletteChangeListener? = null
    private var downX = 0f
    private var downY = 0f
    /**
     * Size of the current gift's bitmap in pixels, taken in setGift and used both to keep placed
     * gifts inside the view and to space them along a stroke.
     */
    private var giftWidth = 0f
    private var giftHeight = 0f
    /**
     * Set in onSizeChanged and zero until the first layout, which affects the clamping in
     * onTouchEvent.
     */
    private var viewWidth = 0
    private var viewHeight = 0
    var currentGift: GraffitiGift? = null
        set(value) {
            AppMethodBeat.i(6302)
            field = value
            AppMethodBeat.o(6302)
        }
    /**
     * Every placed gift in placement order, across all strokes; the cap and the per-id stock
     * counts are taken from this list.
     */
    private val giftPoints: LinkedList<GraffitiGift> = LinkedList()
    private var maxGiftCount = MAX_GIFTS

    fun setPaletteChangeListener(listener: PaletteChangeListener) {
        AppMethodBeat.i(6301)
        this.listener = listener
        AppMethodBeat.o(6301)
    }

    fun setGift(giftInfo: GraffitiGift) {
        AppMethodBeat.i(6302)
        currentGift = giftInfo
        // A gift without a bitmap leaves the previous width and height in place.
        giftInfo.bitmap?.apply {
            giftWidth = this.width.toFloat()
            giftHeight = this.height.toFloat()
        }
        AppMethodBeat.o(6302)
    }

    fun clearGifts() {
        AppMethodBeat.i(6303)
        giftPoints.clear()
        invalidate() //这个方法 执行会触发 draw 方法再执行一次
        AppMethodBeat.o(6303)
    }

    /**
     * 取上一笔，
     */
    private val strokeHistory: LinkedList<LinkedList<GraffitiGift>> = LinkedList()

    /**
     * 当前一笔
     */
    private val currentStroke: LinkedList<GraffitiGift> = LinkedList()

    fun undo() {
        AppMethodBeat.i(6303)
        // This removes the placed points that belong to the last stroke.
        val lastStroke = strokeHistory.pollLast()
        if (lastStroke != null) {
            // Matching is by reference, so only the exact objects added by that stroke are
            // removed, even when other points share the same gift id or position.
            for (gift in lastStroke) {
                val iterator = giftPoints.iterator()
                while (iterator.hasNext()) {
                    val oldGift = iterator.next()
                    if (oldGift === gift) {
                        iterator.remove()
                    }
                }
            }
            invalidate()
        }
        AppMethodBeat.o(6303)

    }

    override fun onDraw(canvas: Canvas) {
        AppMethodBeat.i(6304)
        if (giftPoints.isEmpty()) {
            canvas.drawColor(Color.TRANSPARENT)
        } else {
            for (i in 0 until giftPoints.size) {
                val currentPoint = giftPoints[i]
                val xPoint = currentPoint.x.toFloat()
                val yPoint = currentPoint.y.toFloat()
                currentPoint.bitmap?.apply {
                    canvas.drawBitmap(
                        this,
                        ScreenUtil.dp2px(xPoint)
                            .toFloat() - (this.width / 2),
                        ScreenUtil.dp2px(yPoint)
                            .toFloat() - (this.height / 2),
                        null
                    )
                }


            }
        }
        // The listener receives the live list after every redraw, including the redraws caused by
        // clearGifts and undo.
        listener?.onPointsChanged(giftPoints)
        AppMethodBeat.o(6304)
    }

    /**
     * 获取画布本身的大小
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        AppMethodBeat.i(6305)
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = measuredWidth
        viewHeight = measuredHeight

        AppMethodBeat.o(6305)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        AppMethodBeat.i(6306)
        var currentX = event.x
        var currentY = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Resetting to the origin makes the first move of a stroke measure its distance
                // from (0, 0), so that move usually places a gift at once.
                downX = 0f
                downY = 0f
            }
            MotionEvent.ACTION_MOVE -> {
                val gift = currentGift ?: run {
                    AppMethodBeat.o(6306)
                    return true
                }

                // Keeps the whole image on screen; with a 40 px wide gift in a 1080 px wide view,
                // x is held within 20..1060.
                if (currentX < giftWidth / 2) {
                    currentX = giftWidth / 2f
                }
                if (currentX > (viewWidth - giftWidth / 2)) {
                    currentX = (viewWidth - giftWidth / 2)
                }
                if (currentY < giftHeight / 2) {
                    currentY = giftHeight / 2f
                }
                if (currentY > (viewHeight - giftHeight / 2)) {
                    currentY = (viewHeight - giftHeight / 2)
                }
                // Once the cap is reached, the move is consumed without placing anything.
                if (!canAddGift()) {
                    LuxToast.show("最多可绘制${maxGiftCount}个礼物")
                    AppMethodBeat.o(6306)
                    return true
                }
                // The listener is given the count already placed for this gift id, which excludes
                // the one about to be added; with no listener, the stock check is skipped.
                if(listener != null && !listener!!.hasStock(countGiftsById(gift.id))){
                    LuxToast.show("礼物库存数量不足")
                    AppMethodBeat.o(6306)
                    return true
                }
                // Minimum spacing between placed gifts: for a 40x60 bitmap it is 30 px, so a move
                // from (100,100) to (120,120), about 28.3 px, places nothing, while one to
                // (125,125), about 35.4 px, places a gift.
                val smallSide = min(giftWidth, giftHeight)
                val mLineWidth = smallSide * 0.75f
                if (sqrt(((currentX - downX) * (currentX - downX) + (currentY - downY) * (currentY - downY)).toDouble()) >= mLineWidth) {
                    // The new point becomes the reference for the next distance check, so gifts
                    // along a path are at least the spacing apart.
                    downX = currentX
                    downY = currentY
                    val addGift = GraffitiGift(
                        gift.bitmap,
                        gift.giftDiamond,
                        gift.id,
                        ScreenUtil.dp2px(
                            downX.roundToInt()
                        ).toInt(),
                        ScreenUtil.dp2px(
                            downY.roundToInt()
                        ).toInt(),
                        gift.giftType
                    )
                    giftPoints.add(
                        addGift
                    )
                    currentStroke.add(addGift)
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP -> {
                if (!currentStroke.isEmpty()) {
                    // A copy is stored because currentStroke is cleared and reused for the next
                    // stroke; a touch that placed nothing adds no history entry.
                    strokeHistory.add(LinkedList<GraffitiGift>(currentStroke))
                    currentStroke.clear()
                }
            }
        }
        AppMethodBeat.o(6306)
        return true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        AppMethodBeat.i(6307)
        // The measure specs are ignored. Height is always 1.78 times the value from
        // ScreenUtil.getScreenWidth().
        setMeasuredDimension(
            ScreenUtil.getScreenWidth(),
            (ScreenUtil.getScreenWidth() * 1.78f).toInt()
        )
        AppMethodBeat.o(6307)
    }

    private fun canAddGift(): Boolean {
        AppMethodBeat.i(6308)
        // The cap counts points of every gift id together, not per id.
        val result = giftPoints.size < MAX_GIFTS
        AppMethodBeat.o(6308)
        return result
    }

    fun toJson(): String {
        AppMethodBeat.i(6309)
        val displayMetrics = resources.displayMetrics
        // Screen width in dp, where 160 dpi is the baseline density; for example, 1080 px at 480
        // dpi gives 1080 / 3 = 360.
        val wdp = displayMetrics.widthPixels / (displayMetrics.densityDpi / 160.0)

        val giftPointsDatas: MutableList<GiftRewardMessage.GraffitiGiftPoint> = ArrayList()
        for (gift in giftPoints) {
            giftPointsDatas.add(GiftRewardMessage.GraffitiGiftPoint(
                    gift.id,
                    gift.x,
                    gift.y,
                    gift.giftType
                ))
        }
        val giftData = GiftRewardMessage.GraffitiGiftData(
            giftPointsDatas,
            wdp.roundToInt()
        )
        val json = JsonUtil.toJsonString(giftData)
        AppMethodBeat.o(6309)
        return json
    }

    //计算当前礼物id的数量
    private fun countGiftsById(giftId: Int): Int{
        AppMethodBeat.i(6310)
        // Only points still in the list are counted, so points removed by undo or clearGifts no
        // longer count against stock.
        val ids = ArrayList<GraffitiGift>()
        giftPoints.forEach {
            if (giftId == it.id){
                ids.add(it)
            }
        }
        val ret = ids.size
        AppMethodBeat.o(6310)
        return ret
    }

    /**
     * Implemented by the host: hasStock is asked before each placement, and onPointsChanged is
     * called after each draw.
     */
    interface PaletteChangeListener {

        /**
         * 礼物画笔改变监听
         */
        fun onPointsChanged(giftPoints: LinkedList<GraffitiGift>)

        //检查礼物的库存是否足够
        fun hasStock(giftCount: Int): Boolean
    }

    companion object {
        private const val MAX_GIFTS = 110
    }

    init {
        AppMethodBeat.i(6311)
        AppMethodBeat.o(6311)
    }
}
