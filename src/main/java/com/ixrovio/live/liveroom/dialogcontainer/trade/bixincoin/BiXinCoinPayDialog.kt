/*
 * Shows a consent dialog for paying with a coin balance before a purchase or gift. newInstance
 * stores the message and type, and initView reads them to fill the two descriptions, so both must
 * be set before the view is built. The agreement box can be toggled from either tvProtocol or
 * tvBox. Confirm sends the supportBxCoin request only once the box is ticked, and only a true
 * result runs the registered callback and closes the dialog.
 */
package com.ixrovio.live.liveroom.dialogcontainer.trade.bixincoin

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.toastview.ToastUtil
import com.elralix.net.bean.ResponseResult
import kotlinx.android.synthetic.main.live_dialog_bixin_coin_pay.*

class BiXinCoinPayDialog : ManagedDialogFragment() {
    private var popupMsg: String? = null
    // A value of 2 picks the alternate description; any other value, including the default 1,
    // picks the gift text.
    private var popupType = 1
    // Starts false and is changed only by toggleSelected, which also swaps the box drawable so the
    // flag and the visible state stay in step.
    private var selected = false
    private var callBack: (() -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.live_dialog_bixin_coin_pay
    }

    override fun getPriorityOverride(): Int? = 6

    override fun initView() {
        AppMethodBeat.i(77497)

        // Null and empty messages both fall back to the fixed default text, so newInstance(null,
        // 1) and newInstance("", 1) show the same subtitle.
        tvCoinSubDesc.text = popupMsg.stringOrEmpty().let {
            if (it.isEmpty()) {
                "1比心币=100钻石"
            } else {
                it
            }
        }
        tvCoinDesc.text = if (popupType == 2) {
            "支持使用比心币开通粉丝团"
        } else {
            "支持使用比心币赠送礼物"
        }
        ivClose.setOnClickListener {
            AppMethodBeat.i(77490)
            dismiss()
            AppMethodBeat.o(77490)
        }
        tvProtocol.setOnClickListener {
            AppMethodBeat.i(77491)
            toggleSelected()
            AppMethodBeat.o(77491)
        }
        tvBox.setOnClickListener {
            AppMethodBeat.i(77492)
            toggleSelected()
            AppMethodBeat.o(77492)
        }
        tvConfirm.setOnClickListener {
            AppMethodBeat.i(77494)
            // Without agreement no request is sent and the dialog stays open; only a toast is
            // shown.
            if (!selected) {
                ToastUtil.showToast("请同意使用并完成下单")
            } else {
                addToComposite(
                    LiveApiNew.supportBxCoin()
                        .subscribeWith(object : XxqResultSubscriber<Boolean>(null, true) {
                            override fun onSuccess(responseResult: ResponseResult<Boolean>) {
                                AppMethodBeat.i(77493)
                                super.onSuccess(responseResult)
                                // Any result other than true leaves the dialog open and skips the
                                // callback.
                                if (responseResult.data.booleanOrFalse) {
                                    // The callback is optional; if setCallBack was never called, a
                                    // successful response still dismisses the dialog.
                                    callBack?.invoke()
                                    dismiss()
                                }
                                AppMethodBeat.o(77493)
                            }
                        })
                )
            }
            AppMethodBeat.o(77494)
        }

        AppMethodBeat.o(77497)
    }

    private fun toggleSelected() {
        AppMethodBeat.i(77498)
        selected = !selected
        tvBox.setBackgroundResource(
            if (selected) R.drawable.live_bixin_coin_pay_selected else R.drawable.live_bixin_coin_pay_unselected
        )
        AppMethodBeat.o(77498)
    }

    // Must be called before confirm succeeds to take effect; a later call replaces the earlier
    // callback.
    fun setCallBack(callBack: () -> Unit) {
        AppMethodBeat.i(77495)
        this.callBack = callBack
        AppMethodBeat.o(77495)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(77505)
        super.onDestroyView()
        AppMethodBeat.o(77505)
    }

    companion object {
        fun newInstance(popupMsg: String?, popupType: Int): BiXinCoinPayDialog {
            AppMethodBeat.i(77488)
            return BiXinCoinPayDialog().apply {
                this.popupMsg = popupMsg
                this.popupType = popupType
            }.also {
                AppMethodBeat.o(77488)
            }
        }
    }
}
