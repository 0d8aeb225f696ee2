/*
 * Implements a "GradientScroller" view node: a Doric scroller whose vertical scroll position
 * recolours the page's navigation bar. blend receives startColor, endColor, startAnchor and
 * endAnchor from script and stores them in fields, passing every other property to the base
 * scroller. build registers the node as its own scroll listener, and onScrollChange reads those
 * fields on each scroll to pick or interpolate a colour.
 */
package com.velvatra.doric.common;

import android.graphics.Color;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.ScrollerNode;
import pub.doric.utils.DoricUtils;
import pub.doric.widget.HVScrollView;

@DoricPlugin(name = "GradientScroller")
public class DoricGradientScrollerNode extends ScrollerNode implements HVScrollView.OnScrollChangeListener {

    /**
     * Both colours default to opaque white, so the bar stays white until script sets them.
     */
    private int startColor = 0xFFFFFFFF;
    private int endColor = 0xFFFFFFFF;
    /**
     * Anchors are vertical scroll offsets in pixels, converted from dp in blend; with both at 0,
     * any scroll uses endColor.
     */
    private int startAnchor = 0;
    private int endAnchor = 0;

    public DoricGradientScrollerNode(DoricContext context) {
        super(context);
    }

    @Override
    public HVScrollView build() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 10400, 0);
        if (result.isSupported) {
            return (HVScrollView) result.result;
        }
        AppMethodBeat.i(36915);
        HVScrollView verticalScrollContainer = super.build();
        // Registering here makes every scroll of the built view reach onScrollChange.
        verticalScrollContainer.setOnScrollChangeListener(this);
        AppMethodBeat.o(36915);
        return verticalScrollContainer;
    }

    @Override
    public void onScrollChange(HVScrollView view, int x, int y, int oldx, int oldy) {
        if (PatchDispatcher.dispatch(new Object[]{view, new Integer(x), new Integer(y), new Integer(oldx), new Integer(oldy)}, this, false, 10400, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(36917);
        int color;
        // Above or at startAnchor the start colour holds, and at or past endAnchor the end colour
        // holds.
        if (y <= startAnchor) {
            color = startColor;
        } else if (y >= endAnchor) {
            color = endColor;
        } else {
            // Each ARGB channel is interpolated linearly by the fraction c. Example: white to
            // black over anchors 0 and 100 at y=25 gives c=0.25 and red = 255 + (0-255)*0.25 =
            // 191.25, truncated to 191. The max keeps the divisor at least 1.
            float c = 1.0f * (y - startAnchor) / Math.max(1, endAnchor - startAnchor);
            int alpha = (int) (Color.alpha(startColor) + (Color.alpha(endColor) - Color.alpha(startColor)) * c);
            int red = (int) (Color.red(startColor) + (Color.red(endColor) - Color.red(startColor)) * c);
            int green = (int) (Color.green(startColor) + (Color.green(endColor) - Color.green(startColor)) * c);
            int blue = (int) (Color.blue(startColor) + (Color.blue(endColor) - Color.blue(startColor)) * c);
            color = Color.argb(alpha, red, green, blue);
        }
        // The colour is applied on every scroll event, not only when it changes.
        getDoricContext().getDoricNavBar().setBackgroundColor(color);
        AppMethodBeat.o(36917);
    }

    @Override
    public void blend(HVScrollView view, String k, JSValue v) {
        if (PatchDispatcher.dispatch(new Object[]{view, k, v}, this, false, 10400, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(36916);
        // Colours arrive as numbers and are taken as packed ARGB ints.
        if ("startColor".equals(k)) {
            this.startColor = v.asNumber().toInt();
        } else if ("endColor".equals(k)) {
            this.endColor = v.asNumber().toInt();
        } else if ("startAnchor".equals(k)) {
            // Anchors are given in dp by script and stored as pixels to match the scroll offsets.
            this.startAnchor = DoricUtils.dp2px(v.asNumber().toFloat());
        } else if ("endAnchor".equals(k)) {
            this.endAnchor = DoricUtils.dp2px(v.asNumber().toFloat());
        } else {
            super.blend(view, k, v);
        }
        AppMethodBeat.o(36916);
    }

    /**
     * Scroll end needs no handling since the colour already follows every scroll change.
     */
    @Override
    public void onScrollEnd(HVScrollView view, int x, int y) {

    }
}
