/*
 * Shows a noble open or renew prompt as a dialog fragment. A caller builds it with newInstance
 * when it already has the dialog model, or with newInstanceById when only the noble id is known.
 * In the second case, onViewCreated asks NobleDialogInfoViewModel for the model and binds it when
 * its LiveData emits, or closes the dialog if the value is null. bindModel inflates the open or
 * renew layout into the container and wires the action button. That button dismisses the dialog
 * and opens either the payment page or the noble centre for the mapped noble id.
 */
package com.elralix.chatroom.main.noble

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.NobleDialogModel
import com.elralix.chatroom.kotlin.baseui.BaseKotlinDialogFragment
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.NobleHelper
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class NobleDialog : BaseKotlinDialogFragment() {

    /**
     * Read when the action button is clicked, and used as the request id when no model was given;
     * it stays 0 until setNobleId runs.
     */
    private var nobleId = 0

    fun getNobleId(): Int {
        return nobleId
    }

    fun setNobleId(nobleId: Int) {
        this.nobleId = nobleId
    }


    companion object {
        @JvmStatic
        fun newInstanceById(id: Int): NobleDialog {
            AppMethodBeat.i(12973)
            val instance = NobleDialog()
            instance.setNobleId(id)
            AppMethodBeat.o(12973)
            return instance
        }

        @JvmStatic
        fun newInstance(model: NobleDialogModel, id: Int): NobleDialog {
            AppMethodBeat.i(12974)
            val instance = NobleDialog()
            instance.setModel(model)
            instance.setNobleId(id)
            AppMethodBeat.o(12974)
            return instance
        }
    }

    private var model: NobleDialogModel? = null

    fun setModel(model: NobleDialogModel?) {
        AppMethodBeat.i(12981)
        this.model = model
        AppMethodBeat.o(12981)
    }

    fun getModel(): NobleDialogModel? {
        return model
    }

    override fun getLayoutResId(): Int {
        return R.layout.chatroom_noble_open_renew_dialog
    }

    override fun onStart() {
        AppMethodBeat.i(12979)
        super.onStart()
        // Sets FLAG_ALT_FOCUSABLE_IM on the dialog window, which for a focusable window keeps it
        // from interacting with the input method.
        getDialog()?.window?.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        AppMethodBeat.o(12979)
    }

    override fun initViews() {
        AppMethodBeat.i(12979)
        // The close control is a TextView drawn with the icon typeface; clicking it dismisses the
        // dialog and then reports the click to the tracker.
        getRootView().findViewById<TextView>(R.id.noble_dismiss).apply {
            CommonUtils.applyIconTypeface(this)
            setOnClickListener {
                AppMethodBeat.i(12975)
                dismiss()
                AutoTrackerHelper.trackViewOnClick(it)
                AppMethodBeat.o(12975)
            }
        }
        AppMethodBeat.o(12979)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        AppMethodBeat.i(12980)
        super.onViewCreated(view, bundle)
        // A model passed through newInstance skips the network request entirely.
        if (model != null) {
            bindModel(model!!)
        } else {
            loadNobleInfo(nobleId)
        }
        AppMethodBeat.o(12980)
    }

    private var viewModel: NobleDialogInfoViewModel = NobleDialogInfoViewModel()

    private fun loadNobleInfo(nobleId: Int) {
        // The observer is attached before the request starts, so the result reaches this callback,
        // and so does the null that stands for failure; null dismisses the dialog.
        viewModel.liveData.observe(this, Observer {
            AppMethodBeat.i(12977)
            if (it == null) {
                dismiss()
            } else {
                bindModel(it)
            }
            AppMethodBeat.o(12977)
        })
        viewModel.loadNobleInfo(nobleId)
    }

    private fun bindModel(model: NobleDialogModel) {
        AppMethodBeat.i(12981)
        // nobleBuyType 2 selects the renew layout and background; any other value, such as 1,
        // selects the open layout.
        val isRenew = model.nobleBuyType == 2
        val container = let {
            val itemView: View?
            if (isRenew) {
                // With attachToRoot true, inflate returns the container FrameLayout itself, so the
                // background and the lookups below apply to that container.
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.chatroom_noble_renew_dialog, getRootView().findViewById<FrameLayout>(R.id.container), true)
                itemView?.setBackgroundResource(R.drawable.chatroom_noble_dialog_renew_bg)
            } else {
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.chatroom_noble_open_dialog, getRootView().findViewById<FrameLayout>(R.id.container), true)
                itemView?.setBackgroundResource(R.drawable.chatroom_noble_dialog_open_bg)
            }
            itemView
        }
        container?.let {
            NobleHelper.loadNobleIcon(it.findViewById<ImageView>(R.id.noble_icon), model.nobleImage)
            it.findViewById<TextView>(R.id.noble_title)?.text = model.title
            it.findViewById<TextView>(R.id.noble_desc)?.text = model.subtitle
            it.findViewById<TextView>(R.id.noble_btn).apply {
                setViewVisible(true)
                setOnClickListener {
                    AppMethodBeat.i(12978)
                    dismiss()
                    // Dismisses first, then opens the payment page for a renewal, or else the
                    // noble centre at the level NobleHelper.mapNobleLevel gives for this dialog's
                    // nobleId rather than any field of the model.
                    val isRenew = model.nobleBuyType == 2
                    val nobleInId = NobleHelper.mapNobleLevel(getNobleId())
                    if (isRenew) {
                        NobleHelper.openNoblePay()
                    } else {
                        NobleHelper.openNobleCenter(nobleInId)
                    }
                    AutoTrackerHelper.trackViewOnClick(it)
                    AppMethodBeat.o(12978)
                }
            }
            it.findViewById<TextView>(R.id.noble_btn_desc).text = model.descTitle
        }
        AppMethodBeat.o(12981)
    }


}
