/*
 * A bottom-anchored dialog lets the user pick one integer level from a list on a non-cyclic wheel
 * picker. newInstance stores the list and an optional preselected level in the arguments Bundle,
 * and initView2 reads them back, fills the wheel and moves it to the preselected level. The wheel
 * listener keeps selectedIndex current, and the finish button posts an AVLinkLimitLevelEvent on
 * the default EventBus with the level at that index, then dismisses. newInstance, initView2 and
 * each listener first ask PatchDispatcher to handle the call and return early if it reports
 * support.
 */
package com.ixrovio.streaming.room.gamecontainer.link.more

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.bean.AVLinkLevelPickerItem
import com.ixrovio.streaming.room.gamecontainer.avlink.more.event.AVLinkLimitLevelEvent
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.component.picker.pickerview.adapter.LuxPickerArrayWheelAdapter
import com.velvatra.lux.component.picker.wheelview.listener.LuxPickerItemSelectedListener
import com.velvatra.lux.component.picker.wheelview.view.LuxPickerWheelView
import com.velvatra.lux.utils.getResColor

import org.greenrobot.eventbus.EventBus

class LinkPrivacyLimitLevelDialog : BaseDialogFragment() {
    /**
     * Index into the level list, not a level value. It starts at 0, then follows the
     * preselected level and any selection the wheel reports.
     */
    private var selectedIndex: Int = 0

    override fun getDimAmount(): Float {
        return 0f
    }

    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_link_more_privacy_level
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun initView2() {
        // When the dispatcher reports support, the whole setup is skipped, including the
        // AppMethodBeat i/o pair, which otherwise brackets this body with the same id.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2029, 0).isSupported) {
            return
        }
        AppMethodBeat.i(91612)
        val levelList = requireArguments().getIntegerArrayList("LEVEL_LIST")
        // Bundle.getInt yields 0 when the key is absent, so a null selectItem given to newInstance
        // arrives here as 0.
        val selectItem = requireArguments().getInt("SELECT_ITEM")
        // dismiss does not end this method, so setup continues; the null-safe calls below then
        // leave the wheel with an empty adapter.
        if (levelList == null) {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 2026, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(91609)
                dismiss()
                AppMethodBeat.o(91609)
            }
        })
        requireView().findViewById<TextView>(R.id.tvFinish).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 2027, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(91610)
                // Falls back to 0 when the list is null or the index is out of range; with the
                // list [1, 5, 10] and selectedIndex 2, the event carries 10.
                EventBus.getDefault().post(AVLinkLimitLevelEvent(if (levelList != null && levelList.size > selectedIndex) levelList[selectedIndex] else 0))
                dismiss()
                AppMethodBeat.o(91610)
            }
        })
        // Each setter looks the wheel up again by id from the inflated view, so the same widget
        // receives all of this styling.
        requireView().findViewById<LuxPickerWheelView>(R.id.pickerLevelLimit).setTextSize(16f)
        requireView().findViewById<LuxPickerWheelView>(R.id.pickerLevelLimit).setLineSpacingMultiplier(3.2f)
        requireView().findViewById<LuxPickerWheelView>(R.id.pickerLevelLimit).setTypefaceCenter(Typeface.defaultFromStyle(Typeface.BOLD))
        requireView().findViewById<LuxPickerWheelView>(R.id.pickerLevelLimit)
                .setTextColorCenter(getResColor(R.color.lux_c2))
        requireView().findViewById<LuxPickerWheelView>(R.id.pickerLevelLimit).setTextColorOut(getResColor(R.color.lux_c7))
        requireView().findViewById<LuxPickerWheelView>(R.id.pickerLevelLimit).setDividerWidth(0)
        requireView().findViewById<LuxPickerWheelView>(R.id.pickerLevelLimit).setCyclic(false)
        requireView().findViewById<LuxPickerWheelView>(R.id.pickerLevelLimit).setDividerType(3)
        requireView().findViewById<LuxPickerWheelView>(R.id.pickerLevelLimit).setItemsVisibleCount(5)
        requireView().findViewById<LuxPickerWheelView>(R.id.pickerLevelLimit)
                .setOnItemSelectedListener(object : LuxPickerItemSelectedListener {
                    override fun onItemSelected(position: Int) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(position), this, false, 2028, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(91611)
                        // The position indexes levelPickerList, which was built from levelList in
                        // the same order, so it can index levelList directly.
                        selectedIndex = position

                        AppMethodBeat.o(91611)
                    }
                })
        val levelPickerList = ArrayList<AVLinkLevelPickerItem>()
        levelList?.forEach {
            levelPickerList.add(AVLinkLevelPickerItem(it))
        }
        requireView().findViewById<LuxPickerWheelView>(R.id.pickerLevelLimit).setAdapter(LuxPickerArrayWheelAdapter(levelPickerList))
        // The wheel is first set to index 0, so it shows the first item and selectedIndex stays 0
        // when selectItem is not in the list.
        requireView().findViewById<LuxPickerWheelView>(R.id.pickerLevelLimit).setCurrentItem(0)
        // Every matching entry overwrites the last, so with duplicates the final match wins; for
        // [3, 5, 5] and selectItem 5 the wheel lands on index 2.
        levelList?.forEachIndexed { index, it ->
            if (it == selectItem) {
                requireView().findViewById<LuxPickerWheelView>(R.id.pickerLevelLimit).setCurrentItem(index)
                selectedIndex = index
            }
        }
        AppMethodBeat.o(91612)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(91616)
        super.onDestroyView()
        AppMethodBeat.o(91616)
    }

    companion object {
        /**
         * A null selectItem leaves SELECT_ITEM out of the Bundle, which initView2 then reads as 0.
         */
        fun newInstance(selectItem: Int?, anchorLevelList: ArrayList<Int>): LinkPrivacyLimitLevelDialog {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(selectItem, anchorLevelList), this, false, 2025, 0)
            if (result.isSupported) {
                // The dispatcher's result is returned as the dialog, so the arguments below are
                // never set on it.
                return result.result as LinkPrivacyLimitLevelDialog
            }
            AppMethodBeat.i(91608)
            val dialog = LinkPrivacyLimitLevelDialog()
            val bundle = Bundle()
            bundle.putIntegerArrayList("LEVEL_LIST", anchorLevelList)
            if (selectItem != null) bundle.putInt("SELECT_ITEM", selectItem)
            dialog.arguments = bundle
            AppMethodBeat.o(91608)
            return dialog
        }
    }
}
