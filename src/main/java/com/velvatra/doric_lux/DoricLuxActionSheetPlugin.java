/*
 * Exposes a JS-callable `show` method that builds an action sheet from a JS menu description and
 * reports the user's choice back through a promise. The two helpers read typed properties from JS
 * objects, falling back to a default. `show` uses them to build one `ActionSheetModel` per object
 * entry in `data`, then sets the sheet-wide title, colours and cancel styling on the builder. Each
 * shown sheet is stored in a map under its creation time in milliseconds, so its listener can find
 * it again; both listener paths remove that entry. Any exception during building or showing
 * rejects the promise with the exception's message.
 */
package com.velvatra.doric_lux;

import com.github.pengfeizhou.jscore.JSArray;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.github.pengfeizhou.jscore.JavaValue;
import com.velvatra.lux.base.LuxBaseDialogFragment;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.widget.dialog.LuxActionSheet;
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener;
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.utils.ThreadMode;

@DoricPlugin(name = "luxActionSheet")
public class DoricLuxActionSheetPlugin extends DoricJavaPlugin {

    /**
     * Sheets currently open, keyed by the millisecond timestamp taken in `show`; an entry is added
     * only after `builder.show` returns, and is removed by that sheet's listener.
     */
    private Map<Long, LuxActionSheet> luxActionSheetMap;

    public DoricLuxActionSheetPlugin(DoricContext doricContext) {
        super(doricContext);
        luxActionSheetMap = new HashMap<>();
    }

    /**
     * Accepts a plain number or a wrapper object holding the number in `_value`, so both `5` and
     * `{_value: 5}` give 5; the number is converted to the boxed type named by `target`. A
     * non-number, or a target class other than the four handled, yields `defaultValue` boxed as an
     * `Integer`.
     */
    public Object getNumber(JSObject jsObject, String key, Class target, int defaultValue) {
        JSValue jsValue = jsObject.getProperty(key);

        if (jsValue.isObject()) {
            jsValue = jsValue.asObject().getProperty("_value");
        }

        if (jsValue.isNumber()) {
            if (target == Double.class) {
                return jsValue.asNumber().toDouble();
            } else if (target == Integer.class) {
                return jsValue.asNumber().toInt();
            } else if (target == Float.class) {
                return jsValue.asNumber().toFloat();
            } else if (target == Long.class) {
                return jsValue.asNumber().toLong();
            }
        }
        return defaultValue;
    }

    /**
     * A missing or mistyped property yields null here, which is what `show` passes on for the
     * sheet and item titles.
     */
    public Object getValue(JSObject jsObject, String key, JSValue.JSType jsType) {
        return getValue(jsObject, key, jsType, null);
    }

    /**
     * Matches only when the property's JS type equals `jsType` exactly; arrays come back as
     * `JSValue[]`, strings as `String` and booleans as `Boolean`. Any other type, even when it
     * matches, falls through to `defaultValue`.
     */
    public Object getValue(JSObject jsObject, String key, JSValue.JSType jsType, Object defaultValue) {
        JSValue jsValue = jsObject.getProperty(key);
        if (jsValue.getJSType() == jsType) {
            if (jsValue.isArray()) {
                return jsValue.asArray().toArray();
            } else if (jsValue.isString()) {
                return jsValue.asString().value();
            } else if (jsValue.isBoolean()) {
                return jsValue.asBoolean().value();
            }
        }
        return defaultValue;
    }

    /**
     * Doric runs this on the UI thread, where the dialog is built and shown through the fragment
     * manager.
     */
    @DoricMethod(thread = ThreadMode.UI)
    public void show(JSObject menu, DoricPromise promise) {
        try {
            // The timestamp serves as this sheet's key in `luxActionSheetMap` and is captured by
            // the listener below.
            long sheetId = System.currentTimeMillis();
            LuxActionSheet.Builder builder = new LuxActionSheet.Builder();
            JSValue menuLabels = menu.getProperty("data");
            List<ActionSheetModel> models = new ArrayList<>();

            // Entries that are not objects are skipped, so model positions count only object
            // entries; for example, `[{title:"A"}, 3, {title:"B"}]` gives two models, with B at
            // position 1.
            if (menuLabels.isArray()) {
                JSValue[] arrays = menuLabels.asArray().toArray();

                for (int i = 0, len = arrays.length; i < len; i++) {
                    JSValue item = arrays[i];

                    if (item.isObject()) {
                        JSObject actionSheetItem = item.asObject();

                        ActionSheetModel model = new ActionSheetModel(
                                (String) getValue(actionSheetItem, "title", JSValue.JSType.String));

                        // `enable` stays false unless the item supplies a boolean.
                        model.enable = (Boolean) getValue(actionSheetItem, "enable",
                                JSValue.JSType.Boolean, false);

                        // Colours and sizes fall back to 0 when absent or not numeric, and
                        // `titleTips` falls back to an empty string.
                        model.titleColor =
                                (Integer) getNumber(actionSheetItem, "titleColor", Integer.class, 0);

                        model.titleSize =
                                (Integer) getNumber(actionSheetItem, "titleSize", Integer.class, 0);

                        model.titleTips =
                                (String) getValue(actionSheetItem, "titleTips", JSValue.JSType.String, "");

                        model.tipsSize =
                                (Integer) getNumber(actionSheetItem, "tipsSize", Integer.class, 0);

                        model.tipsColor =
                                (Integer) getNumber(actionSheetItem, "tipsColor", Integer.class, 0);

                        models.add(model);
                    }
                }
                // Models are set only when `data` is an array; otherwise the builder receives
                // none.
                builder.setModels(models);
            }
            // Dimming and cancel-on-outside-tap are fixed here and are not read from the menu.
            builder.setDimAmount(0.5f);
            builder.setCanceledOnTouchOutside(true);
            // title
            builder.setTitle((String) getValue(menu, "title", JSValue.JSType.String));
            // title Color
            builder.setTitleColor((Integer) getNumber(menu, "titleColor", Integer.class, 0));
            // title size
            int defaultTitleSize = (Integer) getNumber(menu, "titleSize", Integer.class, 0);
            // A titleSize of 0 or a missing one leaves the builder's own size in place, whereas
            // titleColor is always passed, as 0 when missing.
            if (defaultTitleSize != 0) {
                builder.setTitleSize(defaultTitleSize);
            }
            // title bold
            builder.setBoldTitle(
                    (Boolean) getValue(menu, "isTitleBold", JSValue.JSType.Boolean, false));
            // cancel text color
            builder.setCancelTextColor(
                    (Integer) getNumber(menu, "cancelTextColor", Integer.class, 0));
            //  gradient color value
            JSValue cancelBackgroundColors = menu.getProperty("cancelBackgroundColors");
            if (cancelBackgroundColors.isArray()) {
                // Each gradient entry is read as a wrapper object, with its `_value` taken
                // directly; this path has no plain-number handling as `getNumber` has.
                int[] colors = new int[cancelBackgroundColors.asArray().size()];
                JSArray list = cancelBackgroundColors.asArray();
                for (int i = 0; i < list.size(); i++) {
                    JSValue jsValue = list.get(i);
                    colors[i] = jsValue.asObject().getProperty("_value").asNumber().toInt();
                }
                builder.setGradientColors(colors);
            }

            // cancel text
            builder.setCancelText(LuxResourcesKt.getString(R.string.lux_cancel));
            // The listener captures `promise` and `sheetId`, which tie each sheet's outcome to the
            // call that opened it.
            builder.setListener(new ActionSheetListener() {

                @Override
                public void onItemSelected(int index) {
                    // The promise resolves with the selected index first; the sheet is then
                    // removed from the map and dismissed if it was still registered.
                    promise.resolve(new JavaValue(index));
                    LuxBaseDialogFragment dialog = luxActionSheetMap.remove(sheetId);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onCancel() {
                    // Cancel rejects with an empty value and drops the map entry for this sheet.
                    promise.reject(new JavaValue());
                    luxActionSheetMap.remove(sheetId);
                }

            });
            // The returned sheet is recorded only when showing succeeds, so a throw here leaves no
            // map entry.
            LuxActionSheet sheetDialog = builder.show(DoricLuxUtil.findFragmentActivity(getDoricContext().getContext()).getSupportFragmentManager());
            luxActionSheetMap.put(sheetId, sheetDialog);
        } catch (Exception e) {
            e.printStackTrace();
            // The localized message may be null, in which case the rejection carries no text.
            promise.reject(new JavaValue(e.getLocalizedMessage()));
        }
    }


}
