/*
 * A panel that takes the host through an outgoing invite: hidden after setup, shown by
 * bindRecommend, then moved between the inviting, failed and success states. showInvitingState
 * loads the recommended user's avatar and name, puts the cancel button behind a confirm dialog,
 * and starts a one-second RxJava ticker that shows elapsed seconds. showInviteFailed and
 * showInviteSuccess both dismiss that dialog and stop the ticker. On success the panel hides
 * itself after one second through a Handler, which clearCallbacks can cancel. User choices reach
 * the owner through OnClickChangeListener.
 */
package com.ixrovio.streaming.room.gamecontainer.link.view

import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.bean.AVLinkRecommend
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.LuxAvatarView
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.ScreenUtil

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class LinkPanelInvite : RelativeLayout {

    private var context: Context? = null

    private var avatarView: LuxAvatarView? = null
    private var bannerAvatarView: BannerAvatarView? = null
    private var titleText: TextView? = null
    private var nameText: TextView? = null
    private var contentText: TextView? = null
    private var matchingText: TextView? = null
    private var cancelButton: TextView? = null
    private var rootView: View? = null
    private var failedPanel: RelativeLayout? = null
    private var cancelFailedButton: TextView? = null
    private var changeFailedButton: TextView? = null
    private var timerDisposable: Disposable? = null
    /**
     * Seconds shown in the waiting text; startCountdown resets it to 1 and each tick adds one.
     */
    private var waitSeconds = 1
    private lateinit var handler: Handler
    var onClickChangeListener: OnClickChangeListener? = null
    /**
     * Kept so that showInviteFailed and showInviteSuccess can close the cancel confirmation if it
     * is open.
     */
    private var inviteDialog: AlertDialog? = null

    /**
     * Set by bindRecommend and read by showInvitingState for the avatar and name; if it is null,
     * both of those receive null.
     */
    private var recommend: AVLinkRecommend? = null


    constructor(context: Context?) : super(context) {
        initViews(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    /**
     * In Kotlin this block runs after the super call and before either secondary constructor body,
     * so handler exists before initViews. Handler() binds to the Looper of the thread that builds
     * the view.
     */
    init {
        handler = Handler()
    }

    fun initViews(context: Context?) {
        // When dispatch reports isSupported, the method returns at once and none of the body below
        // runs.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 2208, 0).isSupported) {
            return
        }
        AppMethodBeat.i(93155)
        this.context = context
        val inflater = LayoutInflater.from(context)
        // Inflated with a null parent and then added, so the layout root's own layout_ attributes
        // are not applied, and it is added with RelativeLayout's default params.
        rootView = inflater.inflate(R.layout.stm_view_av_link_panel_view_invite, null)
        addView(rootView)

        titleText = rootView?.findViewById(R.id.title)
        avatarView = rootView?.findViewById(R.id.avatar)
        contentText = rootView?.findViewById(R.id.content)
        nameText = rootView?.findViewById(R.id.name)
        cancelButton = rootView?.findViewById(R.id.cancel)
        failedPanel = rootView?.findViewById(R.id.failedPanel)
        cancelFailedButton = rootView?.findViewById(R.id.cancelFailed)
        changeFailedButton = rootView?.findViewById(R.id.changeFailed)
        matchingText = rootView?.findViewById(R.id.contentMatching)
        bannerAvatarView = rootView?.findViewById<BannerAvatarView>(R.id.bannerAvatar)
        // Starts hidden; bindRecommend is what makes the panel visible.
        visibility = View.GONE
        AppMethodBeat.o(93155)
    }

    fun bindRecommend(recommend:AVLinkRecommend?){
        if (PatchDispatcher.dispatch(arrayOf<Any?>(recommend), this, false, 2208, 1).isSupported) {
            return
        }
        AppMethodBeat.i(93156)
        // Switches to the single avatar and name layout; this class never shows bannerAvatarView.
        nameText?.visibility = View.VISIBLE
        bannerAvatarView?.visibility = View.GONE
        avatarView?.visibility = View.VISIBLE
        this.recommend = recommend
        visibility = View.VISIBLE
        AppMethodBeat.o(93156)
    }

    /**
     * tabType is used only as a tracking parameter when cancel is clicked.
     */
    fun showInvitingState(tabType:Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(tabType), this, false, 2208, 2).isSupported) {
            return
        }
        AppMethodBeat.i(93157)
        failedPanel?.visibility = View.GONE
        contentText?.visibility = View.VISIBLE
        cancelButton?.visibility = View.VISIBLE
        titleText?.text = "主播连麦邀请中"
        // Setting the listener replaces the previous one, so repeated calls do not stack handlers.
        cancelButton?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 2206, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(93148)
                // The dialog is rebuilt on each click and stored here, replacing the earlier
                // reference.
                inviteDialog = LuxAlertDialog.Builder(getContext())
                        .setMessage("确认结束连麦邀请？")
                        .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                if (PatchDispatcher.dispatch(arrayOf<Any?>(dialog, which), this, false, 2204, 0).isSupported) {
                                    return
                                }
                                AppMethodBeat.i(93138)
                                // The ticker is stopped and the panel hidden before the listener
                                // is told.
                                timerDisposable?.dispose()
                                visibility = View.GONE
                                onClickChangeListener?.onInviteCancelled()
                                AppMethodBeat.o(93138)
                            }
                        })
                        .setNegativeButton("取消", object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface?, which: Int) {

                            }
                        })
                        .create()
                inviteDialog?.show()
                // Logged when the confirm dialog opens, not when the user confirms. microType is
                // "1" for a video live type and "2" otherwise.
                YppTracker.trackClickWithParams("ElementId-858B453E", "PageId-4D5DFHCC", mapOf(
                        "btnType" to "1",
                        "tabType" to tabType.toString(),
                        "pkType" to "0",
                        "microType" to if (LiveRepository.getInstanceLazy().getLiveTypeEnum().isVideo) "1" else "2"
                ))
                AppMethodBeat.o(93148)
            }

        })

        // The avatar and name come from the recommend set by bindRecommend, so bindRecommend must
        // be called first.
        avatarView?.setCircleType(1)?.setStrokeWidth(ScreenUtil.dp2px(0.5f))?.loadString(recommend?.avatar)
        nameText?.text = recommend?.username
        // Called last, after the texts are set, and it replaces any earlier ticker.
        startCountdown()
        AppMethodBeat.o(93157)
    }

    fun showInviteFailed() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2208, 3).isSupported) {
            return
        }
        AppMethodBeat.i(93158)
        // Closes a pending cancel confirmation, so its positive button cannot fire
        // onInviteCancelled once the result is known.
        inviteDialog?.dismiss()
        timerDisposable?.dispose()
        failedPanel?.visibility = View.VISIBLE
        contentText?.visibility = View.GONE
        cancelButton?.visibility = View.GONE
        titleText?.text = "邀请失败"
        // The listeners are set again on each failure. Both failed-panel buttons hide the panel
        // before notifying the listener.
        changeFailedButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 2201, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(93119)
                visibility = View.GONE
                onClickChangeListener?.onClick()
                YppTracker.trackClickWithParams("ElementId-C8B3H97H", "PageId-4D5DFHCC", mapOf(
                        "pkType" to "0",
                        "microType" to if ((LiveRepository.getInstanceLazy().getLiveTypeEnum().isVideo) == true) "1" else "2"
                ))
                AppMethodBeat.o(93119)
            }

        })
        cancelFailedButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 2202, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(93123)
                visibility = View.GONE
                onClickChangeListener?.onFailedDismiss()
                AppMethodBeat.o(93123)
            }

        })
        AppMethodBeat.o(93158)
    }

    fun showInviteSuccess() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2208, 4).isSupported) {
            return
        }
        AppMethodBeat.i(93159)
        inviteDialog?.dismiss()
        timerDisposable?.dispose()
        titleText?.text = "邀请成功"
        cancelButton?.visibility = View.GONE
        failedPanel?.visibility = View.GONE
        contentText?.visibility = View.VISIBLE
        contentText?.text = "正在进入…"
        // Hides the panel 1000 ms later. If clearCallbacks runs before that, this runnable is
        // removed and does not run.
        handler.postDelayed(object : Runnable {
            override fun run() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2207, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(93151)
                visibility = View.GONE
                AppMethodBeat.o(93151)
            }

        }, 1000)
        AppMethodBeat.o(93159)
    }

    fun clearCallbacks() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2208, 6).isSupported) {
            return
        }
        AppMethodBeat.i(93164)
        // A null token removes every pending runnable and message on this handler; in this class
        // that is only the delayed hide from showInviteSuccess.
        handler.removeCallbacksAndMessages(null)
        AppMethodBeat.o(93164)
    }

    fun startCountdown() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2208, 5).isSupported) {
            return
        }
        AppMethodBeat.i(93161)
        // Disposing first keeps two tickers from running at once when the countdown restarts.
        timerDisposable?.dispose()
        waitSeconds = 1

        contentText?.text = "已等待 ${waitSeconds} 秒"
        // interval emits 0, 1, 2… starting one second after subscribing, on a background
        // scheduler. observeOn moves each tick to the main thread for the TextView update. The
        // text reads 1 at once, 2 after one second and 3 after two.
        Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(d), this, false, 2203, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(93128)
                    // The disposable is only available here. Storing it lets startCountdown, the
                    // cancel confirm and both result methods stop the ticker.
                    timerDisposable = d
                    AppMethodBeat.o(93128)
                }

                // The emitted value is ignored; the shown count comes from waitSeconds instead.
                fun onTick(time: Long) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(time), this, false, 2203, 1).isSupported) {
                        return
                    }
                    AppMethodBeat.i(93130)
                    ++waitSeconds
                    contentText?.text = "已等待 ${waitSeconds} 秒"
                    AppMethodBeat.o(93130)
                }

                override fun onComplete() {

                }

                // An error ends the stream with nothing shown, and the waiting text keeps its last
                // value.
                override fun onError(e: Throwable) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(e), this, false, 2203, 2).isSupported) {
                        return
                    }
                    AppMethodBeat.i(93134)
                    AppMethodBeat.o(93134)
                }

                // Forwards each tick to onTick, which does the dispatch check and the text update.
                override fun onNext(t: Long) {
                    AppMethodBeat.i(93133)
                    onTick(t)
                    AppMethodBeat.o(93133)
                }

            })
        AppMethodBeat.o(93161)
    }


    /**
     * onFailedDismiss comes from the failed panel's cancel button, onInviteCancelled comes after
     * the cancel is confirmed, and onClick comes from the failed panel's change button. Each is
     * called after the panel is hidden.
     */
    interface OnClickChangeListener {
        fun onFailedDismiss()

        fun onInviteCancelled()

        fun onClick()
    }

}
