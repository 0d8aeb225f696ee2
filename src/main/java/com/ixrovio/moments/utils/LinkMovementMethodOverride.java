/*
 * Touch listener that lets a TextView's ClickableSpans respond to taps. It maps the touch point to
 * a character offset through the view's Layout. When a span covers that offset, it consumes both
 * press and release and fires the span's onClick on release. Text without spans, other actions and
 * touches outside any span all return false, so normal handling continues.
 */
package com.ixrovio.moments.utils;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class LinkMovementMethodOverride implements View.OnTouchListener {
    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{view, motionEvent}, this, false, 9279, 0);
        if (dispatch.isSupported) {
            return ((Boolean) dispatch.result).booleanValue();
        }
        AppMethodBeat.i(3042);
        // Assumes the listener is attached to a TextView; any other view fails this cast.
        final TextView textView = (TextView) view;
        CharSequence text = textView.getText();
        if (!(text instanceof Spanned)) {
            AppMethodBeat.o(3042);
            return false;
        }
        final Spanned spanned = (Spanned) text;
        final int action = motionEvent.getAction();
        // Only ACTION_UP and ACTION_DOWN are handled. Moves and cancels fall through.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            AppMethodBeat.o(3042);
            return false;
        }
        // Translate the touch point into a text offset and look for a clickable span there.
        final int x = (int) motionEvent.getX();
        final int y = (int) motionEvent.getY();
        // Example: a touch at x=100 with 20 px of total left padding and scrollX of 0 gives 80 in
        // layout coordinates.
        final int totalPaddingLeft = x - textView.getTotalPaddingLeft();
        final int totalPaddingTop = y - textView.getTotalPaddingTop();
        final int scrollX = totalPaddingLeft + textView.getScrollX();
        final int scrollY = totalPaddingTop + textView.getScrollY();
        final Layout layout = textView.getLayout();
        final int lineForVertical = layout.getLineForVertical(scrollY);
        int offsetForHorizontal = layout.getOffsetForHorizontal(lineForVertical, scrollX);
        // Before the span lookup, the offset moves one character forward when that offset's
        // horizontal position lies left of the touch point, otherwise one back.
        if (layout.getPrimaryHorizontal(offsetForHorizontal) < scrollX) {
            offsetForHorizontal++;
        } else {
            offsetForHorizontal--;
        }
        // Start and end are equal, so only spans covering that single offset are returned, and
        // only the first of them is used.
        final ClickableSpan[] clickableSpanArr = spanned.getSpans(offsetForHorizontal, offsetForHorizontal, ClickableSpan.class);
        if (clickableSpanArr.length != 0) {
            // A press over a span also returns true, so the gesture is consumed from the start
            // while the click fires only on release.
            if (action == MotionEvent.ACTION_UP) {
                clickableSpanArr[0].onClick(textView);
            }
            AppMethodBeat.o(3042);
            return true;
        }
        AppMethodBeat.o(3042);
        return false;
    }
}
