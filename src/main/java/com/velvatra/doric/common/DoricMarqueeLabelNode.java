/*
 * Provides a Doric view node named MarqueeLabel that renders a single-line TextView whose
 * overflowing text scrolls horizontally without end. build creates and configures the view once,
 * and blend applies textColor, textSize and text from JS, passing every other property to the base
 * ViewNode.
 */
package com.velvatra.doric.common;

import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.ViewNode;

@DoricPlugin(name = "MarqueeLabel")
public class DoricMarqueeLabelNode extends ViewNode<TextView> {
    public DoricMarqueeLabelNode(DoricContext doricContext) {
        super(doricContext);
    }

    /**
     * Android runs a marquee only on a single-line view that is selected or focused, so
     * setSingleLine and setSelected(true) are both needed; a repeat limit of -1 makes the scroll
     * loop indefinitely.
     */
    @Override
    public TextView build() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 10416, 0);
        if (patchResult.isSupported) {
            return (TextView) patchResult.result;
        }
        AppMethodBeat.i(36998);
        TextView marqueeTv = new TextView(getContext());
        marqueeTv.setSingleLine();
        marqueeTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        marqueeTv.setMarqueeRepeatLimit(-1);
        marqueeTv.setSelected(true);
        AppMethodBeat.o(36998);
        return marqueeTv;
    }

    /**
     * A property of the wrong JS type is ignored and not forwarded to super: a non-number
     * textColor or textSize, or a non-string text, changes nothing. textSize is applied in sp, so
     * 14 means 14sp.
     */
    @Override
    public void blend(TextView view, String key, JSValue value) {
        if (PatchDispatcher.dispatch(new Object[]{view, key, value}, this, false, 10416, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(36999);
        switch (key) {
            case "textColor":
                if (value.isNumber()) {
                    view.setTextColor(value.asNumber().toInt());
                }
                break;
            case "textSize":
                if (!(!value.isNumber())) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, value.asNumber().toFloat());
                    AppMethodBeat.o(36999);
                    return;
                }
                break;
            case "text":
                if (!value.isString()) {
                    AppMethodBeat.o(36999);
                    return;
                } else {
                    view.setText(value.asString().toString());
                    AppMethodBeat.o(36999);
                    return;
                }
            default:
                super.blend(view, key, value);
                break;
        }
        AppMethodBeat.o(36999);
    }
}
