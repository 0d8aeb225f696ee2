/*
 * Shows a native options picker to Doric scripts under the name luxPicker and reports choices back
 * through callback ids. show builds a new picker with up to three columns from the titles array
 * and wires a listener to each column. It then applies default indexes, stores the onFinished and
 * selected ids, and displays the picker. Column listeners record each column's latest row in
 * preOptionIndexObject and call the selected callback; confirming calls onFinished with three
 * indexes. reload swaps the column data on the picker from the last show and reselects the
 * recorded rows, so show must run first.
 */
package com.velvatra.doric_lux;

import android.text.TextUtils;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.github.pengfeizhou.jscore.JavaValue;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.component.picker.pickerview.builder.LuxOptionsPickerBuilder;
import com.velvatra.lux.component.picker.pickerview.listener.LuxPickerOptionsSelectListener;
import com.velvatra.lux.component.picker.pickerview.view.LuxOptionsPickerView;
import com.velvatra.lux.component.picker.wheelview.listener.LuxPickerItemSelectedListener;
import com.velvatra.lux.component.picker.wheelview.view.LuxPickerWheelView;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.utils.ThreadMode;

@DoricPlugin(name = "luxPicker")
public class DoricLuxPickerPlugin extends DoricJavaPlugin implements LuxPickerOptionsSelectListener {
    /**
     * Callback id for the confirmed selection, used by onOptionsSelect.
     */
    String onFinishedId;
    /**
     * Callback id called on every wheel scroll, used by InnerListener.
     */
    String selectedFuncId;
    String onSelectOnItemId;
    /**
     * Picker from the most recent show; reload does nothing while this is null.
     */
    LuxOptionsPickerView<String> pickerView;
    /**
     * Maps a column index, as the string key "0" to "2", to the last row chosen in that column.
     * Each show replaces it, and reload reads it.
     */
    JSONObject preOptionIndexObject;

    public DoricLuxPickerPlugin(DoricContext holder) {
        super(holder);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void show(JSObject jsObject, DoricPromise promise) {
        if (PatchDispatcher.dispatch(new Object[]{jsObject, promise}, this, false, 15627, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(6085);
        // Must be reset before the listeners are created, because InnerListener's constructor
        // writes row 0 for its column into this object.
        preOptionIndexObject = new JSONObject();

        // This plugin is passed as the options-select listener, so confirming the picker calls
        // onOptionsSelect.
        pickerView = new LuxOptionsPickerBuilder(getDoricContext().getContext(), this)
                .build();
        JSValue titleJSValue = jsObject.getProperty("titles");
        if (titleJSValue.isArray()) {
            JSValue[] titles = titleJSValue.asArray().toArray();
            // Only 1, 2 or 3 columns are filled; any other count leaves the picker without data,
            // and it is still shown below.
            if (titles.length == 3) {
                pickerView.setPicker(Arrays.asList(titles[0].asArray().toStringArray()),
                        Arrays.asList(titles[1].asArray().toStringArray()), Arrays.asList(titles[2].asArray().toStringArray()));
            } else if (titles.length == 2) {
                // With two columns the third list is passed as null.
                pickerView.setPicker(Arrays.asList(titles[0].asArray().toStringArray()),
                        Arrays.asList(titles[1].asArray().toStringArray()), null);
            } else if (titles.length == 1) {
                pickerView.setPicker(Arrays.asList(titles[0].asArray().toStringArray()));
            }
            LuxPickerWheelView pickerWheelView;
            // Each column's wheel gets its own listener carrying its index; a wheel that is not
            // found is skipped.
            pickerWheelView = (LuxPickerWheelView) pickerView.findViewById(R.id.options1);
            if (pickerWheelView != null) {
                pickerWheelView.setOnItemSelectedListener(new InnerListener(0));
            }

            // Columns two and three are wired only when that many title arrays exist, so otherwise
            // their keys never enter preOptionIndexObject.
            if (titles.length > 1) {
                pickerWheelView = (LuxPickerWheelView) pickerView.findViewById(R.id.options2);
                if (pickerWheelView != null) {
                    pickerWheelView.setOnItemSelectedListener(new InnerListener(1));
                }
            }

            if (titles.length > 2) {
                pickerWheelView = (LuxPickerWheelView) pickerView.findViewById(R.id.options3);
                if (pickerWheelView != null) {
                    pickerWheelView.setOnItemSelectedListener(new InnerListener(2));
                }
            }
        }

        // Default indexes are applied by their own count, independent of how many title arrays
        // were given.
        JSValue indexes = jsObject.getProperty("defaultSelectedIndexes");
        if (indexes.isArray()) {
            int[] ints = indexes.asArray().toIntArray();
            if (ints.length == 3) {
                pickerView.setSelectOptions(ints[0], ints[1], ints[2]);
            } else if (ints.length == 2) {
                pickerView.setSelectOptions(ints[0], ints[1]);
            } else if (ints.length == 1) {
                pickerView.setSelectOptions(ints[0]);
            }
        }


        // Ids are only overwritten, never cleared: if a later show omits onFinished, the id from
        // an earlier show stays in effect.
        JSValue onFinished = jsObject.getProperty("onFinished");
        if (onFinished.isString()) {
            onFinishedId = onFinished.asString().toString();
        }
        JSValue selected = jsObject.getProperty("selected");
        if (selected.isString()) {
            selectedFuncId = selected.asString().toString();
        }

        pickerView.show();
        AppMethodBeat.o(6085);
    }

    @Override
    public void onOptionsSelect(int options1, int options2, int options3, View v) {
        if (PatchDispatcher.dispatch(new Object[]{options1, options2, options3, v}, this, false, 15627, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(6092);
        // Without an onFinished id the confirmed selection is dropped.
        if (TextUtils.isEmpty(onFinishedId)) {
            AppMethodBeat.o(6092);
            return;
        }
        // The result is {selectedArray: [o1, o2, o3]}; all three indexes are sent whatever the
        // column count, e.g. [2, 0, 0] for one column at row 2.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(options1);
        jsonArray.put(options2);
        jsonArray.put(options3);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("selectedArray", jsonArray);
            // A new promise keyed by the stored callback id delivers the result to that script
            // function.
            DoricPromise promise = new DoricPromise(getDoricContext(), onFinishedId);
            promise.resolve(new JavaValue(jsonObject));
        } catch (Exception error) {
            error.printStackTrace();
        }
        AppMethodBeat.o(6092);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void reload(JSObject jsObject, DoricPromise promise) {
        if (PatchDispatcher.dispatch(new Object[]{jsObject, promise}, this, false, 15627, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(6088);
        // Before any show there is no picker to update.
        if (pickerView == null) {
            AppMethodBeat.o(6088);
            return;
        }
        JSValue titleJSValue = jsObject.getProperty("titles");
        if (titleJSValue.isArray()) {
            int option1 = 0;
            int option2 = 0;
            int option3 = 0;
            // Keys are read in column order and the first missing one throws. For a two-column
            // picker at rows 4 and 1, option1 is 4 and option2 is 1. The lookup for "2" then
            // throws, leaving option3 at 0.
            try {
                option1 = (int) preOptionIndexObject.get(String.valueOf(0));
                option2 = (int) preOptionIndexObject.get(String.valueOf(1));
                option3 = (int) preOptionIndexObject.get(String.valueOf(2));
            } catch (Exception error) {
                error.printStackTrace();
            }
            JSValue[] titles = titleJSValue.asArray().toArray();
            // Only column data and selection are updated here; reload attaches no new wheel
            // listeners.
            if (titles.length == 3) {
                pickerView.setPicker(Arrays.asList(titles[0].asArray().toStringArray()),
                        Arrays.asList(titles[1].asArray().toStringArray()), Arrays.asList(titles[2].asArray().toStringArray()));
                pickerView.setSelectOptions(option1, option2, option3);
            } else if (titles.length == 2) {
                pickerView.setPicker(Arrays.asList(titles[0].asArray().toStringArray()),
                        Arrays.asList(titles[1].asArray().toStringArray()), null);
                pickerView.setSelectOptions(option1, option2);
            } else if (titles.length == 1) {
                pickerView.setPicker(Arrays.asList(titles[0].asArray().toStringArray()));
                pickerView.setSelectOptions(option1);
            }
        }

        AppMethodBeat.o(6088);
    }

    /**
     * Listens to one wheel column. component is the column index 0–2, used both as the key in
     * preOptionIndexObject and in the payload sent to script.
     */
    public class InnerListener implements LuxPickerItemSelectedListener {
        public int component;

        public InnerListener(int com) {
            AppMethodBeat.i(6075);
            component = com;
            // Seeds the column with row 0 so reload finds a value before any scroll; nothing is
            // stored when show has not yet made the object.
            if (preOptionIndexObject != null) {
                try {
                    preOptionIndexObject.put(String.valueOf(com), 0);
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
            AppMethodBeat.o(6075);
        }

        @Override
        public void onItemSelected(int index) {
            if (PatchDispatcher.dispatch(new Object[]{index}, this, false, 15626, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(6078);
            if (preOptionIndexObject != null) {
                try {
                    // The row is recorded even when no selected callback is set, so reload can
                    // still restore it.
                    preOptionIndexObject.put(String.valueOf(component), index);
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
            if (TextUtils.isEmpty(selectedFuncId)) {
                AppMethodBeat.o(6078);
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                // Payload example: scrolling the second column to row 3 sends {component: 1, row:
                // 3}.
                jsonObject.put("component", component);
                jsonObject.put("row", index);
                // The inner class uses the outer plugin's Doric context and its current selected
                // callback id.
                DoricPromise promise = new DoricPromise(getDoricContext(), selectedFuncId);
                promise.resolve(new JavaValue(jsonObject));
            } catch (Exception error) {
                error.printStackTrace();
            }
            AppMethodBeat.o(6078);
        }
    }
}
