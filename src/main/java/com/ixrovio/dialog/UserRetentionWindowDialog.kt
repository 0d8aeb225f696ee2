/*
 * Shows a non-cancelable popup promoting the first live room in retentionInfo, plays an enter
 * animation, and then plays an exit animation after a fixed wait unless the user taps the room
 * card first. initView wires the card click and the windowAnim listeners, binds the room's images
 * and texts, and starts the enter animation 200 ms later. When the enter animation finishes, it
 * starts a 2500 ms RxJava timer whose tick starts the exit animation. roomPicked and
 * countdownDisposable are shared by the tap path and the timer path, so a tap stops the countdown.
 * roomCallback reports a room with a flag and is cleared when the dialog is dismissed.
 */
package com.ixrovio.dialog

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.app.R
import com.ixrovio.data.response.NewRetentionInfo
import com.ixrovio.lego.dialog.BaseQueueDialogFragment
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.utils.LivePreEnterCounter
import com.ixrovio.lux.live.data.LiveRoomInfo
import com.elralix.ui.widget.yppmageview.YppImageView
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

class UserRetentionWindowDialog : BaseQueueDialogFragment() {
    var retentionInfo: NewRetentionInfo? = null
    /**
     * Receives the room with true from windowAnim's show listener and with false when the card is
     * tapped; onDismiss sets it to null.
     */
    var roomCallback: ((enterLiveRoom: Boolean, liveRoomInfo: LiveRoomInfo) -> Unit)? = null
    private var countdownDisposable: Disposable? = null
    /**
     * Set by the first card tap, it blocks repeat taps and keeps the countdown from starting if
     * the tap lands before the enter animation ends.
     */
    private var roomPicked = false
    private var windowAnim: UserRetentionWindowAnim = UserRetentionWindowAnim()

    override fun getDimAmount(): Float {
        return 0f
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_user_retention_window
    }

    override fun initView() {
        AppMethodBeat.i(38224);
        dialog?.setCancelable(false)
        // Only the first entry is used; with a null or empty list, each room-dependent step below
        // is skipped or shows empty values.
        val liveRoomInfo = retentionInfo?.liveRoomInfoVoList?.getOrNull(0)
        val windowContainerView = view?.findViewById<ConstraintLayout>(R.id.windowItemCenter)
        windowContainerView?.setOnClickListener {
            AppMethodBeat.i(38174);
            // takeIf makes the tap act once, because later taps find roomPicked true and do
            // nothing.
            liveRoomInfo?.takeIf { !roomPicked }?.let {
                roomPicked = true
                // Cancels a running countdown so the exit animation cannot start after the user
                // has chosen a room.
                countdownDisposable?.dispose()
                roomCallback?.invoke(false, it)
                scheduleDismiss()
            }
            AppMethodBeat.o(38174);
        }
        windowAnim.setShowListener {
            AppMethodBeat.i(38180);
            liveRoomInfo?.let {
                roomCallback?.invoke(true, it)
            }
            AppMethodBeat.o(38180);
        }
        // A dismissal requested by windowAnim also goes through the 200 ms delay of
        // scheduleDismiss.
        windowAnim.setDismissListener {
            AppMethodBeat.i(38186);
            scheduleDismiss()
            AppMethodBeat.o(38186);
        }
        bindRoomViews(liveRoomInfo, retentionInfo?.dialogHintImageUrl)
        requireView().findViewById<View>(R.id.windowItemBg).postDelayed({
            AppMethodBeat.i(38196);
            windowAnim.startEnterAnim(
                dialog?.window,
                view?.findViewById<View>(R.id.windowItemBg),
                view?.findViewById<ConstraintLayout>(R.id.windowItemCenter),
                view?.findViewById<FrameLayout>(R.id.windowItemPopContainer)
            ) {
                AppMethodBeat.i(38190);
                // The countdown starts only if no tap happened before the enter animation
                // finished, so a picked room is never followed by the timed exit.
                if (!roomPicked) startCountdown(liveRoomInfo)
                AppMethodBeat.o(38190);
            }
            AppMethodBeat.o(38196);
        }, 200L)
        LivePreEnterCounter.trackElementClick(
            "ElementId-5E29F39E",
            liveRoomInfo?.liveRoomAnchorInfoVO?.anchorUid
        )
        AppMethodBeat.o(38224);
    }

    override fun canceledOnTouchOutside(): Boolean {
        return false
    }

    /**
     * 格式化热度值
     */
    private fun formatLiveCount(liveCount: Long?): String {
        AppMethodBeat.i(38235);
        // A missing count is shown as "0".
        if (liveCount == null) {
            AppMethodBeat.o(38235);
            return "0"
        }

        // Example: 12345 / 10000 = 1.2345, which "#.0" formats to "1.2", giving "1.2W"; 10000
        // gives "1.0W", and 9999 stays "9999".
        if (liveCount >= 10000) {
            val formatStr = StringBuilder()
            formatStr.append(DecimalFormat("#.0").format(liveCount.toDouble() / 10000)).append("W")
            AppMethodBeat.o(38235);
            return formatStr.toString()
        } else {
            val i = liveCount.toString()
            AppMethodBeat.o(38235);
            return i
        }
    }

    private fun bindRoomViews(liveRoomInfo: LiveRoomInfo?, dialogImageUrl: String?) {
        AppMethodBeat.i(38232);
        // Binding is posted to the view's queue, so the views are filled after initView returns
        // rather than during it.
        view?.findViewById<YppImageView>(R.id.windowItemPop)?.post {
            AppMethodBeat.i(38168);
            view?.findViewById<YppImageView>(R.id.windowItemPop)?.loadString(dialogImageUrl)
            var coverUrl =
                liveRoomInfo?.liveRoomCoverInfoVO?.coverImgUrlOfSquare
            // Falls back to the rectangle cover when the square cover URL is null or empty.
            if (coverUrl.isNullOrEmpty()) {
                coverUrl =
                    liveRoomInfo?.liveRoomCoverInfoVO?.coverImageUrlOfRectangle
            }
            view?.findViewById<YppImageView>(R.id.windowItemAvatar)?.loadString(coverUrl)
            view?.findViewById<YppImageView>(R.id.windowItemLabel)?.loadString(liveRoomInfo?.liveRoomTagInfoVO?.tagImgUrl)
            IconFontUtils.applyIconFont(view?.findViewById<TextView>(R.id.windowItemHotText))
            view?.findViewById<TextView>(R.id.windowItemHotNum)?.let { DinFontUtils.applyDinFont(it) }
            view?.findViewById<TextView>(R.id.windowItemHotNum)?.setIncludeFontPadding(false)
            view?.findViewById<TextView>(R.id.windowItemHotNum)?.text =
                formatLiveCount(liveRoomInfo?.hotValue)

            view?.findViewById<YppImageView>(R.id.windowItemVoice)?.visibility = View.VISIBLE
            view?.findViewById<YppImageView>(R.id.windowItemVoice)?.loadString("https://cdn.example/4ae8a3bb970b4d54968f42473bb068a1.png")
            view?.findViewById<TextView>(R.id.windowItemName)?.setIncludeFontPadding(false)
            view?.findViewById<TextView>(R.id.windowItemName)?.text =
                liveRoomInfo?.liveRoomAnchorInfoVO?.anchorNickName.orEmpty()
            AppMethodBeat.o(38168);
        }
        AppMethodBeat.o(38232);
    }

    override fun onDestroyView() {
        AppMethodBeat.i(38267);
        // Disposing here stops a pending timer from starting the exit animation once the view is
        // gone.
        countdownDisposable?.dispose()
        super.onDestroyView()
        AppMethodBeat.o(38267);
    }

    override fun onDismiss(dialog: DialogInterface) {
        AppMethodBeat.i(38222);
        super.onDismiss(dialog)
        // Once this is cleared, a listener that fires after dismissal no longer reaches the
        // caller.
        roomCallback = null
        AppMethodBeat.o(38222);
    }

    private fun scheduleDismiss() {
        AppMethodBeat.i(38227);
        // If the view is already null, no dismissal is posted.
        view?.findViewById<View>(R.id.windowItemBg)
            ?.postDelayed({
                AppMethodBeat.i(38202);
                dismiss()
                AppMethodBeat.o(38202);
            }, 200)
        AppMethodBeat.o(38227);
    }

    private fun startCountdown(liveRoomInfo: LiveRoomInfo?) {
        AppMethodBeat.i(38230);
        // One-shot timer whose tick is delivered on the main thread, because the handler works on
        // the window and views.
        countdownDisposable = Flowable.timer(2500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                AppMethodBeat.i(38210);
                // Disposes the subscription from inside its own tick, since the timer emits only
                // once.
                countdownDisposable?.dispose()
                windowAnim?.startExitAnim(
                    dialog?.window,
                    view?.findViewById<View>(R.id.windowItemBg),
                    view?.findViewById<ConstraintLayout>(R.id.windowItemCenter),
                    view?.findViewById<FrameLayout>(R.id.windowItemPopContainer),
                    liveRoomInfo?.landscape ?: false
                )
                AppMethodBeat.o(38210);
            })
        AppMethodBeat.o(38230);
    }

    companion object
}
