/*
 * Shows a privacy prompt built from a DialogData parcelable stored under the "data" argument, with
 * a checkbox and two buttons. The cancel button runs submitAgreement. When the box is unchecked,
 * that closes the dialog at once; when it is checked, it sends StreamApi.setPrePopupNoHint(2) and
 * closes once that call succeeds or fails. The confirm button opens the device's system settings
 * through the companion function and leaves the dialog open. The request's subscriber is kept in
 * agreementSubscriber so that onDestroyView can dispose it.
 */
package com.ixrovio.streaming.dialog

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Html
import android.widget.CheckBox
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.data.bean.DialogData
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.button.LuxButton

class StmPrivacyDialog : BaseDialogFragment() {

    /**
     * Holds the in-flight setPrePopupNoHint subscription. It is null until a checked box is
     * submitted, and null again after onDestroyView.
     */
    private var agreementSubscriber: XxqResultSubscriber<Boolean>? = null

    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_privacy
    }

    /**
     * Fixed at 292dp in pixels, for example 584 at density 2.
     */
    override fun getDialogWidth(): Int {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 970, 0)
        if (dispatch.isSupported) {
            return dispatch.result as Int
        }
        AppMethodBeat.i(64435);
        val width =  LuxScreenUtil.dp2px(292f)
        AppMethodBeat.o(64435);
        return width
    }

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 970, 1).isSupported) {
            return
        }
        AppMethodBeat.i(64437);
        // No newInstance exists here, so the caller must put a DialogData under "data". Without
        // it, every text keeps the layout's defaults.
        arguments?.getParcelable<DialogData>("data")?.let {
            // popupMsg is parsed as HTML, so markup in it is rendered rather than shown as text.
            requireView().findViewById<TextView>(R.id.privacyContent).text = Html.fromHtml(it.popupMsg)
            // The checkbox is cleared each time the view is built, so a recreated view starts
            // unchecked.
            requireView().findViewById<CheckBox>(R.id.privacyCheck).isChecked = false
            requireView().findViewById<TextView>(R.id.privacyTitle).setText(it.popupTitle)
            requireView().findViewById<LuxButton>(R.id.privacyCancel).setText(it.popupLeftBtn)
            requireView().findViewById<LuxButton>(R.id.privacyConfirm).setText(it.popupRightBtn)
        }

        // This button, not the confirm one, is the path that can reach the server request,
        // depending on the checkbox.
        requireView().findViewById<LuxButton>(R.id.privacyCancel).setOnClickListener {
            if (!PatchDispatcher.dispatch(arrayOf<Any>(it), this, false, 968, 0).isSupported) {
                AppMethodBeat.i(64423);
                submitAgreement()
                AppMethodBeat.o(64423);
            }
        }
        // Opens settings without dismissing, so the prompt is still showing when the user returns.
        requireView().findViewById<LuxButton>(R.id.privacyConfirm).setOnClickListener {
            if (!PatchDispatcher.dispatch(arrayOf<Any>(it), this, false, 969, 0).isSupported) {
                AppMethodBeat.i(64427);
                openSystemSettings()
                AppMethodBeat.o(64427);
            }
        }
        AppMethodBeat.o(64437);
    }

    @SuppressLint("CheckResult")
    private fun submitAgreement() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 970, 2).isSupported) {
            return
        }
        AppMethodBeat.i(64440);
        // Unchecked means close with no request. Checked means the request runs and the dialog
        // closes only from its callbacks.
        if (!requireView().findViewById<CheckBox>(R.id.privacyCheck).isChecked) {
            dismiss()
            AppMethodBeat.o(64440);
        } else {
            // The subscriber is stored rather than dropped, so onDestroyView can cancel it if the
            // view goes away before a response arrives.
            agreementSubscriber = StreamApi.setPrePopupNoHint(2)
                .subscribeWith(object : XxqResultSubscriber<Boolean>() {
                    // Calls super before dismiss so the base subscriber's handling runs first; the
                    // returned Boolean is not inspected.
                    override fun onSuccesses(model: Boolean?) {
                        AppMethodBeat.i(64418);
                        if (!PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 967, 0).isSupported) {
                            AppMethodBeat.i(64416);
                            super.onSuccesses(model)
                            dismiss()
                            AppMethodBeat.o(64416);
                        }
                        AppMethodBeat.o(64418);
                    }

                    // Errors also dismiss, so the user is not left on the dialog after submitting.
                    override fun reportError(reason: String) {
                        if (!PatchDispatcher.dispatch(arrayOf<Any>(reason), this, false, 967, 1).isSupported) {
                            AppMethodBeat.i(64419);
                            super.reportError(reason)
                            dismiss()
                            AppMethodBeat.o(64419);
                        }
                    }
                })
            AppMethodBeat.o(64440);
        }
    }

    override fun onDestroyView() {
        AppMethodBeat.i(64453);
        // Disposing before super keeps a late response from reaching the callbacks that call
        // dismiss once the view is gone. Clearing the field drops the reference.
        agreementSubscriber?.dispose()
        agreementSubscriber = null
        super.onDestroyView()
        AppMethodBeat.o(64453);
    }

    companion object {
        /**
         * Lives in the companion so it can be called without a dialog instance. It starts the
         * activity from the context returned by EnvironmentService rather than from an Activity,
         * which is why FLAG_ACTIVITY_NEW_TASK is added. Any failure, such as no activity handling
         * android.settings.SETTINGS, is printed and otherwise ignored.
         */
        fun openSystemSettings() {
            if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 966, 1).isSupported) {
                return
            }
            AppMethodBeat.i(64413);
            try {
                val intent = Intent("android.settings.SETTINGS")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                EnvironmentService.getInstance().context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            AppMethodBeat.o(64413);
        }
    }
}
