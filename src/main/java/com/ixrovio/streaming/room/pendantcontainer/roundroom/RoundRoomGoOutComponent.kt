/*
 * Inflates a draggable pendant into the room's root view when a refresh reports a ROUND room, then
 * starts a once-per-second counter that writes the elapsed time into its time label and into any
 * open go-out dialog. Touches on gooutRoot drag the pendant inside a bounded zone, built from the
 * insets set in onCreate and a screen height that is computed once and cached. A press that barely
 * moves counts as a tap and opens the dialog. Anchor-block room messages either finish the host
 * activity or show a kicked dialog, and a LiveEvent can also open the go-out dialog. The companion
 * helpers finish the StreamingActivity and, one second later, hand the saved liveRoomId to a
 * consumer that returns to the live room or restarts a personal stream.
 */
package com.ixrovio.streaming.room.pendantcontainer.roundroom

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.text.format.DateUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.qmuiteam.qmui.util.QMUIDeviceHelper
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.ShufflingRoomAnchorBlockMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.StmComponent
import com.ixrovio.streaming.room.StreamingActivity
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.base.ScreenUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * State is shared between the touch listener, the clamp helpers and the timer. Every path that
 * uses it runs on the main thread: touch callbacks, ticks observed on the main scheduler, and
 * messages posted through runOnUiThread.
 */
class RoundRoomGoOutComponent : StmComponent() {

    /**
     * Set only when a ROUND refresh inflates the layout, and cleared in onDestroy. Null-safe
     * lookups become no-ops while it is null, but move and the clamp helpers use !! and require it
     * to be set.
     */
    private var currentView: ViewGroup? = null

    /**
     * Drag-zone insets in pixels. left and right stay 0; top is the minimum y, and bottom is
     * subtracted from the fixed screen height.
     */
    private var moveZoneRect: Rect = Rect()
    /**
     * Raw pointer position of the previous touch event. Each ACTION_MOVE applies the delta from it
     * and then overwrites it.
     */
    private var lastX: Double = 0.0
    private var lastY: Double = 0.0
    /**
     * Raw position of ACTION_DOWN, kept so ACTION_UP can tell a tap from a drag.
     */
    private var firstDownX: Double = 0.0
    private var firstDownY: Double = 0.0
    /**
     * Read once when the component is constructed.
     */
    private val screenWidth: Int = LuxScreenUtil.getScreenWidth()
    /**
     * Cache for getFixScreenHeight; a value of 0 or less means it has not been computed yet.
     */
    private var fixScreenHeight: Int = 0

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        AppMethodBeat.i(95304);
        // Only ROUND rooms get the pendant; other room types leave currentView as it was.
        if (roomType == RoomType.ROUND) {
            // With attachToRoot true, inflate returns rootView itself rather than the layout's own
            // root, so currentView is the whole root. The id lookups still find the pendant's
            // children inside it.
            val view = LayoutInflater.from(context).inflate(
                R.layout.stm_round_room_goout, rootView, true
            ) as ViewGroup
            currentView = view

            // Both the touch listener and the timer read currentView, so they start only after it
            // is assigned.
            initTouchListener()
            startTimer()
        }
        AppMethodBeat.o(95304);
    }

    override fun setup(rootView: ViewGroup) {
        AppMethodBeat.i(95303);
        super.setup(rootView)
        AppMethodBeat.o(95303);
    }

    override fun onCreate() {
        AppMethodBeat.i(95302);
        super.onCreate()
        moveZoneRect.left = 0
        moveZoneRect.right = 0
        // The pendant stays at least 55dp from the top and at least 50dp plus its own height from
        // the bottom.
        moveZoneRect.top = ScreenUtil.dp2px(context, 55F)
        moveZoneRect.bottom = ScreenUtil.dp2px(context, 50F)
        AppMethodBeat.o(95302);
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        AppMethodBeat.i(95305);
        // Toasts, finishing the activity and showing a dialog all need the UI thread, so the whole
        // branch is posted there.
        runOnUiThread {
            if (message is ShufflingRoomAnchorBlockMessage) {
                // EXCEPTION and BLOCK both show a toast and finish the host activity. REMOVE keeps
                // the activity and shows the kicked dialog instead. Any other block type does
                // nothing.
                when (message.blockType) {
                    "EXCEPTION" -> {
                        LuxToast.show("异常下麦")
                        hostActivity()?.finish()
                    }
                    "BLOCK" -> {
                        LuxToast.show("你已被封禁")
                        hostActivity()?.finish()
                    }

                    "REMOVE" -> {
                        KickedRoundRoomDialog.newInstance().show(currentFragmentManager)
                    }
                }
            }
        }
        AppMethodBeat.o(95305);
    }

    override fun onReceiveEvent(event: LiveEvent) {
        AppMethodBeat.i(95306);
        // Only ShowRoundRoomGooutEvent is handled; every other event is ignored.
        when (event) {
            is LiveEvent.ShowRoundRoomGooutEvent -> {
                showRoundRoomGooutDialog()
            }
        }
        AppMethodBeat.o(95306);
    }

    private fun startTimer() {
        AppMethodBeat.i(95307);
        // interval emits 0, 1, 2 and so on, one second apart, and the first value arrives one
        // second after subscription. Each value is therefore the number of whole seconds elapsed
        // since the pendant appeared.
        addToComposite(Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    AppMethodBeat.i(95298);

                    //时间超过3600，字体变小
                    if (it >= 3600) {
                        // From 3600 seconds on, formatElapsedTime adds an hour field (H:MM:SS
                        // instead of MM:SS). At that point the label switches from 16sp with an
                        // 8dp top margin to 14sp with a 12dp top margin. Both branches rewrite the
                        // layout params on every tick.
                        currentView?.findViewById<TextView>(R.id.time)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                        // The cast requires the label's parent to be a ConstraintLayout. Assigning
                        // the params back makes the view lay itself out again.
                        var layoutParams =
                                currentView?.findViewById<TextView>(R.id.time)?.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.topMargin = LuxScreenUtil.dp2px(12F)
                        currentView?.findViewById<TextView>(R.id.time)?.layoutParams = layoutParams
                    } else {
                        currentView?.findViewById<TextView>(R.id.time)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
                        var layoutParams =
                                currentView?.findViewById<TextView>(R.id.time)?.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.topMargin = LuxScreenUtil.dp2px(8F)
                        currentView?.findViewById<TextView>(R.id.time)?.layoutParams = layoutParams
                    }

                    // For example, 65 gives 01:05 and 3725 gives 1:02:05.
                    val dateStr = DateUtils.formatElapsedTime(it)
                    currentView?.findViewById<TextView>(R.id.time)?.text = dateStr

                    currentView?.findViewById<TextView>(R.id.time)?.let { DinFontUtils.setDinFont(it) }

                    // The same string goes to the go-out dialog while it is open; when no dialog
                    // is open the field is null and nothing happens.
                    roundRoomGooutDialog?.setTime(dateStr)
                    AppMethodBeat.o(95298);
                })
        AppMethodBeat.o(95307);
    }

    /**
     *  只能在主线程调用
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initTouchListener() {
        AppMethodBeat.i(95309);
        currentView?.let { viewGroup ->
            viewGroup.findViewById<ConstraintLayout>(R.id.gooutRoot)?.let {
                it.setOnTouchListener { view: View, event: MotionEvent ->
                    AppMethodBeat.i(95285);

                    // Raw screen coordinates are used, so the deltas are not thrown off by the
                    // view moving under the finger.
                    val rawX = event.rawX
                    val rawY = event.rawY
                    val currentX = rawX.toDouble()
                    val currentY = rawY.toDouble()

                    if (event.action == MotionEvent.ACTION_DOWN) {
                        lastX = currentX
                        lastY = currentY
                        firstDownX = currentX
                        firstDownY = currentY
                    } else if (event.action == MotionEvent.ACTION_MOVE) {
                        // The delta is added to the view's current position and then clamped. For
                        // example, view x 100, lastX 400 and rawX 410 give a target of 110 before
                        // clamping.
                        val offsetX: Double = currentX - lastX
                        val offsetY: Double = currentY - lastY
                        move(
                                (fitXMoveZone((currentView?.findViewById<ConstraintLayout>(R.id.gooutRoot)!!.x + offsetX).toFloat()))
                                , (fitYMoveZone((currentView?.findViewById<ConstraintLayout>(R.id.gooutRoot)!!.y + offsetY).toFloat()))
                        )
                        // Updating the previous position after each move keeps the deltas
                        // incremental. Otherwise every event would reapply the whole distance from
                        // the down point.
                        lastX = currentX
                        lastY = currentY
                    } else if (event.action == MotionEvent.ACTION_UP) {
                        // 位移很小时视为点击，打开弹窗
                        if (abs(lastX - firstDownX) < 3 && abs(lastY - firstDownY) < 3) {
                            // lastX and lastY still hold the final MOVE position, or the down
                            // point if no move came. A gesture that moves less than 3 pixels on
                            // both axes is therefore treated as a tap.
                            showRoundRoomGooutDialog()
                        }
                    }
                    AppMethodBeat.o(95285);
                    false
                }
            }
        }
        AppMethodBeat.o(95309);
    }

    /**
     * Setting View.x and View.y changes the translation, not the layout position. The caller
     * passes values that are already clamped.
     */
    private fun move(x: Float, y: Float) {
        AppMethodBeat.i(95316);
        //主线程更新view
        currentView!!.findViewById<ConstraintLayout>(R.id.gooutRoot).x = x
        currentView!!.findViewById<ConstraintLayout>(R.id.gooutRoot).y = y
        AppMethodBeat.o(95316);
    }

    /**
     * Clamps a proposed left edge to the range from the left inset to screenWidth minus the right
     * inset minus the view width. The right bound is checked first, so a view wider than the zone
     * can end up below the left inset. For example, with width 1080 and a 300-pixel view, 900
     * becomes 780 and -20 becomes 0.
     */
    private fun fitXMoveZone(fl: Float): Float {
        AppMethodBeat.i(95312);
        var x: Float = fl
        //边界的处理
        //右边
        if (x > (screenWidth - moveZoneRect.right) - currentView?.findViewById<ConstraintLayout>(R.id.gooutRoot)!!.width) {
            x = (screenWidth - moveZoneRect.right).toFloat() -
                    currentView?.findViewById<ConstraintLayout>(R.id.gooutRoot)!!.width
        } else if (x < moveZoneRect.left) {
            //左边
            x = moveZoneRect.left.toFloat()
        }
        AppMethodBeat.o(95312);
        return x
    }

    /**
     * Clamps a proposed top edge to the range from the top inset to the fixed height minus the
     * bottom inset minus the view height. For example, with height 2200, a bottom inset of 150 and
     * a 200-pixel view, the maximum is 1850; with a top inset of 165, a y of 100 becomes 165.
     */
    private fun fitYMoveZone(fl: Float): Float {
        AppMethodBeat.i(95313);
        var y: Float = fl
        //边界的处理
        //下边
        if (y > (getFixScreenHeight() - moveZoneRect.bottom) - currentView?.findViewById<ConstraintLayout>(R.id.gooutRoot)!!.height) {
            y = (getFixScreenHeight() - moveZoneRect.bottom).toFloat() -
                    currentView?.findViewById<ConstraintLayout>(R.id.gooutRoot)!!.height
        } else if (y < moveZoneRect.top) {
            //上边
            y = moveZoneRect.top.toFloat()
        }
        AppMethodBeat.o(95313);
        return y
    }

    /**
     * 获取准确的实际高度
     */
    private fun getFixScreenHeight(): Int {
        AppMethodBeat.i(95314);
        // Computed only while the cache is not positive. It starts from the screen height. If that
        // is below currentView's useful height and one of the library's vendor gesture-navigation
        // checks passes, one status-bar height is added. The status-bar height is then always
        // subtracted. For example, 2340 with an 80-pixel status bar and no adjustment gives 2260.
        if (fixScreenHeight <= 0) {
            fixScreenHeight = QMUIDisplayHelper.getScreenHeight(context)
            if (fixScreenHeight < QMUIDisplayHelper.getUsefulScreenHeight(currentView)) {
                if (QMUIDeviceHelper.isVivo() && QMUIDisplayHelper.vivoNavigationGestureEnabled(
                                context
                        )
                ) {
                    fixScreenHeight += QMUIStatusBarHelper.getStatusbarHeight(context)
                }
                if (QMUIDeviceHelper.isXiaomi() && QMUIDisplayHelper.xiaomiNavigationGestureEnabled(
                                context
                        )
                ) {
                    fixScreenHeight += QMUIStatusBarHelper.getStatusbarHeight(context)
                }
            }
            fixScreenHeight -= QMUIStatusBarHelper.getStatusbarHeight(context)
        }
        AppMethodBeat.o(95314);
        return fixScreenHeight
    }

    /**
     * Non-null only while a dialog opened by showRoundRoomGooutDialog is alive. The timer writes
     * into it, and the dialog's onDestroy listener clears it.
     */
    private var roundRoomGooutDialog: RoundRoomGooutDialog? = null

    private fun showRoundRoomGooutDialog() {
        AppMethodBeat.i(95311);
        // Each call builds a new dialog seeded with the label's current text and replaces the
        // field. If the label is missing, toString on null gives the text "null".
        roundRoomGooutDialog = RoundRoomGooutDialog.newInstance(
                currentView?.findViewById<TextView>(R.id.time)?.text.toString()
        )
        roundRoomGooutDialog?.show(currentFragmentManager)
        // Clearing the field when the dialog is destroyed stops later ticks from calling setTime
        // on it.
        roundRoomGooutDialog?.setDialogListener(object : BaseDialogFragment.DialogListener {
            override fun onDestroy() {
                AppMethodBeat.i(95294);
                roundRoomGooutDialog = null
                AppMethodBeat.o(95294);
            }
        })
        AppMethodBeat.o(95311);
    }

    override fun onDestroy() {
        AppMethodBeat.i(95317);
        super.onDestroy()
        // Dropping the reference turns later ticks and null-safe lookups into no-ops.
        currentView = null
        AppMethodBeat.o(95317);
    }

    companion object {

        /**
         * 回到房间
         */
        @SuppressLint("CheckResult")
        fun backLiveActivity(context: Context) {
            AppMethodBeat.i(95278);
            // The room id is read before the activity finishes and is captured by the consumer,
            // which runs on the main thread one second later. The cast throws if context is not a
            // StreamingActivity. The subscription is not kept.
            val liveRoomId = LiveRepository.getInstance().liveRoomId
            (context as StreamingActivity).finish()
            Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(NavigateToLiveRoomConsumer(liveRoomId))
            AppMethodBeat.o(95278);
        }

        /**
         * 回到自己直播间
         */
        @SuppressLint("CheckResult")
        fun toPersonalRoomPush(context: Context) {
            AppMethodBeat.i(95280);
            // Same sequence as backLiveActivity, but the consumer restarts a normal stream instead
            // of returning to the live room.
            val liveRoomId = LiveRepository.getInstance().liveRoomId
            (context as StreamingActivity).finish()
            Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(StartPersonalRoomStreamConsumer(liveRoomId))
            AppMethodBeat.o(95280);
        }
    }
}
