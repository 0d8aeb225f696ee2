/*
 * Shows a confirmation dialog for a UnionCheckDealResult and reports the user's choice through a
 * Boolean callback. The companion create method builds it: it stores the callback in a field and
 * the result in the fragment arguments. Later, initView2 reads those arguments to fill the title,
 * content and tip texts, and wires the close, cancel and confirm buttons. Several methods first
 * call PatchDispatcher. When that call reports itself as supported, its result or an early return
 * replaces the local body.
 */
package com.ixrovio.im.notification

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.im.R
import com.ixrovio.im.data.bean.UnionCheckDealResult
import com.mivomex.common.view.BaseDialogFragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.widget.button.LuxButton

class UnionAdministerDialog : BaseDialogFragment() {

    /**
     * The confirm button passes true and the cancel button passes false. The callback is held only
     * in this field, not in the arguments, so a dialog recreated by the system has it null and its
     * buttons then only dismiss.
     */
    private var callback: ((Boolean) -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.im_union_administer_dialog
    }

    override fun getDimAmount(): Float {
        return (0.4f)
    }

    override fun getDialogWidth(): Int {
        // A supported PatchDispatcher result must carry an Int, which is returned as the width.
        // Otherwise the dp_300 dimension is resolved to whole pixels.
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9804, 1)
        if (result.isSupported) {
            return result.result as Int
        }
        // The AppMethodBeat.i and AppMethodBeat.o calls share one number and bracket the body, so
        // each return after i follows the matching o.
        AppMethodBeat.i(20170)
        val width = resources.getDimensionPixelOffset(R.dimen.dp_300)
        AppMethodBeat.o(20170)
        return width
    }

    override fun canceledOnTouchOutside(): Boolean {
        return false
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun initView2() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9804, 0).isSupported) {
            return
        }
        AppMethodBeat.i(20166)
        // If the arguments are missing, or hold no parcelable under the key that create writes,
        // the three texts keep whatever the layout defines. The listeners below are attached
        // either way.
        arguments?.let { bundle ->
            val uniionCheckDealData = bundle.getParcelable<UnionCheckDealResult?>("UnionCheckDealData")
            uniionCheckDealData?.let { data ->
                requireView().findViewById<TextView>(R.id.tv_title).text = data.title
                requireView().findViewById<TextView>(R.id.tv_content).text = data.content
                requireView().findViewById<TextView>(R.id.tv_tip).text = data.tips
            }
        }
        // The close icon dismisses without invoking the callback, so the caller receives neither
        // true nor false.
        requireView().findViewById<YppImageView>(R.id.iv_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 9801, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(20148)
                dismiss()
                AppMethodBeat.o(20148)
            }
        })
        requireView().findViewById<LuxButton>(R.id.btn_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 9802, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(20152)
                // The callback runs before dismiss, while the fragment is still attached.
                callback?.invoke(false)
                dismiss()
                AppMethodBeat.o(20152)
            }
        })
        requireView().findViewById<LuxButton>(R.id.btn_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 9803, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(20157)
                callback?.invoke(true)
                dismiss()
                AppMethodBeat.o(20157)
            }
        })
        AppMethodBeat.o(20166)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(20184)
        super.onDestroyView()
        AppMethodBeat.o(20184)
    }

    companion object {

        init {
            AppMethodBeat.i(20177)
            AppMethodBeat.o(20177)
        }

        @JvmStatic
        fun create(data: UnionCheckDealResult, callback: ((Boolean) -> Unit)): UnionAdministerDialog {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(data, callback), this, false, 9800, 0)
            if (result.isSupported) {
                return result.result as UnionAdministerDialog
            }
            AppMethodBeat.i(20145)
            val dialog = UnionAdministerDialog()
            dialog.setCallback(callback)
            val bundle = Bundle()
            bundle.putParcelable("UnionCheckDealData", data)
            dialog.arguments = bundle
            AppMethodBeat.o(20145)
            return dialog
        }
    }

    fun getCallback(): ((Boolean) -> Unit)? {
        return callback
    }

    fun setCallback(callback: ((Boolean) -> Unit)?) {
        this.callback = callback
    }

}
