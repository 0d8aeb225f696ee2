/*
 * Shows a fixed-width dialog for sharing the current anchor to a feed, with the anchor's avatar
 * and name read from LiveRepository and an editable description capped at 500 characters. Setup
 * sends a tracking event tagged with source and opens the keyboard after a short timer. The share
 * button passes the typed text to a callback set through setShareInfoListener, which returns the
 * dialog so it can be chained after construction.
 */
package com.ixrovio.live.liveroom.common.dialog

import android.text.TextUtils
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import com.jakewharton.rxbinding2.widget.RxTextView
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.view.BaseDialogFragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.rx.RxSchedulers
import com.velvatra.util.base.rx.SimpleObserver

import io.reactivex.Flowable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

/**
 * source is sent as the "source" value of the tracking event fired when the view is set up.
 */
class ShareToBXDiscoverDialog(private val source:String = "1") : BaseDialogFragment() {
    override fun getLayoutId() = R.layout.live_dialog_share_bx_layout

    override fun getDialogWidth() = LuxScreenUtil.dp2px(270F)

    override fun initView2() {

        YppTracker.trackClickWithArgs("ElementId-B92648EE","PageId-H89A69BG","source",source)

        // The title wording depends on the package flag from CommonUtils.
        requireView().findViewById<TextView>(R.id.tvTitle).text = if (CommonUtils.getInstance().isCommunityPackage) "分享至社区动态" else "分享至星语动态"
        val instanceLazy = LiveRepository.getInstanceLazy()
        requireView().findViewById<YppImageView>(R.id.ivShareImg).loadString(instanceLazy.getAnchorAvatar())
        requireView().findViewById<TextView>(R.id.tvShareTitle).text = instanceLazy.anchorName
        context?.let { context1 ->
            RxTextView.textChanges(requireView().findViewById<AppCompatEditText>(R.id.tvShareDesc) ?: AppCompatEditText(context1))
                    .subscribe(object : SimpleObserver<CharSequence>() {
                        override fun onNext(t: CharSequence) {
                            super.onNext(t)
                            // Text over 500 characters is cut to its first 500, so a paste
                            // reaching 520 keeps indices 0 to 499; the resulting 500-character
                            // emission passes this check, so the truncation does not repeat.
                            if (t.length> 500) {
                                SnackBarUtil.showToast("超出最大字数限制")
                                if (view?.findViewById<AppCompatEditText>(R.id.tvShareDesc) != null) {
                                    requireView().findViewById<AppCompatEditText>(R.id.tvShareDesc).setText(t.toString().substring(0, 500))


                                }
                                if (view?.findViewById<AppCompatEditText>(R.id.tvShareDesc) != null) {
                                    // setText moves the cursor, so it is put back at the end of
                                    // the truncated text.
                                    requireView().findViewById<AppCompatEditText>(R.id.tvShareDesc)!!.setSelection(requireView().findViewById<AppCompatEditText>(R.id.tvShareDesc).length())
                                }
                            }
                        }
                    })

        }

        requireView().findViewById<TextView>(R.id.btnCancelShare).setOnClickListener { dismiss() }

        // The callback receives the raw text, which may be empty; this button does not dismiss the
        // dialog itself.
        requireView().findViewById<TextView>(R.id.btnShare).setOnClickListener {
            shareInfoListener?.let {
                val value = requireView().findViewById<AppCompatEditText>(R.id.tvShareDesc).text.toString()
                it(value)
            }
            // textType is "0" for an empty description and "1" otherwise.
            YppTracker.trackClickWithArgs("ElementId-C7F8EF56","PageId-H89A69BG","textType",if(TextUtils.isEmpty(requireView().findViewById<AppCompatEditText>(R.id.tvShareDesc).text))"0" else "1")
        }

        // The keyboard request waits 100 ms after setup, and the timer is registered through
        // addDisposable.
        addDisposable(
                Flowable.timer(100, TimeUnit.MILLISECONDS)
                        .compose(RxSchedulers.getFlowableTransformer())
                        .subscribe(Consumer {
                            KeyboardUtil.showKeyboard(view?.findViewById<AppCompatEditText>(R.id.tvShareDesc))
                        })
        )
    }

    /**
     * Stays null until setShareInfoListener is called; until then the share button only sends its
     * tracking event.
     */
    private var shareInfoListener: ((String) -> Unit)? = null
    fun setShareInfoListener(shareInfoListener: ((String) -> Unit)): ShareToBXDiscoverDialog {
        this.shareInfoListener = shareInfoListener
        return this
    }
}
