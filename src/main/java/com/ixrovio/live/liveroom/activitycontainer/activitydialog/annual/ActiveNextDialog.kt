/*
 * Shows a dialog, built from a DialogInfo, that does not close on an outside touch. newInstance
 * stores the DialogInfo in the fragment arguments under "dialogInfo". initView reads it back,
 * keeps activityId, loads the background and first image, sets the text and binds one or two
 * buttons. A click dismisses the dialog, then either navigates to the button's scheme through
 * ARouter or calls LiveApi.useActivity with the stored activityId. Most methods first ask
 * PatchDispatcher whether the call is supported and return early if it is.
 */
package com.ixrovio.live.liveroom.activitycontainer.activitydialog.annual

import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.DialogInfo
import com.ixrovio.baselive.im.msg.LiveButtonInfo
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.ixrovio.network.XxqResultSubscriber
import kotlinx.android.synthetic.main.live_dialog_next_layout.*

class ActiveNextDialog : ManagedDialogFragment() {

    // Set in initView from the dialog info and sent by handleButtonClick to useActivity; stays
    // null when the arguments carry no info.
    private var activityId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.live_dialog_next_layout
    }

    override fun initView() {
        // When the dispatcher marks this call as supported, none of the view setup below runs.
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 3526, 0).isSupported) {
            return
        }
        AppMethodBeat.i(22907);
        // With no arguments or no "dialogInfo" entry, the layout keeps its defaults and neither
        // button gets a click listener.
        arguments?.getParcelable<DialogInfo>("dialogInfo")?.let { info ->
            activityId = info.activityId
            ivNextDialogBg.loadString(info.bgPic)
            // Only the first image is shown; a null or empty list leaves the image view untouched.
            if (!info.imageList.isNullOrEmpty()){
                ivNextDialogImg.loadString(info.imageList?.get(0)?.url)
            }

            tvNextDialogContent.text = info.content
            info.buttonList?.let { buttonList ->
                when {
                    buttonList.size == 1 -> {
                        btnNextDialogLeft.visibility = View.VISIBLE
                        buttonList.bindLeftButton()
                    }
                    buttonList.size >= 2 -> {
                        btnNextDialogLeft.visibility = View.VISIBLE
                        btnNextDialogRight.visibility = View.VISIBLE
                        buttonList.bindLeftButton()
                        buttonList.bindRightButton()
                    }
                    else -> {}
                }
            }
        }
        AppMethodBeat.o(22907);
    }

    override fun canceledOnTouchOutside(): Boolean {
        return false
    }

    // Written as an extension so it can read this[0]; the list must be non-empty, which the size
    // check in initView guarantees.
    fun ArrayList<LiveButtonInfo>.bindLeftButton() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(this), this@ActiveNextDialog, false, 3526, 1).isSupported) {
            return
        }
        AppMethodBeat.i(22908);
        val buttonInfo = this[0]
        btnNextDialogLeft.text = buttonInfo.text
        // The listener captures this entry, so a click acts on the same entry whose text is shown.
        btnNextDialogLeft.setOnClickListener {
            AppMethodBeat.i(22897);
            handleButtonClick(buttonInfo)
            AppMethodBeat.o(22897);
        }
        AppMethodBeat.o(22908);
    }

    fun ArrayList<LiveButtonInfo>.bindRightButton() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(this), this@ActiveNextDialog, false, 3526, 2).isSupported) {
            return
        }
        AppMethodBeat.i(22909);
        // Reads index 1, so it is only called from the size >= 2 branch.
        val buttonInfo = this[1]
        btnNextDialogRight.text = buttonInfo.text
        btnNextDialogRight.setOnClickListener {
            AppMethodBeat.i(22899);
            handleButtonClick(buttonInfo)
            AppMethodBeat.o(22899);
        }
        AppMethodBeat.o(22909);
    }

    private fun handleButtonClick(buttonInfo: LiveButtonInfo) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(buttonInfo), this, false, 3526, 3).isSupported) {
            return
        }
        AppMethodBeat.i(22912);
        // Dismissing comes first, so the dialog closes even when the scheme type matches no branch
        // or the scheme is null.
        dismiss()
        // "1" routes to the button's scheme, "2" and "3" report to the activity with flag 1 / 0
        when (buttonInfo.schemeType) {
            "1" -> {
                buttonInfo.scheme?.let {
                    ARouter.getInstance().build(it).navigation()
                }
            }
            "2" -> {
                // The request is registered through addDisposable; the empty subscriber ignores
                // its result.
                addDisposable(LiveApi.instance
                        .useActivity(activityId, 1)
                        .subscribeWith(object : XxqResultSubscriber<Any>() {}))
            }
            "3" -> {
                addDisposable(LiveApi.instance
                        .useActivity(activityId, 0)
                        .subscribeWith(object : XxqResultSubscriber<Any>() {}))
            }
        }
        AppMethodBeat.o(22912);
    }

    override fun onDestroyView() {
        AppMethodBeat.i(22921);
        super.onDestroyView()
        AppMethodBeat.o(22921);
    }

    companion object {
        fun newInstance(dialog: DialogInfo?): ActiveNextDialog {
            // When the dispatcher handles the call, its result is returned in place of a new
            // dialog.
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(dialog), this, false, 3521, 0)
            if (result.isSupported) {
                return result.result as ActiveNextDialog
            }
            AppMethodBeat.i(22892);
            val bundle = Bundle()
            // The same key initView reads; a null info is stored as-is, and initView then skips
            // all binding.
            bundle.putParcelable("dialogInfo", dialog)
            // This local shadows the parameter, which is already in the bundle.
            val dialog = ActiveNextDialog()
            dialog.arguments = bundle
            AppMethodBeat.o(22892);
            return dialog
        }
    }
}
