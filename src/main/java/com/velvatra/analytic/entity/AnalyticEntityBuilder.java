/*
 * Mutable, chainable holder for one analytics event: category, action, label and further text
 * fields, plus a string property map. create and each setter first consult PatchDispatcher and
 * return its result when supported; otherwise they update this instance and return it so calls can
 * chain. The three text setters overwrite a field only with non-empty text, so a later empty value
 * never clears an earlier one. addProperties merges into the map rather than replacing it. source,
 * pageId and eventId are reachable only as public fields.
 */
package com.velvatra.analytic.entity;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计事件属性
 */
public class AnalyticEntityBuilder {

    public String category;
    public String action;
    public String label;
    public String source;
    public String pageId;
    public String eventId;

    /**
     * Created empty in the constructor, so getProperties returns a non-null map unless the field
     * is reassigned.
     */
    public Map<String, String> properties;

    public AnalyticEntityBuilder() {
        AppMethodBeat.i(35160);
        properties = new HashMap<>();
        AppMethodBeat.o(35160);
    }

    public static AnalyticEntityBuilder create() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 17450, 8);
        if (result.isSupported) {
            return (AnalyticEntityBuilder) result.result;
        }
        AppMethodBeat.i(35268);
        AnalyticEntityBuilder builder = new AnalyticEntityBuilder();
        AppMethodBeat.o(35268);
        return builder;
    }

    /**
     * Returns the live map, not a copy, so changes made by the caller alter this builder.
     */
    public Map<String, String> getProperties() {
        return properties;
    }

    /**
     * 合并属性，忽略值为 null 的项
     */
    public AnalyticEntityBuilder addProperties(Map<String, String> values) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{values}, this, false, 17450, 0);
        if (result.isSupported) {
            return (AnalyticEntityBuilder) result.result;
        }
        AppMethodBeat.i(35251);
        // A null map does nothing. Example: existing {a=1} plus values {a=2, b=null, c=3} gives
        // {a=2, c=3}; incoming keys overwrite, and null values are skipped and never remove keys.
        if (values != null) {
            for (String key : values.keySet()) {
                String val = values.get(key);
                if (val != null) {
                    properties.put(key, val);
                }
            }
        }
        AppMethodBeat.o(35251);
        return this;
    }

    /**
     * 空值不覆盖
     */
    public AnalyticEntityBuilder setCategory(String category) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{category}, this, false, 17450, 5);
        if (result.isSupported) {
            return (AnalyticEntityBuilder) result.result;
        }
        AppMethodBeat.i(35261);
        // TextUtils.isEmpty treats null and "" alike, so setCategory(null) after setCategory("x")
        // keeps "x".
        if (!TextUtils.isEmpty(category)) {
            this.category = category;
        }
        AppMethodBeat.o(35261);
        return this;
    }

    /**
     * 空值不覆盖
     *
     * @param action
     * @return
     */
    public AnalyticEntityBuilder setAction(String action) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{action}, this, false, 17450, 6);
        if (result.isSupported) {
            return (AnalyticEntityBuilder) result.result;
        }
        AppMethodBeat.i(35264);
        // Same rule as setCategory: only non-empty text replaces the action.
        if (!TextUtils.isEmpty(action)) {
            this.action = action;
        }
        AppMethodBeat.o(35264);
        return this;
    }

    /**
     * 空值不覆盖
     *
     * @param label
     * @return
     */
    public AnalyticEntityBuilder setLabel(String label) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{label}, this, false, 17450, 7);
        if (result.isSupported) {
            return (AnalyticEntityBuilder) result.result;
        }
        AppMethodBeat.i(35266);
        // Same rule again: only non-empty text replaces the label.
        if (!TextUtils.isEmpty(label)) {
            this.label = label;
        }
        AppMethodBeat.o(35266);
        return this;
    }
}
