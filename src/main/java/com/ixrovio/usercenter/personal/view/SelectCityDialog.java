/*
 * Shows a bottom dialog with two linked wheels for choosing a province and then one of its cities,
 * from the CityBean list handed to newInstance. initView reads the arguments, sizes the window to
 * two thirds of the screen height and fills the province wheel. It then fills the city wheel for
 * the starting province through initSelection. Turning the province wheel reloads the city wheel
 * from that province with its first city selected. Confirm dismisses and passes the names under
 * both wheels to OnSelectCityListener; cancel only dismisses.
 */
package com.ixrovio.usercenter.personal.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.R2;
import com.ixrovio.usercenter.data.response.CityBean;
import com.ixrovio.usercenter.personal.adapter.SpinnerWheelAdapter;
import com.mivomex.common.view.BaseDialogFragment;
import com.elralix.ui.widget.spinnerwheel.AbstractWheel;
import com.elralix.ui.widget.spinnerwheel.WheelVerticalView;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.base.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectCityDialog extends BaseDialogFragment {

    /**
     * Each entry is a province whose getCities() list feeds the city wheel. initView replaces a
     * missing list with an empty one, so it is never null afterwards.
     */
    public List<CityBean> provinces; // 所有城市
    public int provinceIndex;
    public int cityIndex;
    /**
     * Cities of the province last loaded by updateCities; getSelectedCityName indexes it with the
     * city wheel's position.
     */
    public List<CityBean> selectedCities;
    /**
     * createAdapter passes this to every adapter, so initView sets it before building the first
     * one.
     */
    public Context context;
    public OnSelectCityListener listener;

    @BindView(R2.id.wvProvince)
    WheelVerticalView wvProvince;
    @BindView(R2.id.wvCity)
    WheelVerticalView wvCity;

    /**
     * The values travel as fragment arguments and are read back in initView. The city index is
     * stored under "citiesIndex", the key initView expects.
     */
    public static SelectCityDialog newInstance(ArrayList<CityBean> cities, int provinceIndex, int cityIndex) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{cities, new Integer(provinceIndex), new Integer(cityIndex)}, null, true, 8603, 0);
        if (result.isSupported) {
            return (SelectCityDialog) result.result;
        }
        AppMethodBeat.i(72311);
        Bundle args = new Bundle();
        args.putSerializable("CITIES", cities);
        args.putInt("provinceIndex", provinceIndex);
        args.putInt("citiesIndex", cityIndex);
        SelectCityDialog dialog = new SelectCityDialog();
        dialog.setArguments(args);
        AppMethodBeat.o(72311);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.uc_dialog_select_city;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void initView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8603, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(72316);
        if (getDialog().getWindow() != null) {
            // Division happens before multiplication, so a 2000-pixel screen gives 666 * 2 = 1332
            // rather than 1333.
            getDialog().getWindow().getAttributes().height = ScreenUtil.getScreenHeight() / 3 * 2;// 这里设置Dialog高度为屏幕高度的2/3
        }

        Bundle bundle = getArguments();
        provinces = (List<CityBean>) bundle.getSerializable("CITIES");
        // A missing "CITIES" argument becomes an empty list, which makes updateCities and
        // getSelectedProvinceName return early.
        if (provinces == null) {
            provinces = new ArrayList<>();
        }

        context = getContext();
        provinceIndex = bundle.getInt("provinceIndex", 0);
        cityIndex = bundle.getInt("citiesIndex", 0);

        // 省级
        SpinnerWheelAdapter provinceAdapter = createAdapter(provinces);
        wvProvince.setViewAdapter(provinceAdapter);
        // The position is set before the listener is added, so this initial move does not fire
        // onProvinceChanged and reset the city to index 0.
        wvProvince.setCurrentItem(provinceIndex);
        wvProvince.addChangingListener((wheel, oldValue, newValue) -> onProvinceChanged(wheel, oldValue, newValue));

        // 初始化城市
        initSelection();
        AppMethodBeat.o(72316);
    }

    /**
     * 省改变
     */
    private void onProvinceChanged(AbstractWheel wheel, int oldValue, int newValue) {
        if (PatchDispatcher.dispatch(new Object[]{wheel, new Integer(oldValue), new Integer(newValue)}, this, false, 8603, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(72340);
        // Every province change starts the city wheel at its first entry.
        updateCities(newValue, 0);
        AppMethodBeat.o(72340);
    }

    public final void updateCities(int newProvinceIndex, int defaultCityIndex) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(newProvinceIndex), new Integer(defaultCityIndex)}, this, false, 8603, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(72329);
        // newProvinceIndex must lie within provinces or get() throws. If that province's cities
        // are null, selectedCities becomes null while the city wheel keeps its old adapter, so
        // getSelectedCityName then returns null.
        if (provinces == null || provinces.isEmpty()) {
            AppMethodBeat.o(72329);
            return;
        }
        selectedCities = provinces.get(newProvinceIndex).getCities();
        if (selectedCities == null) {
            AppMethodBeat.o(72329);

            return;
        }

        SpinnerWheelAdapter cityAdapter = createAdapter(selectedCities);
        wvCity.requestLayout();
        wvCity.setViewAdapter(cityAdapter);
        wvCity.setCurrentItem(defaultCityIndex);
        AppMethodBeat.o(72329);
    }

    public final SpinnerWheelAdapter createAdapter(List<CityBean> items) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{items}, this, false, 8603, 2);
        if (result.isSupported) {
            return (SpinnerWheelAdapter) result.result;
        }
        AppMethodBeat.i(72320);
        SpinnerWheelAdapter adapter = new SpinnerWheelAdapter(context, items);
        AppMethodBeat.o(72320);
        return adapter;
    }

    /**
     * 获取选中城市名字
     */
    public final String getSelectedCityName() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8603, 7);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(72337);

        // Returns null when no city list is loaded or it is empty. Otherwise the city under the
        // wheel's current position is looked up, and a null entry also gives null.
        if ((selectedCities == null) || selectedCities.isEmpty()) {
            AppMethodBeat.o(72337);

            return null;
        }

        CityBean bean = selectedCities.get(wvCity.getCurrentItem());
        if (bean == null) {
            AppMethodBeat.o(72337);

            return null;
        }

        String value = bean.getName();
        AppMethodBeat.o(72337);

        return value;
    }


    /**
     * 获取选中省名
     */
    public final String getSelectedProvinceName() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8603, 6);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(72336);

        if (provinces == null || provinces.isEmpty()) {
            AppMethodBeat.o(72336);

            return null;
        }

        // Same lookup as the city name, against provinces and the province wheel's position.
        CityBean bean = provinces.get(wvProvince.getCurrentItem());
        if (bean == null) {
            AppMethodBeat.o(72336);

            return null;
        }

        String value = bean.getName();
        AppMethodBeat.o(72336);

        return value;
    }

    public final void initSelection() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8603, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(72324);
        updateCities(provinceIndex, cityIndex);
        AppMethodBeat.o(72324);
    }

    public void setOnSelectCityListener(OnSelectCityListener listener) {
        this.listener = listener;
    }

    public interface OnSelectCityListener {
        void onCitySelected(String province, String city);
    }

    @OnClick({R2.id.tvCancel, R2.id.tvSure})
    public void onClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 8603, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(72332);
        // tvSure dismisses first and then reports both names as read from the wheels at this
        // moment; either can be null, and the listener is optional.
        int id = view.getId();
        if (id == R.id.tvCancel) {
            dismiss();
        } else if (id == R.id.tvSure) {
            dismiss();
            if (listener != null) {
                listener.onCitySelected(getSelectedProvinceName(), getSelectedCityName());
            }
        }
        AppMethodBeat.o(72332);
    }
}
