/*
 * Shows a bottom sheet with two linked wheels: the first lists top-level H5City entries, the
 * second lists the cities of whichever entry is current. newInstance packs the list and two
 * starting indices into the fragment arguments; initViews reads them back, binds adapters and
 * restores both positions through refreshWheels. Turning the first wheel rebuilds the second
 * wheel's adapter and resets it to index 0. Confirm reads the names under both wheels, hands them
 * to the listener if one is set and dismisses; cancel only dismisses.
 */
package com.velvatra.android.h5ext.dialog.addresspicker

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.elralix.ui.widget.dialog.BaseDialogFragment
import com.elralix.ui.widget.spinnerwheel.WheelVerticalView
import com.velvatra.h5container.R
import com.velvatra.lux.utils.LuxScreenUtil

/**
 * 省市选择器
 *
 */
class SelectCityPickerDialog : BaseDialogFragment() {

    private var provinceWheel: WheelVerticalView? = null

    private var cityWheel: WheelVerticalView? = null

    private var provinceList: ArrayList<H5City> = arrayListOf<H5City>()
    /**
     * Always the cities list of the province last passed to updateCityWheel; getSelectedCity reads
     * names from it.
     */
    private var cityList: ArrayList<H5City> = arrayListOf()
    private var provinceIndex: Int = 0
    private var citiesIndex: Int = 0
    private var listener: OnSelectCityListener? = null

    companion object {
        fun newInstance(
            areaBeans: ArrayList<H5City>,
            provinceIndex: Int,
            citiesIndex: Int
        ): SelectCityPickerDialog {
            val bundle = Bundle()
            bundle.putSerializable("CITIES", areaBeans)
            bundle.putInt("provinceIndex", provinceIndex)
            bundle.putInt("citiesIndex", citiesIndex)
            val mMemberPopup = SelectCityPickerDialog()
            mMemberPopup.arguments = bundle
            return mMemberPopup
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_select_city
    }

    override fun initViews() {
        // Must run before any adapter is built, because createAdapter and the wheel positions use
        // provinceList and the two indices it fills.
        loadArguments()
        contentView.findViewById<View>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        contentView.findViewById<View>(R.id.tvSure).setOnClickListener { v -> onClickSure(v) }
        provinceWheel = contentView.findViewById(R.id.wvProvince)
        cityWheel = contentView.findViewById(R.id.wvCity)
        val adapter = createAdapter(provinceList)
        provinceWheel?.viewAdapter = adapter
        // Set before the changing listener is registered, so restoring the saved province cannot
        // reset the saved city index to 0.
        provinceWheel?.currentItem = provinceIndex
        // a new province resets the city wheel to its first entry
        provinceWheel?.addChangingListener { _, _, newValue -> updateCityWheel(newValue, 0) }
        refreshWheels()
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    private fun refreshWheels() {
        // Without this guard, updateCityWheel would index into an empty list and throw.
        if (provinceList.isEmpty()) {
            return
        }
        updateCityWheel(provinceIndex, citiesIndex)
    }

    private fun loadArguments() {
        if (arguments == null) {
            provinceList = arrayListOf()
        } else {
            provinceList = arguments!!.getSerializable("CITIES") as? ArrayList<H5City> ?: arrayListOf()
            // getInt yields 0 when the key is absent, so a missing index starts at the first
            // entry.
            provinceIndex = arguments?.getInt("provinceIndex", 0)!!
            citiesIndex = arguments?.getInt("citiesIndex", 0)!!
        }
    }

    private fun updateCityWheel(newValue: Int, cIndex: Int) {
        // newValue must lie in 0 until provinceList.size, or get throws.
        cityList = provinceList.get(newValue).cities
        val adapter = createAdapter(cityList)
        cityWheel?.requestLayout()
        cityWheel?.viewAdapter = adapter
        cityWheel?.currentItem = cIndex
    }

    private fun createAdapter(data: List<H5City>): SpinnerWheelAdapter {
        return SpinnerWheelAdapter(context, data)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog!!.window
            if (window != null) {
                val lp = window!!.attributes
                lp.dimAmount = getDimAmount()
                val gravity = gravity
                window.setGravity(gravity)
                window.setBackgroundDrawableResource(R.color.transparent)
                window.addFlags(windowFlags)
                window.setWindowAnimations(R.style.BottomEnterAnimation)
                lp.width = LuxScreenUtil.getScreenWidth()
                // The sheet spans the full width and a third of the screen height, e.g. 1920 px
                // tall gives 640 px.
                lp.height = LuxScreenUtil.getScreenHeight() / 3
                window.attributes = lp
            }
        }
    }

    /**
     * 获取选择的省
     */
    fun getSelectedProvince(): String? {
        if (provinceList.isEmpty()) {
            return null
        }
        val cities = provinceList
        // Falls back to 0 while the wheel is not yet bound, before initViews.
        val cityIndex = provinceWheel?.currentItem ?: 0
        return cities[cityIndex].name
    }

    /**
     * 获取选择的市
     */
    fun getSelectedCity(): String? {
        // Empty when the current province has no cities or no update has run yet.
        if (cityList.isEmpty()) {
            return null
        }
        val areas = cityList
        val areaIndex = cityWheel?.currentItem ?: 0
        return areas[areaIndex].name
    }

    fun setOnSelectCityListener(onSelectCityListener: OnSelectCityListener?) {
        this.listener = onSelectCityListener
    }

    fun onClickSure(view: View?) {
        if (listener != null) {
            // Either name is null when its list is empty.
            listener!!.onCitySelected(getSelectedProvince(), getSelectedCity())
        }
        dismiss()
    }

    interface OnSelectCityListener {
        fun onCitySelected(province: String?, city: String?)
    }
}
