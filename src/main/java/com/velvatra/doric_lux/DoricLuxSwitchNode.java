/*
 * Exposes LuxSwitch to Doric JS. The constructor resolves default colors from theme attributes and
 * resources. blend(view, key, value) handles the state, onSwitch and tintColor keys, and
 * blend(JSObject) rebuilds the thumb and track tint lists from the stored colors after each
 * property update. State that blend sets in code is flagged so that it does not echo back to JS as
 * an onSwitch event. getState can be called from JS.
 */
package com.velvatra.doric_lux;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.CompoundButton;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.widget.button.LuxSwitch;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.ViewNode;

@DoricPlugin(name = "LuxSwitch")
public class DoricLuxSwitchNode extends ViewNode<LuxSwitch> {
    /**
     * True only while blend applies a state from JS, so the change listener can tell these changes
     * apart from user taps.
     */
    private boolean statusChangedByCode = false;
    /**
     * These colors feed the tint lists built in blend(JSObject); the constructor sets them, and
     * tintColor can replace onTintColor.
     */
    private int onTintColor = 0;
    private int offTintColor = 0;
    private int thumbTintColor = 0;

    public DoricLuxSwitchNode(DoricContext context) {
        super(context);
        AppMethodBeat.i(6133);
        // The fallback chain tries the switch attribute, then the theme attribute, then lux_c20,
        // each only when the previous step gave 0, so a color that resolves to 0 counts as
        // missing.
        onTintColor = LuxResourcesKt.getAttrColor(R.attr.lux_switchColor, getContext());
        if (onTintColor == 0) {
            onTintColor = LuxResourcesKt.getAttrColor(R.attr.lux_themeColor, getContext());
        }
        if (onTintColor == 0) {
            onTintColor = getContext().getResources().getColor(R.color.lux_c20);
        }
        offTintColor = getContext().getResources().getColor(R.color.lux_c12);
        // lux_c4 with alpha 77, used as the unchecked track color.
        thumbTintColor = changeAlpha(getContext().getResources().getColor(R.color.lux_c4), 77);
        AppMethodBeat.o(6133);
    }


    private static int changeAlpha(int color, int alpha) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(color), new Integer(alpha)}, null, true, 15632,
                0);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(6136);
        // Keeps the RGB channels and replaces the alpha, e.g. 0xFF112233 with alpha 77 gives
        // 0x4D112233.
        int argb = Color.argb(alpha, Color.red(color), Color.green(color),
                Color.blue(color));
        AppMethodBeat.o(6136);
        return argb;
    }


    @Override
    public LuxSwitch build() {
        LuxSwitch luxSwitch = buildSwitch();
        return luxSwitch;
    }

    public LuxSwitch buildSwitch() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 15632, 1);
        if (result.isSupported) {
            return (LuxSwitch) result.result;
        }
        AppMethodBeat.i(6139);
        LuxSwitch luxSwitch = new LuxSwitch(getContext());
        AppMethodBeat.o(6139);
        return luxSwitch;
    }

    @DoricMethod
    public boolean getState() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 15632, 3);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(6142);
        boolean checked = mView.isChecked();
        AppMethodBeat.o(6142);
        return checked;
    }

    @Override
    public void blend(LuxSwitch view, String key, JSValue value) {
        if (PatchDispatcher.dispatch(new Object[]{view, key, value}, this, false, 15632, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(6141);
        switch (key) {
            case "state":
                if (value.isBoolean()) {
                    // The flag is set before setChecked and reset after it because CompoundButton
                    // calls its change listener synchronously inside setChecked, so the listener
                    // sees true and skips the JS callback.
                    statusChangedByCode = true;
                    view.setChecked(value.asBoolean().value());
                    statusChangedByCode = false;
                }
                break;
            case "onSwitch":
                if (value.isString()) {
                    String callbackId = value.asString().value();
                    // Each string onSwitch replaces the previous listener; a non-string value
                    // leaves any earlier listener attached.
                    view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            if (PatchDispatcher.dispatch(new Object[]{compoundButton, new Boolean(isChecked)}, this, false, 15631, 0).isSupported) {
                                return;
                            }
                            AppMethodBeat.i(6130);
                            // This early return also closes the AppMethodBeat.i bracket.
                            if (statusChangedByCode) {
                                AppMethodBeat.o(6130);
                                return;
                            }
                            callJSResponse(callbackId, isChecked);
                            AppMethodBeat.o(6130);
                        }
                    });
                }
                break;
            case "tintColor":
                if (value.isNumber()) {
                    // The color is only stored here; it reaches the view when blend(JSObject)
                    // rebuilds the tint lists.
                    onTintColor = value.asNumber().toInt();
                }
                break;
            default:
                super.blend(view, key, value);
        }
        AppMethodBeat.o(6141);
    }

    @Override
    public void blend(JSObject extra) {
        if (PatchDispatcher.dispatch(new Object[]{extra}, this, false, 15632, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(6143);
        // super.blend applies the individual properties first, so a tintColor sent in this same
        // update is already in onTintColor below.
        super.blend(extra);

        // ColorStateList uses the first matching state set, and the empty set matches every state,
        // so it must stay last as the unchecked fallback.
        ColorStateList thumbTint = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[0]},
                new int[]{onTintColor,
                        offTintColor});
        // The checked track is the on color at alpha 77; the unchecked track is thumbTintColor.
        ColorStateList trackTint = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[0]},
                new int[]{changeAlpha(onTintColor, 77), thumbTintColor});
        mView.setThumbTintList(thumbTint);
        mView.setTrackTintList(trackTint);
        AppMethodBeat.o(6143);
    }
}
