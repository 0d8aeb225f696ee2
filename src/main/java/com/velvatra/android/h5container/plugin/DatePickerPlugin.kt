/*
 * Handles two picker actions from H5 pages: a date picker and a single-column list picker. Each
 * one is shown as a dialog on the bridge context's supportFragmentManager. onPrepare registers
 * both action names, and handleEvent dispatches on the event's action. Each show method wires a
 * selection listener that sends the chosen value back through sendSelectedValue under its own key,
 * so nothing is sent until the user selects a value.
 */
package com.velvatra.android.h5container.plugin

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.util.sendSelectedValue
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.dialog.DatePickerDialog
import com.velvatra.android.h5ext.dialog.datepicker.SinglePickerDialog
import com.velvatra.avenger.base.PatchDispatcher
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DatePickerPlugin : H5SimplePlugin() {

    override fun onPrepare(h5EventFilter: H5EventFilter) {

        if (PatchDispatcher.dispatch(arrayOf(h5EventFilter), this, false, 14104, 0).isSupported) {
            return
        }

        AppMethodBeat.i(62065)
        h5EventFilter.addEvent(DATE_PICKER_ACTION)
        h5EventFilter.addEvent(CUSTOM_SINGLE_PICKER_ACTION)
        AppMethodBeat.o(62065)
    }

    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {

        if (PatchDispatcher.dispatch(arrayOf(bridgeContext, h5Event), this, false, 14104, 1).isSupported) {
            return
        }

        AppMethodBeat.i(62066)
        // A null event, or an action other than the two below, matches neither branch and does
        // nothing.
        when (h5Event?.action) {
            DATE_PICKER_ACTION ->
                showDatePicker(h5Event, bridgeContext)
            CUSTOM_SINGLE_PICKER_ACTION ->
                showSingleDataPicker(h5Event, bridgeContext)
        }
        AppMethodBeat.o(62066)
    }

    private fun showDatePicker(h5Event: H5Event?, bridgeContext: H5BridgeContext?) {

        if (PatchDispatcher.dispatch(arrayOf(h5Event, bridgeContext), this, false, 14104, 2).isSupported) {
            return
        }

        AppMethodBeat.i(62068)
        // A missing param gives null. A value whose text form is the word null is treated the
        // same, and both fall back to today.
        var date: String? = h5Event?.params?.get("date")?.toString()
        if (TextUtils.isEmpty(date) || "null" == date) {
            // The fallback is today's date in yyyy-MM-dd form, built with the default locale: a
            // four-digit year, then a two-digit month and day joined by hyphens.
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            date = sdf.format(Date());
        }
        val dialog = DatePickerDialog.newInstance(date)

        dialog.setOnSelectDateListener(object : DatePickerDialog.OnSelectDateListener {

            override fun onDateSelected(date: String?) {

                if (PatchDispatcher.dispatch(arrayOf(date), this, false, 14102, 0).isSupported) {
                    return
                }

                AppMethodBeat.i(62054)
                // The picked date string goes back under selectedDate, the same text as
                // RESULT_PARAMS_KEY.
                bridgeContext?.sendSelectedValue(h5Event, "selectedDate", date)
                AppMethodBeat.o(62054)
            }

        })
        dialog.show(bridgeContext?.context?.supportFragmentManager)
        AppMethodBeat.o(62068)
    }

    private fun showSingleDataPicker(h5Event: H5Event?, bridgeContext: H5BridgeContext?) {

        if (PatchDispatcher.dispatch(arrayOf(h5Event, bridgeContext), this, false, 14104, 3).isSupported) {
            return
        }

        AppMethodBeat.i(62069)
        val items = h5Event?.params?.get("items")
        // Only a JSONArray value opens the picker; a missing items param or any other type shows
        // nothing and sends nothing.
        items?.run {
            if (this is JSONArray) {
                // The array is round-tripped through its JSON text to get a list typed as String.
                // The next line casts that list to ArrayList for SinglePickerDialog.newInstance.
                val list = JSON.parseArray(this.toJSONString(), String::class.java)
                val dialog = SinglePickerDialog.newInstance(list as ArrayList<String?>)
                dialog.setOnSelectDataListener(object : SinglePickerDialog.OnSelectDataListener {

                    override fun onDataSelected(date: String?) {

                        if (PatchDispatcher.dispatch(arrayOf(date), this, false, 14103, 0).isSupported) {
                            return
                        }

                        AppMethodBeat.i(62059)
                        // The chosen item goes back under selectedValue, matching
                        // SINGLE_RESULT_PARAMS_KEY.
                        bridgeContext?.sendSelectedValue(h5Event, "selectedValue", date)
                        AppMethodBeat.o(62059)
                    }

                })
                dialog.show(bridgeContext?.context?.supportFragmentManager)
            }
        }
        AppMethodBeat.o(62069)
    }

    companion object {
        /**
         * onPrepare registers these action strings and handleEvent matches on them, so renaming
         * one changes the bridge action that pages must send.
         */
        const val DATE_PICKER_ACTION = "ui_showDatePicker"
        const val CUSTOM_SINGLE_PICKER_ACTION = "ui_showCustomSinglePicker"
        /**
         * res 中的 key
         */
        const val RESULT_PARAMS_KEY = "selectedDate"
        const val SINGLE_RESULT_PARAMS_KEY = "selectedValue"
    }
}
