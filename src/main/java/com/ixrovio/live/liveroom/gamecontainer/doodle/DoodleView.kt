/*
 * Keeps the lines received for the current board and repaints the whole surface from them after
 * each change. drawLines and drawData accept data only for the chatRoomId set by initBoard or
 * switchBoard; after leaveBoard that id is null, so all data is ignored. addLine merges lines into
 * the shared list under its lock, and redraw fills the canvas with white and then strokes every
 * line with at least one point.
 */
package com.ixrovio.live.liveroom.gamecontainer.doodle

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.google.protobuf.InvalidProtocolBufferException

/**
 * Description:你画我猜白板，按画板（聊天室 + drawId）收线并绘制；点坐标为宽高的比例
 */
class DoodleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SurfaceView(context, attrs), SurfaceHolder.Callback {

    enum class Mode {
        /** 只看不画 */
        PASSIVE
    }

    private var chatRoomId: String? = null
    private var drawId: String? = null
    private var liveId: String? = null
    private var mode = Mode.PASSIVE
    /**
     * Set by pause and cleared by switchBoard and surfaceCreated. While it is set, redraw returns
     * early, but incoming lines still accumulate.
     */
    private var paused = false
    /**
     * Every read and write holds the lock on this list.
     */
    private val lines = ArrayList<DoodleData.XYZWhiteBoardLine>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    init {
        // Requests a translucent surface, although redraw fills each frame with opaque white.
        holder.setFormat(PixelFormat.TRANSLUCENT)
        holder.addCallback(this)
    }

    fun initBoard(chatRoomId: String, drawId: String?, liveId: String, mode: Mode) {
        this.mode = mode
        switchBoard(chatRoomId, drawId, liveId)
    }

    fun switchBoard(chatRoomId: String, drawId: String?, liveId: String) {
        this.chatRoomId = chatRoomId
        this.drawId = drawId
        this.liveId = liveId
        // Switching boards also resumes drawing after a pause.
        paused = false
        synchronized(lines) { lines.clear() }
        redraw()
    }

    fun leaveBoard() {
        chatRoomId = null
        synchronized(lines) { lines.clear() }
        redraw()
    }

    fun pause() {
        paused = true
    }

    fun drawLines(chatRoomId: String, linesData: List<DoodleData.XYZWhiteBoardLine>) {
        // The parameter is non-null, so once leaveBoard has set the stored id to null, nothing
        // matches.
        if (chatRoomId != this.chatRoomId) return
        // All lines are merged first, followed by a single repaint.
        linesData.forEach { addLine(it) }
        redraw()
    }

    fun drawData(chatRoomId: String, data: ByteArray) {
        if (chatRoomId != this.chatRoomId) return
        try {
            addLine(DoodleData.XYZWhiteBoardLine.parseFrom(data))
            redraw()
        } catch (e: InvalidProtocolBufferException) {
            e.printStackTrace()
        }
    }

    /**
     * 清屏线清掉之前所有线；同一组同序号的线是同一笔的更新，后到的替换先到的
     */
    private fun addLine(line: DoodleData.XYZWhiteBoardLine) {
        synchronized(lines) {
            if (line.type == DoodleData.XYZWhiteBoardLine.Type.Clean) {
                lines.clear()
                return
            }
            // With lines (1,0) and (1,1) stored, a new (1,1) removes the old one and is appended
            // last, so it draws on top.
            lines.removeAll { it.groupId == line.groupId && it.index == line.index }
            lines.add(line)
        }
    }

    private fun redraw() {
        // Returns early while paused or before the surface exists; surfaceCreated calls redraw
        // again, so lines received meanwhile still appear.
        if (paused || !holder.surface.isValid) return
        val canvas: Canvas = holder.lockCanvas() ?: return
        try {
            // The whole board is repainted from lines on each call, so the previous frame is
            // cleared first.
            canvas.drawColor(Color.WHITE)
            synchronized(lines) {
                lines.forEach { line ->
                    val points = line.pointsList
                    if (points.isEmpty()) return@forEach
                    // A color string that parseColor rejects is drawn in black.
                    paint.color = try {
                        Color.parseColor(line.color)
                    } catch (e: IllegalArgumentException) {
                        Color.BLACK
                    }
                    // A width below 1 is drawn 1 pixel wide.
                    paint.strokeWidth = line.width.coerceAtLeast(1).toFloat()
                    val path = Path()
                    points.forEachIndexed { i, p ->
                        val x = p.x * width
                        val y = p.y * height
                        // Point coordinates are multiplied by the view's current size, so the
                        // drawing rescales when the surface size changes.
                        if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
                    }
                    // A path with only a moveTo draws nothing, so a 0.1-pixel segment gives the
                    // round cap something to draw as a dot.
                    if (points.size == 1) path.lineTo(points[0].x * width + 0.1f, points[0].y * height)
                    canvas.drawPath(path, paint)
                }
            }
        } finally {
            // Runs in finally so the canvas is always unlocked and posted, even if drawing throws.
            holder.unlockCanvasAndPost(canvas)
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        paused = false
        redraw()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        redraw()
    }

    /**
     * Nothing to release here, because redraw checks whether the surface is valid on each call.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
    }
}
