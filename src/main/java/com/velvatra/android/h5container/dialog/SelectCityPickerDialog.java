/*
 * Two-level bottom picker: one wheel lists provinces from a serialized list of H5City, and the
 * second lists the cities of the selected province. The arguments carry the list and the starting
 * positions of both wheels. initView reads them, fills the province wheel, then fills the city
 * wheel for the starting province. Scrolling the province wheel rebuilds the city wheel at its
 * first entry. On confirm the listener gets the names under both wheels, and either may be null.
 */
package com.velvatra.android.h5container.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.mivomex.common.view.BaseDialogFragment;
import com.elralix.ui.widget.spinnerwheel.AbstractWheel;
import com.elralix.ui.widget.spinnerwheel.WheelVerticalView;
import com.velvatra.android.h5ext.dialog.addresspicker.H5City;
import com.velvatra.h5container.R;
import com.velvatra.util.base.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 两级联动选择器，目前支持省市地区
 */
public class SelectCityPickerDialog extends BaseDialogFragment {

    /**
     * 参数key
     */
    private static final String KEY_CITIES = "CITIES";
    /**
     * Start position of the province wheel, stored next to the data in the arguments.
     */
    private static final String KEY_PROVINCE_INDEX = "provinceIndex";
    private static final String KEY_CITY_INDEX = "citiesIndex";


    /**
     * 选择器监听
     */
    private SelectCityPickerDialog.OnSelectCityListener listener;

    /**
     * 容器实例
     */
    private Context hostContext;

    /**
     * 省份数据
     */
    private List<H5City> provinces;

    /**
     * 某地区
     */
    private ArrayList<H5City> cities;

    /**
     * 省份下标
     */
    private int provinceIndex;

    /**
     * 地区下标
     */
    private int cityIndex;

    /**
     * 省份滚轮
     */
    WheelVerticalView provinceWheel;

    /**
     * 地区滚轮
     */
    WheelVerticalView cityWheel;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them. Input comes
     * from newInstance's arguments.
     */
    public SelectCityPickerDialog() {
        AppMethodBeat.i(22088);
        AppMethodBeat.o(22088);
    }

    /**
     * 工厂方法，创建相应的fragment
     */
    public static SelectCityPickerDialog newInstance(ArrayList<H5City> data, int provinceIndex, int citiesIndex) {
        // The ArrayList goes in as a Serializable, so the H5City entries and their nested city
        // lists must be serializable to survive recreation.
        AppMethodBeat.i(22087);
        SelectCityPickerDialog dialog = new SelectCityPickerDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_CITIES, data);
        bundle.putInt(KEY_PROVINCE_INDEX, provinceIndex);
        bundle.putInt(KEY_CITY_INDEX, citiesIndex);
        dialog.setArguments(bundle);
        AppMethodBeat.o(22087);
        return dialog;
    }


    @Override
    public void onStart() {
        // Sizes the window to full screen width and a third of screen height. If the window is
        // null, the layout is left as is.
        AppMethodBeat.i(22088);
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow == null) {
            AppMethodBeat.o(22088);
            return;
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount = getDimAmount();
        dialogWindow.setGravity(getGravity());
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.addFlags(getWindowFlags());
        dialogWindow.setWindowAnimations(R.style.BottomEnterAnimation);
        lp.width = ScreenUtil.getScreenWidth(getContext());
        lp.height = ScreenUtil.getScreenHeight(getContext()) / 3;
        dialogWindow.setAttributes(lp);
        AppMethodBeat.o(22088);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_select_city;
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(22088);
        // Must run first, because createAdapter needs hostContext and the province wheel needs
        // provinces.
        loadArguments();
        rootView.findViewById(R.id.tvCancel).setOnClickListener(view -> onCancel(view));
        rootView.findViewById(R.id.tvSure).setOnClickListener(view -> onConfirm(view));

        provinceWheel = rootView.findViewById(R.id.wvProvince);
        cityWheel = rootView.findViewById(R.id.wvCity);


        SpinnerWheelAdapter provinceAdapter = createAdapter(provinces);
        provinceWheel.setViewAdapter(provinceAdapter);
        // Starts at the province index passed to newInstance.
        provinceWheel.setCurrentItem(provinceIndex);

        //滚动监听
        provinceWheel.addChangingListener((wheel, oldValue, newValue) -> onProvinceChanged(wheel, oldValue, newValue));

        // Fills the city wheel for the starting province at the starting city index.
        restoreSelection();
        AppMethodBeat.o(22088);
    }

    /**
     * 取消事件
     */
    private void onCancel(View view) {
        AppMethodBeat.i(22091);
        dismiss();
        AppMethodBeat.o(22091);
    }

    /**
     * 省份滚轮滚动
     */
    private void onProvinceChanged(AbstractWheel wheel, int oldValue, int newValue) {
        AppMethodBeat.i(22093);
        // newValue is the new province position. The city wheel is rebuilt and moved back to its
        // first city.
        updateCities(newValue, 0);
        AppMethodBeat.o(22093);
    }

    /**
     * 初始化
     */
    private void loadArguments() {
        AppMethodBeat.i(22088);
        // Kept for the adapters created later in createAdapter.
        hostContext = getContext();

        Bundle arguments = getArguments();
        // Without arguments the list is empty and both indices stay 0, so both wheels stay empty.
        if (arguments == null) {
            provinces = new ArrayList<>();
            AppMethodBeat.o(22088);
            return;
        }

        // Unchecked cast of the Serializable stored by newInstance.
        provinces = (List<H5City>) arguments.getSerializable(KEY_CITIES);
        if (provinces == null) {
            provinces = new ArrayList<>();
        }
        // A missing key gives 0, the first entry.
        provinceIndex = arguments.getInt(KEY_PROVINCE_INDEX, 0);
        cityIndex = arguments.getInt(KEY_CITY_INDEX, 0);
        AppMethodBeat.o(22088);
    }


    /**
     * 构建Adapter
     */
    private SpinnerWheelAdapter createAdapter(List<H5City> data) {
        AppMethodBeat.i(22089);
        SpinnerWheelAdapter spinnerWheelAdapter = new SpinnerWheelAdapter(hostContext, data);
        AppMethodBeat.o(22089);
        return spinnerWheelAdapter;
    }

    /**
     * 初始化地区滚轮
     */
    private void restoreSelection() {
        AppMethodBeat.i(22088);
        updateCities(provinceIndex, cityIndex);
        AppMethodBeat.o(22088);
    }

    /**
     * 刷新地区数据
     */
    private void updateCities(int provinceIndex, int cityIndex) {
        AppMethodBeat.i(22090);
        // With no provinces, the city wheel is left untouched.
        if (provinces != null && !provinces.isEmpty()) {
            // Replaces the cities field, which getSelectedCity reads later.
            cities = provinces.get(provinceIndex).cities;
            // A null city list leaves the wheel on its previous adapter. Since the field is now
            // null, getSelectedCity returns null.
            if (cities == null) {
                AppMethodBeat.o(22090);
                return;
            }
            SpinnerWheelAdapter cityWheelAdapter = createAdapter(cities);
            cityWheel.requestLayout();
            cityWheel.setViewAdapter(cityWheelAdapter);
            cityWheel.setCurrentItem(cityIndex);
        }
        AppMethodBeat.o(22090);
    }

    /**
     * 确认事件
     */
    private void onConfirm(View view) {
        AppMethodBeat.i(22091);
        // Either name may be null when the list or the entry under the wheel is missing.
        if (listener != null) {
            listener.onCitySelected(getSelectedProvince(), getSelectedCity());
        }
        dismiss();
        AppMethodBeat.o(22091);
    }


    /**
     * 返回选中省份
     */
    private String getSelectedProvince() {
        AppMethodBeat.i(22092);
        // Returns null when there are no provinces.
        if (provinces == null || provinces.isEmpty()) {
            AppMethodBeat.o(22092);
            return null;
        }
        // The current wheel position indexes into provinces.
        H5City h5City = provinces.get(provinceWheel.getCurrentItem());
        if (h5City == null) {
            AppMethodBeat.o(22092);
            return null;
        }
        String name = h5City.name;
        AppMethodBeat.o(22092);
        return name;
    }

    /**
     * 返回选中地区
     */
    private String getSelectedCity() {
        AppMethodBeat.i(22092);
        // Reads the city list last loaded by updateCities, which matches the current province
        // wheel position.
        if (cities == null || cities.isEmpty()) {
            AppMethodBeat.o(22092);
            return null;
        }
        H5City city = cities.get(cityWheel.getCurrentItem());
        if (city == null) {
            AppMethodBeat.o(22092);
            return null;
        }
        String name = city.name;
        AppMethodBeat.o(22092);
        return name;
    }

    /**
     * The listener is held only in this field, so a recreated dialog has none until it is set
     * again.
     */
    public void setOnSelectCityListener(SelectCityPickerDialog.OnSelectCityListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }


    /**
     * Receives the display names of both selected entries, and either may be null.
     */
    public interface OnSelectCityListener {
        void onCitySelected(String provinceName, String cityName);
    }
}
