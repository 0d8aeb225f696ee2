/*
 * A bottom-anchored dialog fragment that shows a list of strings on a vertical wheel and reports
 * the picked entry. newInstance stores the list in the arguments under "singlePicker", and
 * initViews reads it back into dataList, wires the cancel and confirm buttons, and gives the wheel
 * an adapter over that same list. Confirming maps the wheel's current index back into dataList,
 * passes the value to the listener set through setOnSelectDataListener, and dismisses. onStart
 * then sizes the window to full screen width and a third of the screen height.
 */
package com.velvatra.android.h5ext.dialog.datepicker

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.dialog.BaseDialogFragment
import com.elralix.ui.widget.spinnerwheel.WheelVerticalView
import com.velvatra.android.h5container.dialog.DatePickerAdapter
import com.velvatra.h5container.R
import com.velvatra.lux.utils.LuxScreenUtil

class SinglePickerDialog : BaseDialogFragment() {
    interface OnSelectDataListener {
        fun onDataSelected(date: String?)
    }

    companion object {
        fun newInstance(date: ArrayList<String?>?): SinglePickerDialog {
            AppMethodBeat.i(70362)
            val bundle = Bundle()
            bundle.putStringArrayList("singlePicker", date)
            val singlePickerDialog = SinglePickerDialog()
            singlePickerDialog.arguments = bundle
            AppMethodBeat.o(70362)
            return singlePickerDialog
        }
    }

    /**
     * Kept only in this field and not in the arguments, so it must be set on each instance before
     * the user confirms, or the choice is dropped.
     */
    private var listener: OnSelectDataListener? = null
    /**
     * Both the adapter and onClickSure read this list, so wheel index i and dataList[i] name the
     * same entry.
     */
    private var dataList = ArrayList<String?>()
    private var wheelView: WheelVerticalView? = null

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun initViews() {
        AppMethodBeat.i(70367)
        // Returning true consumes the search key. Every other key returns false and keeps its
        // default handling.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            // 点击“搜索”键 响应此次点击事件
            keyCode == KeyEvent.KEYCODE_SEARCH
        }
        // If the arguments or the key are missing, the list is empty and the wheel has nothing to
        // show.
        dataList = arguments?.getStringArrayList("singlePicker") ?: ArrayList()

        val btnCancel = contentView.findViewById<View>(R.id.tvCancel)
        btnCancel.setOnClickListener {
            AppMethodBeat.i(70364)
            dismiss()
            AppMethodBeat.o(70364)
        }

        val btnSure = contentView.findViewById<View>(R.id.tvSure)
        btnSure.setOnClickListener {
            AppMethodBeat.i(70365)
            onClickSure(it)
            AppMethodBeat.o(70365)
        }

        wheelView = contentView.findViewById(R.id.wvSinglePicker)
        val adapter = createAdapter(dataList)
        wheelView?.viewAdapter = adapter
        AppMethodBeat.o(70367)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_single_picker
    }

    fun createAdapter(data: List<String?>): DatePickerAdapter? {
        AppMethodBeat.i(70368)
        val datePickerAdapter = DatePickerAdapter(attachedContext, data)
        AppMethodBeat.o(70368)
        return datePickerAdapter
    }

    fun setOnSelectDataListener(listener: OnSelectDataListener?) {
        this.listener = listener
    }

    fun onClickSure(view: View) {
        AppMethodBeat.i(70369)
        // If there is no wheel, index 0 is used. getOrNull turns an out-of-range index or an empty
        // list into null, which the listener receives. Example: with ["a","b","c"] and currentItem
        // 1, "b" is reported.
        val date = dataList.getOrNull(wheelView?.currentItem ?: 0)
        listener?.onDataSelected(date)
        dismiss()
        AppMethodBeat.o(70369)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(70377)
        super.onDestroyView()
        AppMethodBeat.o(70377)
    }

    override fun onStart() {
        AppMethodBeat.i(70366)
        super.onStart()
        val dialogWindow = dialog?.window
        if (dialogWindow != null) {
            val attributes = dialogWindow.attributes
            // dimAmount and windowFlags come from BaseDialogFragment and are applied on every
            // start.
            attributes.dimAmount = dimAmount
            dialogWindow.setGravity(gravity)
            dialogWindow.setBackgroundDrawableResource(R.color.transparent)
            dialogWindow.addFlags(windowFlags)
            dialogWindow.setWindowAnimations(R.style.BottomEnterAnimation)
            attributes.width = LuxScreenUtil.getScreenWidth()
            // Integer division, so a 2400-pixel-tall screen gives an 800-pixel dialog.
            attributes.height = LuxScreenUtil.getScreenHeight() / 3
            dialogWindow.attributes = attributes
        }
        AppMethodBeat.o(70366)
    }
}
