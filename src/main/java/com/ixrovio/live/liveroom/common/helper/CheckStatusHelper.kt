/*
 * Checks, when no floating window is showing, whether saved preferences say the user still holds
 * an accompany seat or a multi-link seat. If so, it asks the server for a wake-up record and may
 * show a dialog that leads back to a live room. The flow runs checkSeatStatus, which picks the
 * scene, then showBackDialog, which sends the request, then handleWakeUp, which clears the saved
 * seat flags and shows the dialog. Every subscription is collected in one shared
 * CompositeDisposable, and clearDisposables cancels any request still pending. Each entry point
 * first asks PatchDispatcher and returns early when the dispatcher reports the call as supported.
 */
package com.ixrovio.live.liveroom.common.helper

import androidx.fragment.app.FragmentActivity
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.live.liveroom.LiveRoomActivity
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.WakeUpBean
import com.ixrovio.live.liveroom.common.floatwindow.FloatWindowHelper
import com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract.PlayWithBackDialog
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.app.AppLifecycleManager
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class CheckStatusHelper {

    /**
     * Holds each subscription added through addToComposite for the single instance, across calls;
     * clear() disposes them but keeps the container usable for later additions.
     */
    private val disposables = CompositeDisposable()

    companion object {
        // SYNCHRONIZED mode builds exactly one instance even if several threads read instance at
        // first access.
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CheckStatusHelper()
        }

        val instance: CheckStatusHelper by instanceLazy
    }

    /**
     * An extension declared inside the class, so it can only be called within this class's scope;
     * it returns its receiver so it can be used in a chain.
     */
    fun Disposable.addToComposite(): Disposable {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any?>(this),
            this@CheckStatusHelper, false, 4567, 0
        )
        // When the dispatcher handles the call, its result is returned and the disposable is never
        // added to the composite.
        if (patchResult.isSupported) {
            return patchResult.result as Disposable
        }
        AppMethodBeat.i(61070)
        disposables.add(this)
        AppMethodBeat.o(61070)
        return this
    }

    fun checkSeatStatus() {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any>(),
            this, false, 4567, 1
        )
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(61071)
        val floatWindowShowing = FloatWindowHelper.instance.isShowing()
        if (!floatWindowShowing) {
            var isOnSeatSP = false
            // also() stores each flag in isOnSeatSP, so isOnSeatSP is true whenever showBackDialog
            // runs. Accompany is tested first, so if both flags are set only the ACCOMPANY_SEAT
            // scene is requested.
            if (LivePreference.getInstance().isAccompanyOnSeat().also { isOnSeatSP = it }) {
                //优先检查伴聊
                showBackDialog("ACCOMPANY_SEAT", floatWindowShowing, isOnSeatSP)
            } else if (LivePreference.getInstance().isMultiLinkOnSeat().also { isOnSeatSP = it }) {
                //检查常规多人连线
                showBackDialog("MULTI_LINK_SEAT", floatWindowShowing, isOnSeatSP)
            }
        }
        AppMethodBeat.o(61071)
    }

    private fun showBackDialog(
        scene: String,
        windowExists: Boolean,
        isOnSeatSP: Boolean
    ) {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any>(scene, windowExists, isOnSeatSP),
            this, false, 4567, 2
        )
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(61074)
        // The top activity is read before the request is sent, so the dialog targets the activity
        // that was on top when the check began, not when the response arrives.
        val topActivity = AppLifecycleManager.getInstance().getTopActivity()
        LiveApiNew.wakeUpLive(scene)
            .subscribeWith(object : XxqResultSubscriber<WakeUpBean>() {
                override fun onSuccesses(o: WakeUpBean?) {
                    handleWakeUp(o)
                }

                // If the request fails, handleWakeUp never runs and the saved flags stay set, so
                // the next checkSeatStatus asks again.
                override fun showToast(msg: String?) {
                    //不需要错误提示
                }

                private fun handleWakeUp(model: WakeUpBean?) {
                    val patchResult = PatchDispatcher.dispatch(
                        arrayOf<Any?>(model), this, false, 4566, 0
                    )
                    if (patchResult.isSupported) {
                        return
                    }
                    AppMethodBeat.i(61063)
                    // A null response leaves both saved flags untouched. The flag checks repeat
                    // what the call site already ensured.
                    if (model != null && isOnSeatSP && !windowExists) {
                        // The accompany flag is cleared only when the server does not report the
                        // seat as up, while the multi-link flag is always cleared. For example,
                        // accompanySeatUp true keeps the accompany flag true and sets multi-link
                        // to false.
                        if (!model.accompanySeatUp.booleanOrFalse) {
                            LivePreference.getInstance().setAccompanyOnSeat(false)
                        }
                        LivePreference.getInstance().setMultiLinkOnSeat(false)

                        // The dialog needs a FragmentActivity for its fragment manager, is skipped
                        // over LiveRoomActivity, and needs a room in the response. newInstance may
                        // return null, and then nothing is shown.
                        if (topActivity is FragmentActivity
                            && topActivity !is LiveRoomActivity
                            && model.liveRoomVO != null
                        ) {
                            PlayWithBackDialog.newInstance(model)?.apply {
                                show(topActivity.supportFragmentManager)
                            }
                        }
                    }
                    AppMethodBeat.o(61063)
                }
            }).also { it.addToComposite() }
        AppMethodBeat.o(61074)
    }

    /**
     * Cancels pending wake-up requests, so handleWakeUp will not run for them afterwards.
     */
    fun clearDisposables() {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any>(),
            this, false, 4567, 3
        )
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(61075)
        disposables.clear()
        AppMethodBeat.o(61075)
    }

}
