/*
 * A ConstraintLayout that shows a player-versus-player seat board: three red seats for my room,
 * three blue seats for the other room, and one count seat per side. The init block inflates the
 * layout, collects the seat views into two ordered lists, pushes both seat layouts 32 dp outward
 * and wires the click listeners. updatePkInfo binds each room's seat list and participant count,
 * then starts the red and blue slide-in animations. A click on either side is passed to the
 * callback stored by setShowPKBoardBlock when a first seat carries a tag; otherwise it opens a
 * popup that closes after 2000 ms. Every method first asks PatchDispatcher whether to skip its
 * body, and each body sits between matching AppMethodBeat i and o calls.
 */
package com.ixrovio.livecommon.link.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.im.msg.RoomPkInfo
import com.ixrovio.livecommon.R
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.dp
import com.velvatra.lux.utils.dpToPxF

class LinkPKSeatGroupView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    /**
     * Stays null until setShowPKBoardBlock runs; while it is null, a click that would open the
     * board does nothing and shows no popup either.
     */
    private var onSeatClick: ((position: Int) -> Unit)? = null
    /**
     * Maps a view id to the view found for it and is created on first use; a null entry is treated
     * as a miss, so an id that the layout lacks is searched for again on every call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * The order of these seats is fixed: index i takes pkSeatInfoList[i] and is bound as seat
     * number i + 1.
     */
    private var redSeats: List<LinkPKSeatView> = ArrayList()
    private var blueSeats: List<LinkPKSeatView> = ArrayList()

    /**
     * The cache is keyed only by id, so the type argument is never checked against the stored
     * view; a caller that asks for the wrong type gets the cast failure where it uses the result.
     */
    fun <T : View> findCachedView(id: Int): T {
        // Every method opens this way: when the dispatcher reports the call as supported, the
        // method returns at once (with the dispatcher's result where a value is expected) and the
        // body below is skipped.
        PatchDispatcher.dispatch(
            arrayOf<Any>(id),
            this,
            false,
            8027,
            8
        ).apply {
            if (isSupported) return result as T
        }

        // In this file each i call is closed by an o call with the same number on every exit path,
        // including the early return in the dismiss task.
        AppMethodBeat.i(40792)
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<T>(id)
            viewCache!![id] = view
        }
        AppMethodBeat.o(40792)
        return view as T
    }

    init {
        AppMethodBeat.i(40785)
        // Inflation must come before the lookups below, because findViewById searches only
        // children that are already attached to this view.
        View.inflate(context, R.layout.livecommon_view_link_pk_seat_group, this)
        redSeats = arrayListOf<LinkPKSeatView>(
            findCachedView(R.id.redSeatFirst),
            findCachedView(R.id.redSeatSecond),
            findCachedView(R.id.redSeatThrid)
        )
        blueSeats = arrayListOf<LinkPKSeatView>(
            findCachedView(R.id.blueSeatFirst),
            findCachedView(R.id.blueSeatSecond),
            findCachedView(R.id.blueSeatThird)
        )
        // Puts the layouts at their start offsets so that showRedSeatAnimation and
        // showBlueSeatAnimation have a distance to slide in from.
        setInitialTranslation()
        bindClickListeners()
        AppMethodBeat.o(40785)
    }

    /**
     * Each call creates and anchors a new popup, so several quick clicks stack several popups, and
     * each one is closed by its own delayed task.
     */
    fun showSeatPopup(anchor: View) {
        PatchDispatcher.dispatch(
            arrayOf<Any>(anchor),
            this,
            false,
            8027,
            3
        ).apply {
            if (isSupported) return
        }

        AppMethodBeat.i(40776)
        val dialog = LinkPKSeatPopupWindow(context)
        dialog.showAtAnchor(anchor)
        //两秒后关闭弹窗
        val disappearTask: Runnable = Runnable {
            PatchDispatcher.dispatch(
                arrayOf<Any>(),
                this,
                false,
                8010,
                0
            ).apply {
                if (isSupported) return@Runnable
            }

            AppMethodBeat.i(40086)
            // If the view is no longer attached after the 2000 ms delay, the popup is still
            // dismissed here.
            if (!isAttachedToWindow) {
                dialog.dismiss()
                AppMethodBeat.o(40086)
                return@Runnable
            }
            dialog.dismiss()
            AppMethodBeat.o(40086)
        }
        // The task is queued through this view, so the 2000 ms wait and the dismiss both run on
        // the UI thread.
        postDelayed(disappearTask, 2000)
        AppMethodBeat.o(40776)
    }

    fun bindClickListeners() {
        PatchDispatcher.dispatch(
            arrayOf<Any>(),
            this,
            false,
            8027,
            4
        ).apply {
            if (isSupported) return
        }

        AppMethodBeat.i(40777)
        // The red layout passes position 0 to the callback. The blue listener below follows the
        // same rule and passes 1.
        findCachedView<ConstraintLayout>(R.id.redSeatLayout).setOnClickListener { view ->
            PatchDispatcher.dispatch(
                arrayOf<Any>(view),
                this,
                false,
                8011,
                0
            ).apply {
                if (isSupported) return@setOnClickListener
            }

            AppMethodBeat.i(40090)
            //有人在座位上时打开PK面板，否则显示提示弹窗
            if (findCachedView<LinkPKSeatView>(R.id.redSeatFirst).getTag() != null || findCachedView<LinkPKSeatView>(
                    R.id.blueSeatFirst
                ).getTag() != null
            ) {
                // With no callback stored, the safe call skips the click entirely.
                onSeatClick?.apply {
                    invoke(0)
                }
            } else {
                showSeatPopup(view)
            }
            AppMethodBeat.o(40090)
        }
        findCachedView<ConstraintLayout>(R.id.blueSeatLayout).setOnClickListener { view ->
            PatchDispatcher.dispatch(
                arrayOf<Any>(view),
                this,
                false,
                8012,
                0
            ).apply {
                if (isSupported) return@setOnClickListener
            }

            AppMethodBeat.i(40091)
            // Same test as the red side: one non-null tag on either first seat is enough to open
            // the board from either layout.
            if (findCachedView<LinkPKSeatView>(R.id.redSeatFirst).getTag() != null || findCachedView<LinkPKSeatView>(
                    R.id.blueSeatFirst
                ).getTag() != null
            ) {
                onSeatClick?.apply {
                    invoke(1)
                }
            } else {
                showSeatPopup(view)
            }
            AppMethodBeat.o(40091)
        }
        AppMethodBeat.o(40777)
    }

    //PK座位全部复位
    fun resetSeats() {
        PatchDispatcher.dispatch(
            arrayOf<Any>(),
            this,
            false,
            8027,
            1
        ).apply {
            if (isSupported) return
        }

        AppMethodBeat.i(40175)
        // Putting the offsets back before the per-seat resets lets the next updatePkInfo slide
        // both layouts in from the edges again.
        setInitialTranslation()
        redSeats.forEach { it.resetSeat() }
        blueSeats.forEach { it.resetSeat() }
        AppMethodBeat.o(40175)
    }


    fun setInitialTranslation() {
        PatchDispatcher.dispatch(
            arrayOf<Any>(),
            this,
            false,
            8027,
            5
        ).apply {
            if (isSupported) return
        }

        AppMethodBeat.i(40780)
        // Unary minus applies after the conversion. For example, at density 3, 32 dp becomes 96
        // px, so red sits at -96 px and blue at +96 px.
        findCachedView<ConstraintLayout>(R.id.redSeatLayout).setTranslationX(-32f.dpToPxF)
        findCachedView<ConstraintLayout>(R.id.blueSeatLayout).setTranslationX(32f.dpToPxF)
        AppMethodBeat.o(40780)
    }

    /**
     * Only one callback is held; each call replaces the previous one.
     */
    fun setShowPKBoardBlock(block: (position: Int) -> Unit) {
        PatchDispatcher.dispatch(
            arrayOf<Any>(block),
            this,
            false,
            8027,
            0
        ).apply {
            if (isSupported) return
        }

        AppMethodBeat.i(40173)
        this.onSeatClick = block
        AppMethodBeat.o(40173)
    }

    /**
     * Chains three please stages of 400 ms each. The first moves the blue layout to translationX
     * 0. The second sets blueSeatHolder alpha to 1 and hands it to i with a block that sets its
     * alpha back to 0. The third sets blueSeatFirst alpha to 0 and hands it to i with a block that
     * calls l.
     */
    fun showBlueSeatAnimation() {
        PatchDispatcher.dispatch(
            arrayOf<Any>(),
            this,
            false,
            8027,
            7
        ).apply {
            if (isSupported) return
        }

        AppMethodBeat.i(40783)
        please(400L) {
            PatchDispatcher.dispatch(
                arrayOf<Any>(this),
                this,
                false,
                8013,
                0
            ).apply {
                if (isSupported) return@please
            }

            AppMethodBeat.i(40095)
            // Translating to 0 cancels the +32 dp offset from setInitialTranslation and uses the
            // view's own animator.
            findCachedView<ConstraintLayout>(R.id.blueSeatLayout).animate().translationX(0f)
            AppMethodBeat.o(40095)
        }.x {
            PatchDispatcher.dispatch(
                arrayOf<Any>(it),
                this,
                false,
                8016,
                0
            ).apply {
                if (isSupported) return@x
            }

            AppMethodBeat.i(40108)
            please(400L) {
                PatchDispatcher.dispatch(
                    arrayOf<Any>(this),
                    this,
                    false,
                    8015,
                    0
                ).apply {
                    if (isSupported) return@please
                }

                AppMethodBeat.i(40102)
                // Alpha is set to 1 before the block runs, and that block later returns it to 0.
                findCachedView<LinkPKSeatView>(R.id.blueSeatHolder).setAlpha(1f)
                i(findCachedView<LinkPKSeatView>(R.id.blueSeatHolder)) {
                    PatchDispatcher.dispatch(
                        arrayOf<Any>(this),
                        this,
                        false,
                        8014,
                        0
                    ).apply {
                        if (isSupported) return@i
                    }

                    AppMethodBeat.i(40099)
                    findCachedView<LinkPKSeatView>(R.id.blueSeatHolder).setAlpha(0f)
                    AppMethodBeat.o(40099)
                }
                AppMethodBeat.o(40102)
            }.start()
            AppMethodBeat.o(40108)
        }.x {
            PatchDispatcher.dispatch(
                arrayOf<Any>(it),
                this,
                false,
                8019,
                0
            ).apply {
                if (isSupported) return@x
            }

            AppMethodBeat.i(40124)
            please(400L) {
                PatchDispatcher.dispatch(
                    arrayOf<Any>(this),
                    this,
                    false,
                    8018,
                    0
                ).apply {
                    if (isSupported) return@please
                }

                AppMethodBeat.i(40119)
                findCachedView<LinkPKSeatView>(R.id.blueSeatFirst).setAlpha(0f)
                i(findCachedView<LinkPKSeatView>(R.id.blueSeatFirst)) {
                    PatchDispatcher.dispatch(
                        arrayOf<Any>(this),
                        this,
                        false,
                        8017,
                        0
                    ).apply {
                        if (isSupported) return@i
                    }

                    AppMethodBeat.i(40112)
                    l()
                    AppMethodBeat.o(40112)
                }
                AppMethodBeat.o(40119)
            }.start()
            AppMethodBeat.o(40124)
        }.start()
        AppMethodBeat.o(40783)
    }

    /**
     * Mirrors showBlueSeatAnimation for the red side, using the red layout, redSeatHolder and
     * redSeatFirst in the same three 400 ms stages.
     */
    fun showRedSeatAnimation() {
        PatchDispatcher.dispatch(
            arrayOf<Any>(),
            this,
            false,
            8027,
            6
        ).apply {
            if (isSupported) return
        }

        AppMethodBeat.i(40781)
        please(400L) {
            PatchDispatcher.dispatch(
                arrayOf<Any>(this),
                this,
                false,
                8020,
                0
            ).apply {
                if (isSupported) return@please
            }

            AppMethodBeat.i(40131)
            // Translating to 0 cancels the -32 dp offset set by setInitialTranslation.
            findCachedView<ConstraintLayout>(R.id.redSeatLayout).animate().translationX(0f)
            AppMethodBeat.o(40131)
        }.x {
            PatchDispatcher.dispatch(
                arrayOf<Any>(it),
                this,
                false,
                8023,
                0
            ).apply {
                if (isSupported) return@x
            }

            AppMethodBeat.i(40150)
            please(400L) {
                PatchDispatcher.dispatch(
                    arrayOf<Any>(this),
                    this,
                    false,
                    8022,
                    0
                ).apply {
                    if (isSupported) return@please
                }

                AppMethodBeat.i(40143)
                // The holder is shown at alpha 1 here and is set back to 0 by the block passed to
                // i.
                findCachedView<LinkPKSeatView>(R.id.redSeatHolder).setAlpha(1f)
                i(findCachedView<LinkPKSeatView>(R.id.redSeatHolder)) {
                    PatchDispatcher.dispatch(
                        arrayOf<Any>(this),
                        this,
                        false,
                        8021,
                        0
                    ).apply {
                        if (isSupported) return@i
                    }

                    AppMethodBeat.i(40137)
                    findCachedView<LinkPKSeatView>(R.id.redSeatHolder).setAlpha(0f)
                    AppMethodBeat.o(40137)
                }
                AppMethodBeat.o(40143)
            }.start()
            AppMethodBeat.o(40150)
        }.x {
            PatchDispatcher.dispatch(
                arrayOf<Any>(it),
                this,
                false,
                8026,
                0
            ).apply {
                if (isSupported) return@x
            }

            AppMethodBeat.i(40170)
            please(400L) {
                PatchDispatcher.dispatch(
                    arrayOf<Any>(this),
                    this,
                    false,
                    8025,
                    0
                ).apply {
                    if (isSupported) return@please
                }

                AppMethodBeat.i(40166)
                // The first red seat is hidden at alpha 0 before its block, which calls l, is
                // passed to i.
                findCachedView<LinkPKSeatView>(R.id.redSeatFirst).setAlpha(0f)
                i(findCachedView<LinkPKSeatView>(R.id.redSeatFirst)) {
                    PatchDispatcher.dispatch(
                        arrayOf<Any>(this),
                        this,
                        false,
                        8024,
                        0
                    ).apply {
                        if (isSupported) return@i
                    }

                    AppMethodBeat.i(40157)
                    l()
                    AppMethodBeat.o(40157)
                }
                AppMethodBeat.o(40166)
            }.start()
            AppMethodBeat.o(40170)
        }.start()
        AppMethodBeat.o(40781)
    }

    /**
     * Each seat list may hold at most three entries, because the index goes straight into the
     * three-element seat lists. A null room or a null list leaves that side's seats as they were
     * bound before.
     */
    fun updatePkInfo(myRoom: RoomPkInfo?, otherRoom: RoomPkInfo?) {
        PatchDispatcher.dispatch(
            arrayOf(myRoom, otherRoom),
            this,
            false,
            8027,
            2
        ).apply {
            if (isSupported) return
        }

        AppMethodBeat.i(40774)
        // Seat numbers start at one, so index 0 binds as seat 1 and index 2 as seat 3.
        myRoom?.pkSeatInfoList?.forEachIndexed { index, s ->
            redSeats[index].bindSeatInfo(s, index + 1)
        }

        // showCount runs even when myRoom is null, because the null-safe chain still passes its
        // value through intOrZero.
        findCachedView<LinkPKSeatView>(R.id.redCountSeat).showCount(myRoom?.participantCount.intOrZero())
        // The animation replays on every update, even when the layout already sits at 0. The red
        // animation starts before the blue seats are bound, and the blue one starts right after.
        showRedSeatAnimation()

        otherRoom?.pkSeatInfoList?.forEachIndexed { index, s ->
            blueSeats[index].bindSeatInfo(s, index + 1)
        }
        findCachedView<LinkPKSeatView>(R.id.blueCountSeat).showCount(otherRoom?.participantCount.intOrZero())
        showBlueSeatAnimation()
        AppMethodBeat.o(40774)
    }

}
