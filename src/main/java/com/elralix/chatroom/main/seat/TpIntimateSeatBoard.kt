/*
 * Shows the two intimate-mode header seats and an SVGA background that plays only while exactly
 * two seats are occupied. The animation is parsed asynchronously; once parsing completes, drawable
 * is set and updateAllSeats runs again. Until then, updateAllSeats does only the base seat
 * refresh. lastOnSeatCount makes the animation start or stop only when the occupied count changes.
 * Sleep-mode messages hide or show the seat layout, and setup hides it when the room is already
 * asleep.
 */
package com.elralix.chatroom.main.seat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.elralix.chatroom.R
import com.elralix.chatroom.callback.SimpleSVGACallback
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.kotlin.isStringEmpty
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.getRoomInfoModel
import com.elralix.chatroom.main.getSeatConfigs2
import com.elralix.chatroom.util.SvgaUtil
import com.elralix.chatroom.widget.seat.SeatView
import com.velvatra.pattern.Container

class TpIntimateSeatBoard constructor(container: Container) : SeatBoard(container) {

    /**
     * This is null until parsing succeeds and gates the animation logic in updateAllSeats; if
     * parsing fails it stays null.
     */
    private var drawable: SVGADrawable? = null

    /**
     * Starting at 0 means that, after loading, an empty room returns early and the background
     * keeps the layout's own visibility.
     */
    private var lastOnSeatCount = 0

    override fun setup(root: ViewGroup) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.chatroom_seat_intimate, root, true)
        val views = arrayOf(
            mRootView.findViewById<SeatView>(R.id.headerFirst),
            mRootView.findViewById<SeatView>(R.id.headerSecond)
        ).toList()

        getSeatConfigs2()?.forEachIndexed { index, seatConfig2 ->
            if (index < views.size) {
                views[index].bindConfig(seatConfig2)
                setSeatView(seatConfig2.seatIndex ?: "", views[index])
            }
        }

        val chatroomSvgaBg = mRootView.findViewById<SVGAImageView>(R.id.svgaIntimateBg)
        // Plays one pass; the finish callback then holds a frame near the end rather than looping.
        chatroomSvgaBg?.setLoops(1)
        SvgaUtil.parseFromString("svga/chatroom_intimate_mode_seat.svga", object :
            SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                drawable = SVGADrawable(videoItem)
                mRootView.findViewById<SVGAImageView>(R.id.svgaIntimateBg)?.let {
                    it.setImageDrawable(drawable)
                    it.setCallback(object : SimpleSVGACallback() {
                        // Receives 0 if getFrames() is 3 or less. For example, a getFrames() of 10 passes 7, and a
                        // getFrames() of 2 passes 0.
                        override fun onFinished() {
                            mRootView.findViewById<SVGAImageView>(R.id.svgaIntimateBg)
                                ?.stepToFrame(chooseValue(videoItem.getFrames() - 3 > 0, videoItem.getFrames() - 3, 0), false)
                        }
                    })
                }
                // This catches the animation up with seats that were occupied before the asset
                // finished loading.
                updateAllSeats()
            }

            // On a parse error drawable stays null, so the background is never shown or started.
            override fun onError() {

            }
        })

        // Sleep messages only cover changes after setup, so a room already asleep must be hidden
        // here.
        if (getRoomInfoModel().isCurrentSleep()) {
            mRootView.findViewById<ConstraintLayout?>(R.id.seatLayout)?.visibility = View.GONE
        }

    }

    override fun updateAllSeats() {
        super.updateAllSeats()
        // A seat counts as occupied when its uid isn't empty; a null seatList counts as 0.
        val onSeatCount =
            getRoomInfoModel().seatList?.filter { !it.uid.isStringEmpty() }
        //动画资源加载完成前不处理, 加载完成后会再调用这个方法
        if (drawable == null) {
            return
        }

        // For example, counts 1 to 2 start the animation, 2 to 2 does nothing, and 2 to 1 hides
        // and stops it.
        if (lastOnSeatCount == (onSeatCount?.size ?: 0)) {
            return
        }
        lastOnSeatCount = onSeatCount?.size ?: 0
        // Exactly two occupants are required; one or three hide and stop the background.
        if (onSeatCount != null && onSeatCount.size == 2) {
            mRootView.findViewById<SVGAImageView>(R.id.svgaIntimateBg)?.visibility = View.VISIBLE
            mRootView.findViewById<SVGAImageView>(R.id.svgaIntimateBg)?.startAnimation()
        } else {
            mRootView.findViewById<SVGAImageView>(R.id.svgaIntimateBg)?.visibility = View.INVISIBLE
            mRootView.findViewById<SVGAImageView>(R.id.svgaIntimateBg)?.stopAnimation()
        }
    }

    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        // Adds the three sleep messages to whatever the base board already accepts.
        return super.canHandleMessage(msgType) || msgType == BoardMessage.MSG_START_SLEEP || msgType == BoardMessage.MSG_FINISH_SLEEP ||
                msgType == BoardMessage.MSG_RESTORE_SLEEP
    }

    /**
     * Every visibility change is posted with runOnUIThread; any other message goes to the base
     * handler.
     */
    override fun onReceiveMessage(msgType: BoardMessage, msg: Any?) {
        when (msgType) {
            BoardMessage.MSG_START_SLEEP -> {
                runOnUIThread {
                    mRootView.findViewById<ConstraintLayout?>(R.id.seatLayout)?.visibility =
                        View.GONE
                }
            }
            BoardMessage.MSG_FINISH_SLEEP -> {
                runOnUIThread {
                    mRootView.findViewById<ConstraintLayout?>(R.id.seatLayout)?.visibility =
                        View.VISIBLE
                }
            }
            // Restoring a sleep hides the seats, the same as starting one.
            BoardMessage.MSG_RESTORE_SLEEP -> {
                runOnUIThread {
                    mRootView.findViewById<ConstraintLayout?>(R.id.seatLayout)?.visibility =
                        View.GONE
                }
            }
            else -> {
                super.onReceiveMessage(msgType, msg)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the background animation when the board is destroyed.
        mRootView.findViewById<SVGAImageView>(R.id.svgaIntimateBg)?.stopAnimation(true)
    }
}
