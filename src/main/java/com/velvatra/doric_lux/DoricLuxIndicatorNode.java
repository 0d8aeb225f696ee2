/*
 * Exposes LuxIndicator to Doric JS as the LuxIndicator node. build creates a plain indicator, and
 * blend maps each known prop onto a setter. Sizes, spacing and border widths are converted from dp
 * to pixels with LuxScreenUtil.dp2px, while colours, the current position and the shape are passed
 * as raw ints. Props it does not know fall through to ViewNode's own blending.
 */
package com.velvatra.doric_lux;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.component.indicator.LuxIndicator;
import com.velvatra.lux.utils.LuxScreenUtil;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.ViewNode;

@DoricPlugin(name = "LuxIndicator")
public class DoricLuxIndicatorNode extends ViewNode<LuxIndicator> {

    public DoricLuxIndicatorNode(DoricContext doricContext) {
        super(doricContext);
    }

    @Override
    public LuxIndicator build() {
        // When the dispatcher reports the call as supported, its result is used as the indicator
        // and the constructor below is skipped.
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 15617, 0);
        if (result.isSupported) {
            return (LuxIndicator) result.result;
        }
        AppMethodBeat.i(5975);
        LuxIndicator indicator = new LuxIndicator(getContext());
        AppMethodBeat.o(5975);
        return indicator;
    }

    @Override
    public void blend(LuxIndicator view, String prop, JSValue jsValue) {
        if (PatchDispatcher.dispatch(new Object[]{view, prop, jsValue}, this, false, 15617, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(5980);
        // Every known case applies its value only when it is a number; any other value is ignored,
        // and the case still breaks, so it never reaches super.blend.
        switch (prop) {
            case "space":
                if(jsValue.isNumber())
                    view.setSpace(LuxScreenUtil.dp2px(jsValue.asNumber().toInt()));
                        break;
            case "normalColor":
                if(jsValue.isNumber())
                    view.setNormalColor(jsValue.asNumber().toInt());
                        break;
            // The position and, further down, the shape are passed through as plain ints with no
            // dp conversion.
            case "currentPosition":
                if(jsValue.isNumber())
                    view.setCurrentPosition(jsValue.asNumber().toInt());
                break;
            case "selectedColor":
                if(jsValue.isNumber())
                    view.setSelectedColor(jsValue.asNumber().toInt());
                break;
            case "normalBorderColor":
                if(jsValue.isNumber())
                    view.setNormalBorderColor(jsValue.asNumber().toInt());
                break;
            case "normalBorderWidth":
                if(jsValue.isNumber())
                    view.setBorderWidth(LuxScreenUtil.dp2px(jsValue.asNumber().toInt()));
                break;
            case "selectedBorderColor":
                if(jsValue.isNumber())
                    view.setSelectedBorderColor(jsValue.asNumber().toInt());
                break;
            case "selectedBorderSize":
                if(jsValue.isNumber())
                    view.setBorderWidth(LuxScreenUtil.dp2px(jsValue.asNumber().toInt()));
                break;
            case "selectedSize":
                if(jsValue.isNumber())
                    view.setSelectedSize(LuxScreenUtil.dp2px(jsValue.asNumber().toInt()));
                break;
            case "normalSize":
                if(jsValue.isNumber())
                    view.setNormalSize(LuxScreenUtil.dp2px(jsValue.asNumber().toInt()));
                break;
            case "indicatorShape":
                if(jsValue.isNumber())
                    view.setIndicatorShape(jsValue.asNumber().toInt());
                break;
            // setCount runs only when the count differs from the indicator's current one, so
            // blending the same count again leaves the view untouched.
            case "count":
                if (jsValue.isNumber()){
                    int count = jsValue.asNumber().toInt();
                    if(view.getCount() != count) {
                        view.setCount(count);
                    }
                }
                break;
            // Props with no case here go to ViewNode's blend.
            default:
                super.blend(view, prop, jsValue);
                break;
        }
        AppMethodBeat.o(5980);
    }
}
