/*
 * Shows a button that reports a game fault from the live room, and sends that report through
 * GameExceptionReporter. bindEntrance sets the button's visibility and label through
 * updateEntranceButton, then wires a click handler that calls submitReport. submitReport gathers
 * the game scene and URL from whichever game session is running, shows a loading dialog while the
 * request runs, and toasts the outcome. The shared submitting flag lets only one report be in
 * flight at a time. The Disposable for each request goes to the caller, so the caller can cancel
 * it.
 */
package com.ixrovio.live.liveroom.bottomcontainer.bottompanel

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.entity.GamesList
import com.ixrovio.live.liveroom.common.entity.XboxGameMultiLinkData
import com.ixrovio.network.ApiSubscriber
import com.velvatra.android.xbox.report.GameExceptionReportParams
import com.velvatra.android.xbox.report.GameExceptionReporter
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.widget.toast.LuxToast
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import org.reactivestreams.Subscription

object LiveGameExceptionReportHelper {
    // Set while a report is in flight so repeated clicks do not submit twice
    @Volatile
    private var submitting = false

    /**
     * A null view gets neither a label nor a listener. The room id is read when the button is
     * clicked, not when it is bound, so the report carries the room that is current at that
     * moment.
     */
    fun bindEntrance(entranceView: TextView?, pageId: String, elementId: String, onDisposable: (Disposable) -> Unit) {
        // Every method begins with PatchDispatcher.dispatch. Its own body runs only when the
        // returned isSupported is false; otherwise the body is skipped, and methods that return a
        // value hand back the dispatched result instead.
        if (!PatchDispatcher.dispatch(arrayOf(entranceView, pageId, elementId, onDisposable), this, false, 3650, 0).isSupported) {
            AppMethodBeat.i(26021)
            if (entranceView == null) {
                AppMethodBeat.o(26021)
                return
            }
            updateEntranceButton(entranceView)
            entranceView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (!PatchDispatcher.dispatch(arrayOf(view), this, false, 3646, 0).isSupported) {
                        AppMethodBeat.i(26003)
                        if (submitting) {
                            AppMethodBeat.o(26003)
                            return
                        }
                        try {
                            submitReport(LiveRepository.instanceLazy.getLiveRoomId().stringOrEmpty(), pageId, elementId, entranceView, onDisposable)
                        } catch (e: Exception) {
                            // submitReport sets submitting before it builds the request. If
                            // anything throws after that, the flag is cleared here; without this,
                            // every later click would be ignored.
                            submitting = false
                            LuxToast.showToast("上报失败，请稍后重试")
                        }

                        AppMethodBeat.o(26003)
                    }
                }
            })
            AppMethodBeat.o(26021)
        }
    }

    /**
     * Reports are possible while either kind of game session is active. The XboxGameMultiLinkData
     * gaming flag is checked first, then the LinkData isSudGaming flag. A missing provider or a
     * null flag counts as false, and any exception also yields false.
     */
    fun isReportAvailable(): Boolean {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 3650, 2)
        if (!patchResult.isSupported) {
            AppMethodBeat.i(26026)
            try {
                val multiLink = Provider.acquire(XboxGameMultiLinkData::class.java)
                if (multiLink?.isGaming.booleanOrFalse()) {
                    return true
                }
                val linkData = Provider.acquire(LinkData::class.java)
                return linkData?.isSudGaming.booleanOrFalse()
            } catch (e: Exception) {
                return false
            } finally {
                AppMethodBeat.o(26026)
            }
        } else {
            return (patchResult.result as Boolean)
        }
    }

    /**
     * The same two sessions are checked in the same order as in isReportAvailable. For example,
     * when the multi-link data is not gaming but LinkData is, the pair is the scene and sugUrl of
     * sudGameConfig. It becomes (null, null) when that config is null, when neither session is
     * gaming, or when an exception is thrown.
     */
    private fun getReportGameInfo(): Pair<String?, String?> {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 3650, 3)
        if (!patchResult.isSupported) {
            AppMethodBeat.i(26028)
            return try {
                val xbox = Provider.acquire(XboxGameMultiLinkData::class.java)
                if (xbox != null && xbox.isGaming) {
                    Pair(xbox.scene, xbox.sugUrl)
                } else {
                    val linkData = Provider.acquire(LinkData::class.java)
                    if (linkData != null && linkData.isSudGaming) {
                        val config = linkData.sudGameConfig
                        Pair(config?.scene, config?.sugUrl)
                    } else {
                        Pair(null, null)
                    }
                }
            } catch (e: Exception) {
                Pair(null, null)
            } finally {
                AppMethodBeat.o(26028)
            }
        } else {
            return (patchResult.result as Pair<String, String>)
        }
    }

    private fun submitReport(roomId: String, pageId: String, elementId: String, entranceView: TextView, onDisposable: (Disposable) -> Unit) {
        if (!PatchDispatcher.dispatch(arrayOf(roomId, pageId, elementId, entranceView, onDisposable), this, false, 3650, 4).isSupported) {
            AppMethodBeat.i(26030)
            if (submitting) {
                AppMethodBeat.o(26030)
                return
            }
            // The flag is set before any work, so a second call that arrives while this request is
            // still running returns at the guard above.
            submitting = true
            val gameInfo = getReportGameInfo()
            val params = GameExceptionReportParams()
            params.scene = "LIVE_ROOM"

            params.roomId = roomId
            params.gameCode = gameInfo.first
            params.gameUrl = gameInfo.second
            // The IM room connection state goes into the report. If the check itself fails, it is
            // sent as disconnected.
            params.longConnectionStatus = try {
                if (IMSdk.instance.isImRoomConnected()) "CONNECTED" else "DISCONNECTED"
            } catch (e: Exception) {
                "DISCONNECTED"
            }
            params.trackPageId = pageId
            params.trackElementId = elementId

            // The doOnSubscribe callback writes this variable and the doFinally callback reads it,
            // so the dialog created when the request starts is the one dismissed when it ends.
            var loadingDialog: Dialog? = null
            // The loading dialog appears when the request is subscribed. Its creation can return
            // null, for example when the view's Activity is finishing, and then nothing is shown.
            val disposable = GameExceptionReporter.report(params)
                    .doOnSubscribe(object : Consumer<Subscription> {
                        private fun showLoading(t: Subscription) {
                            if (!PatchDispatcher.dispatch(arrayOf(t), this, false, 3647, 0).isSupported) {
                                AppMethodBeat.i(26009)
                                loadingDialog = createLoadingDialog(entranceView.getContext())
                                AppMethodBeat.o(26009)
                            }
                        }

                        override fun accept(subscription: Subscription) {
                            AppMethodBeat.i(26007)
                            showLoading(subscription)
                            AppMethodBeat.o(26007)
                        }
                    })
                    .doFinally(object : Action {
                        // doFinally runs after success, after error and after disposal. In each
                        // case it closes the dialog and clears submitting, so the button accepts
                        // clicks again.
                        override fun run() {
                            if (PatchDispatcher.dispatch(arrayOf(), this, false, 3648, 0).isSupported) return
                            AppMethodBeat.i(26010)
                            dismissDialog(loadingDialog)
                            loadingDialog = null
                            submitting = false
                            AppMethodBeat.o(26010)
                        }
                    })
                    .subscribeWith(object : ApiSubscriber<Boolean?>(false) {
                        fun onReportSuccess(t: Boolean?) {
                            if (!PatchDispatcher.dispatch(arrayOf(t), this, false, 3649, 0).isSupported) {
                                AppMethodBeat.i(26013)
                                LuxToast.showToast("上报成功")
                                AppMethodBeat.o(26013)
                            }
                        }

                        override fun onErrorExtra(e: Throwable?) {
                            if (!PatchDispatcher.dispatch(arrayOf(e), this, false, 3649, 1).isSupported) {
                                AppMethodBeat.i(26017)
                                LuxToast.showToast("上报失败，请稍后重试")
                                AppMethodBeat.o(26017)
                            }
                        }

                        // A success toast is shown whatever Boolean the request returns, including
                        // false or null.
                        override fun onSuccess(result: Boolean?) {
                            AppMethodBeat.i(26015)
                            onReportSuccess(result)
                            AppMethodBeat.o(26015)
                        }
                    })
            // Only the caller holds the Disposable. Disposing it cancels the request and, through
            // doFinally, also resets the dialog and the flag.
            onDisposable(disposable)
            AppMethodBeat.o(26030)
        }
    }

    /**
     * The button is shown only when the GamesList data sets exceptionButton to 1 and
     * isReportAvailable is true. For example, with exceptionButton 1, an active game and an empty
     * exceptionButtonName, the button is visible with the default label. If the flag is 0 or the
     * data is missing, the button is hidden and the text is left as it was.
     */
    fun updateEntranceButton(entranceView: TextView?) {
        if (!PatchDispatcher.dispatch(arrayOf(entranceView), this, false, 3650, 1).isSupported) {
            AppMethodBeat.i(26023)
            if (entranceView == null) {
                AppMethodBeat.o(26023)
                return

            }
            try {
                val gamesList = Provider.acquire(GamesList::class.java)
                val data = gamesList?.data
                val showOnlyExceptionEntrance = data?.exceptionButton == 1
                val reportAvailable = isReportAvailable()
                val available = showOnlyExceptionEntrance && reportAvailable
                entranceView.visibleOrGone(available)
                if (!available) {
                    return
                }
                val name = data?.exceptionButtonName
                entranceView.setText(if (TextUtils.isEmpty(name)) "异常上报" else name)
            } catch (e: Exception) {
                // A failure while reading the providers hides the button, rather than leaving it
                // visible with an old label.
                entranceView.visibleOrGone(false)
            } finally {
                AppMethodBeat.o(26023)
            }
        }
    }

    /**
     * Exceptions from dismiss are swallowed, so a dialog that can no longer be dismissed does not
     * break the cleanup in doFinally.
     */
    private fun dismissDialog(dialog: Dialog?) {
        if (!PatchDispatcher.dispatch(arrayOf(dialog), this, false, 3650, 6).isSupported) {
            AppMethodBeat.i(26033)
            try {
                dialog?.dismiss()
            } catch (e: Exception) {
            }
            AppMethodBeat.o(26033)
        }
    }

    /**
     * Returns null, and so shows no dialog, when the context is null, when it is an Activity that
     * is finishing or destroyed, or when the toast call throws.
     */
    private fun createLoadingDialog(context: Context?): Dialog? {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf(context), this, false, 3650, 5)
        if (!patchResult.isSupported) {
            AppMethodBeat.i(26031)
            return try {
                if (context == null) {
                    null
                } else if (context is Activity && (context.isFinishing || context.isDestroyed)) {
                    null
                } else {
                    LuxToast.showLoadingToast3(context, "")
                }
            } catch (e: Exception) {
                null
            } finally {
                AppMethodBeat.o(26031)
            }
        } else {
            return (patchResult.result as Dialog?)
        }
    }
}
