/*
 * Drives the shark-tooth game UI: the start dialog inside the container's dialogPanel view and a
 * tooth-select fragment placed into fl_shark. Data flows from fetchToothList into the cached
 * toothStates, then sendTeethStatus posts a 16-slot teeth array and, after a 2 second timer, opens
 * the panel through handleGamePanel. A tooth click there calls chooseTooth, updates the array and
 * the cache, and posts status events. The action classes share state through linkData, toothStates
 * and dismissListener, and do nothing until linkData carries a faceId.
 */
package com.ixrovio.streaming.room.gamecontainer.link.shake

import android.content.Context
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.data.bean.ToothChoose
import com.ixrovio.streaming.data.bean.ToothState
import com.ixrovio.streaming.room.gamecontainer.link.shake.StmSharkGameStartDialog.OnDismissListener
import com.mivomex.common.SimpleSubscriber
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class StmSharkGamePanelControler(var container: ConstraintLayout?, var context: Context?) {

    /**
     * Set once handleGamePanel has added the fragment; cleared by dismissSharkGamePopup so the
     * next open adds it again.
     */
    private var fragmentShown: Boolean = false
    private var fragment:SharkToothSelectFragment? = null

    /**
     * Holds the network subscriptions added through addToComposite.
     */
    private var compositeDisposable = CompositeDisposable()
    /**
     * Kept apart so each sendTeethStatus call cancels a still-pending panel timer before starting
     * a new one.
     */
    var timerDisposable: Disposable? = null
    /**
     * Last list returned by getToothList; updateToothState edits it in place and a failed fetch
     * falls back to it.
     */
    var toothStates: ArrayList<ToothState>? = null
    var linkData: AVLinkData? = null
    var startDialog: StmSharkGameStartDialog? = null
    var beginDialog: StmSharkGameToBeginDialog? = null
    var dismissListener:StmSharkGameStartDialog.OnDismissListener? = null

    fun showRandomStartDialog(isFirst: Boolean, listener: OnDismissListener?) {
        AppMethodBeat.i(92540)
        displayStartDialog(true, isFirst, "", "", listener)
        AppMethodBeat.o(92540)
    }

    fun showNamedStartDialog(isFirst: Boolean, name: String?, avatar: String?, listener: OnDismissListener?) {
        AppMethodBeat.i(92542)
        displayStartDialog(false, isFirst, name, avatar, listener)
        AppMethodBeat.o(92542)
    }

    private fun displayStartDialog(isRandom: Boolean, isFirst:Boolean, name: String?, avatar: String?, listener: OnDismissListener?) {
        AppMethodBeat.i(92545)
        // The dialog is built once and reused; if the container has no dialogPanel it stays null
        // and the following calls do nothing.
        if (startDialog == null) {
            val dialogPanel = container?.findViewById<RelativeLayout>(R.id.dialogPanel)
            if (dialogPanel != null) {
                startDialog = StmSharkGameStartDialog(dialogPanel)
            }
        }
        // Each show overwrites the earlier start info and dismiss listener on the shared dialog.
        startDialog?.setStartInfo(isRandom, true, isFirst, name, avatar)
        startDialog?.setDismissListener(listener)
        startDialog?.show()
        AppMethodBeat.o(92545)
    }

    fun updateToothState(toothNo: Int, state: Int) {
        AppMethodBeat.i(92537)
        // Changes only the first entry whose toothNo matches; with no cache or no match nothing
        // happens. Example: an entry with toothNo 3 and state 0 becomes state 1 after
        // updateToothState(3, 1).
        toothStates?.firstOrNull {
            toothNo == it.toothNo
        }?.also {
            it.state = state
        }
        AppMethodBeat.o(92537)
    }

    /**
     * Member extension, so it is usable only inside this class; it returns the receiver so it can
     * end a subscribeWith chain.
     */
    fun Disposable.addToComposite(): Disposable {
        AppMethodBeat.i(92527)
        compositeDisposable.add(this)
        AppMethodBeat.o(92527)
        return this
    }

    fun dismissStartDialogs(disNormal: Boolean = true) {
        AppMethodBeat.i(92550)
        // The start dialog is not dismissed here; with disNormal false only its listener is
        // removed, so a later dismissal triggers nothing.
        if (!disNormal) {
            startDialog?.setDismissListener(null)
        }
        beginDialog?.dismiss()
        beginDialog = null
        AppMethodBeat.o(92550)
    }

    fun dismissSharkGamePopup() {
        AppMethodBeat.i(92566)
        runOnUiThread {
            // The fragment reference is kept after removal so handleGamePanel reuses the same
            // instance; commitAllowingStateLoss avoids an exception once the activity state is
            // saved.
            fragment?.run {
                (this@StmSharkGamePanelControler.context as? FragmentActivity)?.supportFragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
                this@StmSharkGamePanelControler.fragmentShown = false
            }
        }
        AppMethodBeat.o(92566)
    }

    fun handleGamePanel(faceId: String, toothStates: Array<Boolean>, teethArray: IntArray) {
        AppMethodBeat.i(92564)
        runOnUiThread {
            (context as? FragmentActivity)?.run {
                supportFragmentManager.run {
                    // The fragment and its dismiss hook are created once; later calls reuse it.
                    if (fragment == null) {
                        fragment = SharkToothSelectFragment.newInstance().apply {
                            setDismissListener {
                                dismissSharkGamePopup()
                            }
                        }
                    }
                    fragment?.run {
                        // Re-registered on every call so it captures the latest faceId and
                        // teethArray.
                        setToothClickListener { index ->
                            disableTouch()
                            StreamApi.chooseTooth(faceId, index.toString())
                                    .subscribeWith(object : XxqResultSubscriber<ToothChoose>() {
                                        // On failure highlightTooth is called for the index, touch
                                        // is re-enabled and the cached state is set to 0.
                                        override fun reportError(reason: String) {
                                            AppMethodBeat.i(92466)
                                            super.reportError(reason)
                                            highlightTooth(index)
                                            enableTouch()
                                            updateToothState(index, 0)
                                            AppMethodBeat.o(92466)
                                        }

                                        override fun onSuccesses(choice: ToothChoose?) {
                                            AppMethodBeat.i(92463)
                                            // A safe pick marks the tooth in teethArray, e.g.
                                            // index 5 writes slot 4, and posts the new array;
                                            // either outcome then sets the cached state to 1.
                                            if (choice?.isSafe == true) {
                                                showPassPanel()
                                                // tooth numbers start at 1
                                                teethArray[index - 1] = 1
                                                LiveHelper.postEvent(LiveEvent.SharkTeethChangeEvent(teethArray))
                                                LiveHelper.postEvent(LiveEvent.SharkToothStatusEvent(2, true, index))
                                            } else {
                                                playSelectAnimation()
                                                LiveHelper.postEvent(LiveEvent.SharkToothStatusEvent(2, false))
                                            }
                                            updateToothState(index, 1)
                                            AppMethodBeat.o(92463)
                                        }

                                    })
                                    .addToComposite()
                        }
                        // The panel is added to fl_shark only once until it is dismissed; later
                        // calls just refresh the clicked list and reset the views.
                        setClickedList(toothStates)
                        if (!this@StmSharkGamePanelControler.fragmentShown) {
                            beginTransaction()?.replace(R.id.fl_shark, this)?.commitAllowingStateLoss()
                            this@StmSharkGamePanelControler.fragmentShown = true
                        }
                        resetViews()
                    }
                }
            }
        }
        AppMethodBeat.o(92564)
    }

    private fun sendTeethStatus(states: ArrayList<ToothState>) {
        AppMethodBeat.i(92560)
        // Slots are filled by list position, not by toothNo; a list longer than 16 throws
        // ArrayIndexOutOfBoundsException. Example: states 1, 0, 1 give 1, 0, 1 followed by
        // thirteen zeros.
        val teethArray = IntArray(16)
        for (i in 0 until 16) {
            teethArray[i] = 0
        }
        for (i in 0 until states.size) {
            teethArray[i] = states[i].state
        }
        LiveHelper.postEvent(LiveEvent.SharkTeethChangeEvent(teethArray))
        timerDisposable?.dispose()
        // After 2000 ms on the main thread the panel opens with these states, provided linkData
        // still has a faceId at that moment.
        timerDisposable = Flowable.timer(2000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleSubscriber<Long?>() {
                    override fun onResult(success: Boolean, aLong: Long?) {
                        AppMethodBeat.i(92503)
                        linkData?.faceId?.let { faceId ->
                            handleGamePanel(faceId, states.toBoolStates(), teethArray)
                            LiveHelper.postEvent(LiveEvent.SharkToothStatusEvent(1))
                        }
                        AppMethodBeat.o(92503)
                    }

                })
        AppMethodBeat.o(92560)
    }

    /**
     * Maps state 1 to true; 0 and any other value leave the slot false. The same 16-entry limit as
     * sendTeethStatus applies.
     */
    private fun List<ToothState>.toBoolStates(): Array<Boolean> {
        AppMethodBeat.i(92563)
        val bs = Array(16) { false }
        val size = size
        for (i in 0 until size) {
            if (this[i]?.state == 1) {
                bs[i] = true
            } else if (this[i]?.state == 0) {
                bs[i] = false
            }
        }
        AppMethodBeat.o(92563)
        return bs
    }

    fun fetchToothList(faceId: String) {
        AppMethodBeat.i(92558)
        // A non-null list replaces the cache and is sent; a null list does nothing; an error
        // re-sends the cached list if one exists, so the panel still opens from the last known
        // states.
        StreamApi.getToothList(faceId)
                .subscribeWith(object : XxqResultSubscriber<java.util.ArrayList<ToothState>?>() {
                    override fun reportError(reason: String) {
                        AppMethodBeat.i(92513)
                        super.reportError(reason)
                        toothStates?.also {
                            sendTeethStatus(it)
                        }
                        AppMethodBeat.o(92513)
                    }

                    override fun onSuccesses(list: ArrayList<ToothState>?) {
                        AppMethodBeat.i(92509)
                        list?.also {
                            toothStates = it
                            sendTeethStatus(it)
                        }
                        AppMethodBeat.o(92509)
                    }
                })
                .addToComposite()
        AppMethodBeat.o(92558)
    }
}
