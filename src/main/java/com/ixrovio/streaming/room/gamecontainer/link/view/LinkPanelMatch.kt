/*
 * A panel that walks through one matching attempt: it waits for a match, then shows either a
 * failure or a success state. `showMatching` opens the panel, installs the cancel handler, starts
 * the banner animation and a one-second counter. `showNoMatch` or `showMatchedUser` then ends the
 * attempt, and either one stops the counter first. `timerDisposable` and `waitSeconds` are shared
 * by these methods: the counter writes `waitSeconds`, and the result methods send it as
 * `matchTime` in their tracking events. User choices reach the host through
 * `onClickChangeListener`, and `release` stops the counter and the banner animations.
 */
package com.ixrovio.streaming.room.gamecontainer.link.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.streaming.R
import com.velvatra.tracker.YppTracker

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * 连麦匹配view
 */
class LinkPanelMatch : RelativeLayout {

    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var nameView: TextView? = null
    private var cancelView: TextView? = null

    private var failedPanel: LinearLayout? = null
    private var successPanel: LinearLayout? = null
    private var cancelFailedView: TextView? = null
    private var changeFailedView: TextView? = null
    private var rootView: View? = null
    private var contentMatchingView: TextView? = null
    private var timerDisposable: Disposable? = null
    private var context: Context? = null
    private var bannerAvatar:BannerAvatarView? = null
    /**
     * Reset to 1 by `startCountdown`, so the value matches the "waited" text on screen when a
     * result method reads it.
     */
    private var waitSeconds = 1

    var onClickChangeListener: OnClickChangeListener? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }


    constructor(context: Context?) : super(context) {
        initViews(context)
    }

    /**
     * Fades the cancel button out over 100 ms. The name is shown and faded in only after that fade
     * ends, so the switch takes about 200 ms. Cancel stays unclickable during the fade so a tap
     * cannot fire it halfway.
     */
    private fun showName(nameStr: String) {
        nameView?.text = nameStr
        cancelView?.isClickable = false
        cancelView?.animate()
            ?.alpha(0f)
            ?.setInterpolator(AccelerateDecelerateInterpolator())
            ?.setDuration(100)
            ?.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    cancelView?.visibility = View.GONE
                    cancelView?.isClickable = true
                    nameView?.visibility = View.VISIBLE
                    nameView?.animate()
                        ?.alpha(1f)
                        ?.setInterpolator(AccelerateDecelerateInterpolator())
                        ?.setDuration(100)
                        ?.start()


                }
            })
            ?.start()
    }

    /**
     * Inflates with a null parent and then adds the view by hand, so the layout root's own layout
     * attributes are not applied.
     */
    private fun initViews(context: Context?) {
        this.context = context
        rootView = LayoutInflater.from(context).inflate(
            R.layout.stm_view_av_link_panel_view_match,
            null
        )

        this.addView(rootView)
        titleView = rootView?.findViewById(R.id.title)
        contentView = rootView?.findViewById(R.id.content)
        nameView = rootView?.findViewById(R.id.name)
        cancelView = rootView?.findViewById(R.id.cancel)
        failedPanel = rootView?.findViewById(R.id.failedPanel)
        cancelFailedView = rootView?.findViewById(R.id.cancelFailed)
        changeFailedView = rootView?.findViewById(R.id.changeFailed)
        contentMatchingView = rootView?.findViewById(R.id.contentMatching)
        bannerAvatar = rootView?.findViewById(R.id.bannerAvatar)
        successPanel = rootView?.findViewById(R.id.successPanel)
        // The inner root starts hidden, and only `showMatching` makes it visible again.
        rootView?.visibility = GONE

    }

    /**
     * Puts every section back into its matching state, because an earlier failure or success may
     * have changed them. Call this before `showNoMatch` or `showMatchedUser`.
     */
    fun showMatching() {
        nameView?.visibility = View.GONE
        bannerAvatar?.visibility = VISIBLE
        rootView?.visibility = View.VISIBLE
        failedPanel?.visibility = View.GONE
        successPanel?.visibility = View.VISIBLE
        cancelView?.visibility = View.VISIBLE
        titleView?.text = "主播连麦匹配中"
        // Cancel hides this whole panel, while the failure buttons hide only `rootView`.
        // `showMatching` makes both visible again.
        cancelView?.setOnClickListener(View.OnClickListener {
            this@LinkPanelMatch.visibility=View.GONE
            bannerAvatar?.dismiss()
            resetAlphas()
            if (onClickChangeListener != null) {
                onClickChangeListener!!.onCancel()
            }
            //usr 点击取消的时候
            YppTracker.trackClickWithParams("ElementId-858B453E", "PageId-4D5DFHCC", mapOf(
                "btnType" to "0",
                "pkType" to "0",
                "microType" to  if(LiveRepository.getInstanceLazy().getLiveTypeEnum().isVideo) "1" else "2"
            ))
        })
        cancelView?.isClickable = true;
        // Restores a fully visible cancel button and a transparent name, in case an earlier
        // `showName` left them the other way round.
        resetAlphas()
        visibility = View.VISIBLE
        // When the banner reports that it has finished, the panel hides itself.
        bannerAvatar?.onIndexSelect = (object:BannerAvatarView.OnIndexSelect{
            override fun onFinish() {
                this@LinkPanelMatch.visibility = GONE
            }
        })
        bannerAvatar?.prepareMatching()
        startCountdown()
    }

    private fun resetAlphas() {
        cancelView?.alpha = 1f
        nameView?.alpha = 0f
    }

    /**
     * Any earlier subscription is disposed first, so that two timers never both increase
     * `waitSeconds`.
     */
    private fun startCountdown() {
        if (null != timerDisposable) {
            timerDisposable!!.dispose()
        }
        waitSeconds = 1
        contentView?.text = "已等待 $waitSeconds 秒"
        // The interval first emits after one second. For example, after three ticks `waitSeconds`
        // is 4 and the text shows 4 seconds. Ticks are observed on the main thread because they
        // update a view.
        Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                // Keeps the handle so that `showNoMatch`, `showMatchSuccess` and `release` can
                // stop the counter.
                override fun onSubscribe(d: Disposable) {
                    timerDisposable = d
                }

                override fun onNext(o: Long) {
                    waitSeconds += 1
                    contentView?.text = "已等待 $waitSeconds 秒"
                }

                // The interval never completes by itself and has no error path here, so both
                // callbacks are empty.
                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }

    /**
     * Stopping the counter first fixes `waitSeconds`, so the tracking event below reports the
     * final wait time.
     */
    fun showNoMatch() {
        if (timerDisposable != null) timerDisposable!!.dispose()

       successPanel?.visibility = View.GONE
        titleView?.text = "暂时无人匹配"
        failedPanel?.visibility = View.VISIBLE
        // "Change" and "cancel" in the failure state both hide only the inner root. They report to
        // different callbacks, `onClick` and `onCancelFailed`.
        changeFailedView?.setOnClickListener(View.OnClickListener {
            rootView?.visibility = View.GONE
            if (onClickChangeListener != null) {
                onClickChangeListener!!.onClick()
            }
        })
        bannerAvatar?.dismiss()
        cancelFailedView?.setOnClickListener(View.OnClickListener {
            rootView?.visibility = View.GONE
            if (onClickChangeListener != null) {
                onClickChangeListener!!.onCancelFailed()
            }
        })
        contentMatchingView?.visibility = View.VISIBLE
        //usr 匹配失败的时候
        YppTracker.trackClickWithParams("ElementId-8CC546B6", "PageId-4D5DFHCC", mapOf(
            "matchResult" to "1",
            "matchTime" to waitSeconds.toString()
        ))
    }

    /**
     * A null name is shown as an empty string. The name fade runs while the banner plays its end
     * animation with the given avatar.
     */
    fun showMatchedUser(avatar: String?, nameStr: String?) {
        showName(nameStr?:"")
        bannerAvatar?.playEndAnimation(avatar)
        showMatchSuccess()

        //usr 匹配成功的时候
        YppTracker.trackClickWithParams("ElementId-8CC546B6", "PageId-4D5DFHCC", mapOf(
            "matchResult" to "0",
            "matchTime" to waitSeconds.toString()
        ))
    }

    /**
     * Stops the counter before the caller sends its tracking event, so `matchTime` does not keep
     * growing.
     */
    private fun showMatchSuccess() {
        if (timerDisposable != null) {
            timerDisposable!!.dispose()
        }
        titleView?.text = "匹配成功"
        cancelView?.visibility = View.GONE
        failedPanel?.visibility = View.GONE
        contentView?.visibility = View.VISIBLE
        contentView?.text = "正在进入…"
    }

    /**
     * `onCancel` comes from the cancel button while matching. `onClick` and `onCancelFailed` come
     * from the two buttons in the failure state.
     */
    interface OnClickChangeListener {
        fun onClick()
        fun onCancel()
        fun onCancelFailed()
    }

    /**
     * 释放相关资源
     */
    fun release() {
        // Only stops the timer and the banner animations. Visibility and listeners are left as
        // they are.
        if (timerDisposable != null) {
            timerDisposable!!.dispose()
        }
        bannerAvatar?.cancelAnimations()
    }
}
