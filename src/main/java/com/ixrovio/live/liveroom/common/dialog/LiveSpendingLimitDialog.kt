/*
 * Shows a fixed-width confirm dialog whose title, body and two button labels come from arguments
 * packed by newInstance. initView2 reads those arguments back, fills the views and wires both
 * buttons through one-second throttled click streams registered with addDisposable. Cancel only
 * dismisses. Confirm dismisses and then navigates to confirmScheme through RouterUtils when the
 * scheme is non-empty.
 */
package com.ixrovio.live.liveroom.common.dialog

import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.button.LuxButton

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

class LiveSpendingLimitDialog : BaseDialogFragment() {

    /**
     * Set in initView2 from the arguments and read by the confirm click handler. It stays null
     * when newInstance received null.
     */
    private var confirmScheme: String? = null

    override fun getLayoutId(): Int {
        return R.layout.live_dialog_spending_limit
    }

    override fun getDialogWidth(): Int {
        val patchRet = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4361, 0)
        if (patchRet.isSupported) {
            return patchRet.result as Int
        }
        AppMethodBeat.i(53990)
        // Always 295 dp converted to pixels, independent of the actual screen size; at a density
        // of 3 this is about 885 px.
        val screenWidth = LuxScreenUtil.dp2px(295f)
        AppMethodBeat.o(53990)
        return screenWidth
    }

    override fun initView2() {
        val patchRet = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4361, 1)
        if (patchRet.isSupported) {
            return
        }
        AppMethodBeat.i(53994)
        // Missing arguments or keys become empty strings, so the views show blank text rather than
        // failing.
        val title = arguments?.getString("title") ?: ""
        val content = arguments?.getString("content") ?: ""
        val cancelText = arguments?.getString("cancelText") ?: ""
        val confirmText = arguments?.getString("confirmText") ?: ""
        confirmScheme = arguments?.getString("confirmScheme")

        requireView().findViewById<TextView>(R.id.tvTitle).text = title
        requireView().findViewById<TextView>(R.id.tvContent).text = content
        requireView().findViewById<TextView>(R.id.btnCancel).text = cancelText
        requireView().findViewById<LuxButton>(R.id.btnConfirm).text = confirmText

        // throttleFirst passes the first tap and drops the others within the next second. For taps
        // at 0 ms, 400 ms and 1200 ms, only the ones at 0 and 1200 reach the handler.
        addDisposable(RxView.clicks(requireView().findViewById<TextView>(R.id.btnCancel))
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Any> {
                    override fun accept(o: Any) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(o), this, false, 4359, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(53969)
                        dismiss()
                        AppMethodBeat.o(53969)
                    }
                }))

        addDisposable(RxView.clicks(requireView().findViewById<LuxButton>(R.id.btnConfirm))
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Any> {
                    override fun accept(o: Any) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(o), this, false, 4360, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(53976)
                        // The dialog is dismissed before navigation starts, so the routed screen
                        // opens with this dialog already closing.
                        dismiss()
                        // An empty or null scheme skips navigation, so confirm then acts like
                        // cancel.
                        if (!TextUtils.isEmpty(confirmScheme)) {
                            RouterUtils.navigate(confirmScheme!!)
                        }
                        AppMethodBeat.o(53976)
                    }
                }))
        AppMethodBeat.o(53994)
    }

    /**
     * Returns true to the base dialog's outside-touch setting.
     */
    override fun canceledOnTouchOutside(): Boolean {
        return true
    }

    override fun onDestroyView() {
        AppMethodBeat.i(54008)
        super.onDestroyView()
        AppMethodBeat.o(54008)
    }

    companion object {

        /**
         * Stores every value in the fragment's argument Bundle rather than in fields, so initView2
         * can read them again after the fragment is recreated.
         */
        fun newInstance(title: String, content: String, cancelText: String, confirmText: String, confirmScheme: String?): LiveSpendingLimitDialog {
            val patchRet = PatchDispatcher.dispatch(arrayOf<Any?>(title, content, cancelText, confirmText, confirmScheme), this, false, 4358, 0)
            if (patchRet.isSupported) {
                return patchRet.result as com.ixrovio.live.liveroom.common.dialog.LiveSpendingLimitDialog
            }
            AppMethodBeat.i(53960)
            val fragment = LiveSpendingLimitDialog()
            val args = Bundle()
            args.putString("title", title)
            args.putString("content", content)
            args.putString("cancelText", cancelText)
            args.putString("confirmText", confirmText)
            args.putString("confirmScheme", confirmScheme)
            fragment.arguments = args
            AppMethodBeat.o(53960)
            return fragment
        }
    }
}
