/*
 * Shows a first-recharge banner image with a remaining-time label. bind computes that label from
 * an end time in epoch seconds, then lowers the remaining time by 60 every minute on the main
 * thread. Each constructor inflates the banner layout into this view, keeps its img child and
 * registers on the default EventBus. dispose stops the ticker and unregisters, and an UpdateH5
 * event with action 1 calls dispose. Labels come from formatRemainTime, and the label view is
 * found through a lazily built id-to-view cache. Most methods first offer the call to
 * PatchDispatcher and return early when it reports support.
 */
package com.ixrovio.live.liveroom.activitycontainer.activityparts.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FirstRechargeView : RelativeLayout {
    /**
     * Holds the minute ticker's subscription; each bind replaces it, and both bind and dispose
     * dispose it.
     */
    private var timer: Disposable? = null
    private var bannerImage: YppImageView? = null
    /**
     * Created on first lookup; an id that is not found stores null, so that id is searched again
     * on every call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    constructor(context: Context?) : super(context) {
        AppMethodBeat.i(23830)
        initView()
        AppMethodBeat.o(23830)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        AppMethodBeat.i(23833)
        initView()
        AppMethodBeat.o(23833)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        AppMethodBeat.i(23834)
        initView()
        AppMethodBeat.o(23834)
    }

    fun initView() {
        var patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3556, 0)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(23820)
        // Inflating with this as the root attaches the layout's views directly to this
        // RelativeLayout.
        val view = LayoutInflater.from(context).inflate(R.layout.live_first_recharge_banner, this)
        bannerImage = view.findViewById(R.id.img)
        // Every constructor reaches this call, and dispose() pairs it with EventBus.getDefault().unregister(this).
        EventBus.getDefault().register(this)
        AppMethodBeat.o(23820)
    }

    fun bind(lastTime: Long, imgUrl: String) {
        var patchResult = PatchDispatcher.dispatch(arrayOf(lastTime, imgUrl), this, false, 3556, 1)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(23822)
        bannerImage?.loadString(imgUrl)
        // lastTime is compared with the clock in seconds, so it must be an epoch-seconds end time.
        // Example: an end 7200 seconds ahead gives 7200 and the hour branch with 2.
        var remainTime: Long = lastTime - System.currentTimeMillis() / 1_000L
        val tvContent = getCachedView(R.id.content) as TextView?
        tvContent?.setText(formatRemainTime(remainTime))
        // Disposing any previous ticker keeps repeated bind calls from running several tickers on
        // the same label.
        if (timer != null) {
            timer?.dispose()
        }
        // The first tick comes one minute after subscribing; remainTime is a local captured by the
        // observer and is never re-read from the clock. Example: 3700 at bind gives the hour
        // branch with 1; one tick later 3640 still gives 1; the next, 3580, moves to the minute
        // branch with 59.
        Observable.interval(1, TimeUnit.MINUTES).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Long> {
            override fun onSubscribe(d: Disposable) {
                var patchResult = PatchDispatcher.dispatch(arrayOf(d), this, false, 3555, 0)
                if (patchResult.isSupported) {
                    return
                }
                AppMethodBeat.i(23812)
                timer = d
                AppMethodBeat.o(23812)
            }

            override fun onNext(aLong: Long) {
                AppMethodBeat.i(23817)
                onTick(aLong)
                AppMethodBeat.o(23817)
            }

            fun onTick(aLong: Long) {
                var patchResult = PatchDispatcher.dispatch(arrayOf(aLong), this, false, 3555, 1)
                if (patchResult.isSupported) {
                    return
                }
                AppMethodBeat.i(23815)
                remainTime -= 60L
                val textView = getCachedView(R.id.content) as TextView?
                textView?.setText(formatRemainTime(remainTime))
                AppMethodBeat.o(23815)
            }

            // Errors are ignored, and the label keeps its last text.
            override fun onError(e: Throwable) {
                var patchResult = PatchDispatcher.dispatch(arrayOf(e), this, false, 3555, 2)
                if (patchResult.isSupported) {
                    return
                }
                AppMethodBeat.i(23818)
                AppMethodBeat.o(23818)
            }

            override fun onComplete() {}
        })
        AppMethodBeat.o(23822)
    }

    /**
     * Integer division truncates, so 7199 / 3600 gives 1.
     */
    fun divide(a: Long, b: Long): Long {
        return a / b
    }

    /**
     * EventBus delivers UpdateH5 posts here on the main thread for as long as the view stays
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelect(msg: UpdateH5?) {
        var patchResult = PatchDispatcher.dispatch(arrayOf(msg), this, false, 3556, 2)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(23824)
        // Only action 1 stops the ticker and calls EventBus.getDefault().unregister(this). A null message or any
        // other action changes nothing.
        if (msg?.action == 1) {
            dispose()
        }
        AppMethodBeat.o(23824)
    }

    fun dispose() {
        var patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3556, 3)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(23826)
        // Without a started ticker, only the unregister runs. After dispose, a later bind starts a
        // new ticker, but the view is not registered again, so action 1 events no longer stop it.
        if (timer != null) timer?.dispose()
        EventBus.getDefault().unregister(this)
        AppMethodBeat.o(23826)
    }

    private fun formatRemainTime(remainTime: Long): String {
        var patchResult = PatchDispatcher.dispatch(arrayOf(remainTime), this, false, 3556, 4)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(23828)
        // The branches pick whole days, hours or minutes, each truncated by divide; anything below
        // 60, including zero and negative values, returns a fixed literal instead. Examples: 90000
        // gives 1 with the day suffix, 86399 gives 23 with the hour suffix, and 59 gets the fixed
        // literal.
        if (remainTime >= 86400L) {
            var remainTimeText = "\u5269\u4f59" + divide(remainTime, 86400L) + "\u5929"
            AppMethodBeat.o(23828)
            return remainTimeText
        } else if (3600L <= remainTime && 86400L > remainTime) {
            var remainTimeText = "\u5269\u4f59" + divide(remainTime, 3600L) + "\u5c0f\u65f6"
            AppMethodBeat.o(23828)
            return remainTimeText
        } else if (60L <= remainTime && 3600L > remainTime) {
            var remainTimeText = "\u5269\u4f59" + divide(remainTime, 60L) + "\u5206\u949f"
            AppMethodBeat.o(23828)
            return remainTimeText
        }
        AppMethodBeat.o(23828)
        return "\u5269\u4f591\u5206\u949f"
    }

    /**
     * Later calls for the same id return the cached view without searching the hierarchy again.
     */
    fun getCachedView(resId: Int): View? {
        var patchResult = PatchDispatcher.dispatch(arrayOf(resId), this, false, 3556, 5)
        if (patchResult.isSupported) {
            return patchResult.result as View?
        }
        AppMethodBeat.i(23843)
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(resId)
        if (view == null) {
            view = findViewById(resId)
            viewCache?.put(resId, view)
        }
        AppMethodBeat.o(23843)
        return view
    }

    companion object
}
