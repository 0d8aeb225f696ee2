/*
 * Hosts a Doric panel whose bundle is loaded on its first attach to a window, while a one-second
 * ticker counts down a countDownTime read from the bound JSON data. bindData stores source, alias
 * and data and starts the countdown. The init block sets loadPending, so the next
 * onAttachedToWindow calls loadBundle, which stops the ticker, writes the remaining time back into
 * data and hands everything to config. Detaching pauses a live ticker and attaching resumes it.
 * Most methods first offer the call to PatchDispatcher and return early when it reports support.
 */
package com.ixrovio.live.liveroom.activitycontainer.activityparts.view

import android.annotation.SuppressLint
import android.content.Context

import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.stringOrEmpty
import com.velvatra.avenger.base.PatchDispatcher

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import org.apache.commons.lang3.exception.ExceptionUtils
import org.json.JSONException
import org.json.JSONObject

import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

class DoricActivityPanel(context: Context) : DoricPanel(context) {
    private var source: String? = null
    private var alias: String? = null
    private var data: String? = null
    /**
     * Lowered by 1000 on each tick and clamped at zero; it is not reset when the ticker stops, so
     * a resumed countdown continues from the last value.
     */
    private var countDownTime: Long = 0
    /**
     * Holds the active ticker's subscription, stored by onSubscribe; disposing it is how every
     * path stops the countdown.
     */
    private var timer: Disposable? = null
    /**
     * Set by onDetachedFromWindow only when it stopped a live ticker; onAttachedToWindow clears it
     * and restarts the countdown.
     */
    private var countDownPaused = false
    /**
     * True from construction until the first attach, so loadBundle runs once per panel; nothing
     * sets it again.
     */
    private var loadPending = false
    fun bindData(source: String?, alias: String?, data: String?) {
        var patchResult = PatchDispatcher.dispatch(arrayOf(source, alias, data), this, false, 3551, 0)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(23784)
        this.source = source
        this.alias = alias
        this.data = data
        try {
            // A missing or non-numeric countDownTime throws JSONException, which is swallowed, so
            // no countdown starts and countDownTime keeps its previous value. Example:
            // {"countDownTime":5000} sets 5000 and starts the ticker.
            countDownTime = JSONObject(data).getLong("countDownTime")
            startCountDown()
        } catch (ignored: JSONException) {
        }
        AppMethodBeat.o(23784)
    }

    fun startCountDown() {
        var patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3551, 3)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(23790)
        // Disposing the previous ticker first leaves only one interval subscription lowering
        // countDownTime.
        timer?.dispose()
        // Ticks once per second until `timer` is disposed.
        Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Long> {
            fun onTick(aLong: Long) {
                var patchResult = PatchDispatcher.dispatch(arrayOf(aLong), this, false, 3550, 1)
                if (patchResult.isSupported) {
                    return
                }
                AppMethodBeat.i(23777)
                // Example: starting at 2500, ticks give 1500, then 500, then -500, which is
                // clamped to 0; later ticks keep it at 0.
                countDownTime = countDownTime - 1_000
                if (countDownTime < 0) {
                    countDownTime = 0
                }
                AppMethodBeat.o(23777)
            }

            override fun onSubscribe(d: Disposable) {
                var patchResult = PatchDispatcher.dispatch(arrayOf(d), this, false, 3550, 0)
                if (patchResult.isSupported) {
                    return
                }
                AppMethodBeat.i(23775)
                timer = d
                AppMethodBeat.o(23775)
            }

            override fun onNext(aLong: Long) {
                AppMethodBeat.i(23780)
                onTick(aLong)
                AppMethodBeat.o(23780)
            }

            // Errors are ignored; timer still holds the ended subscription, so a later attach does
            // not restart it.
            override fun onError(e: Throwable) {
                var patchResult = PatchDispatcher.dispatch(arrayOf(e), this, false, 3550, 2)
                if (patchResult.isSupported) {
                    return
                }
                AppMethodBeat.i(23781)
                AppMethodBeat.o(23781)
            }

            override fun onComplete() {}
        })
        AppMethodBeat.o(23790)
    }

    fun loadBundle() {
        var patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3551, 2)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(23788)
        // source is read when this runs, so bindData has to be called before the first attach for
        // the loader to get the bound bundle.
        DoricJSLoaderManager.getInstance().loadJSBundle(source).setCallback(object : AsyncResult.Callback<String?> {
            @SuppressLint("ClickableViewAccessibility")
            override fun onResult(result: String?) {
                var patchResult = PatchDispatcher.dispatch(arrayOf(result), this, false, 3549, 0)
                if (patchResult.isSupported) {
                    return
                }
                AppMethodBeat.i(23770)
                // The countdown stops once the result arrives, without setting countDownPaused, so
                // a later detach finds the ticker disposed and a re-attach does not resume it.
                if (timer != null) {
                    timer!!.dispose()
                }
                countDownPaused = false
                try {
                    // The remaining time replaces the original countDownTime in data. Example:
                    // bound with 5000 and loaded after three ticks, data carries 2000. If data
                    // lacks the field, it gains whatever countDownTime holds. A parse failure is
                    // reported and data stays unchanged.
                    data = JSONObject(data).put("countDownTime", countDownTime).toString()
                } catch (e: Exception) {
                    Soraka.getInstance().reportErrorWithExt("DoricActivityPanel", "loadDoricEvent", "data Exception ", ExceptionUtils.getStackTrace(e), null)
                }
                // A null or empty bundle is reported and config is skipped, after the ticker has
                // already been stopped.
                if (result == null || result.isEmpty()) {
                    Soraka.getInstance().reportErrorWithExt("DoricActivityPanel", "loadDoricEvent", "result is null or empty", null, null)
                    AppMethodBeat.o(23770)
                    return
                }
                config(stringOrEmpty(result), stringOrEmpty(alias), stringOrEmpty(data))
                AppMethodBeat.o(23770)
            }

            // A loader failure also stops the countdown; loadPending is already false, so later
            // attaches do not retry the load.
            override fun onError(t: Throwable?) {
                timer?.dispose()
                countDownPaused = false
            }
            override fun onFinish() {}
        })
        AppMethodBeat.o(23788)
    }

    override fun onAttachedToWindow() {
        var patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3551, 1)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(23786)
        super.onAttachedToWindow()
        if (countDownPaused) {
            countDownPaused = false
            startCountDown()
        }
        // On the first attach both steps can run: the countdown restarts first, and loadBundle
        // stops it again when its result arrives.
        if (loadPending) {
            loadPending = false
            loadBundle()
        }
        AppMethodBeat.o(23786)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (timer != null && !timer!!.isDisposed) {
            timer!!.dispose()
            countDownPaused = true
        }
    }

    init {
        AppMethodBeat.i(23792)
        loadPending = true
        AppMethodBeat.o(23792)
    }
}
