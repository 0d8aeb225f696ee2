/*
 * Static helpers for rounded-corner geometry: they decide whether any corner is flagged for
 * rounding and find a rectangle's shorter side.
 */
package com.elralix.ui.widget.yppmageview;

import android.graphics.RectF;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class RoundedUtils {


    /**
     * Returns true only when the radius is positive and at least one corner flag is set. A zero
     * radius or an empty array gives false.
     */
    public static boolean hasRoundedCorner(float cornerRadius, boolean[] cornerRound) {
        if (cornerRadius <= 0) {
            return false;
        }

        for (boolean isRound : cornerRound) {
            if (isRound) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when no flag is set, which includes an empty array.
     */
    public static boolean allFalse(boolean[] cornerRound)
    {
        for (boolean isRound : cornerRound)
        {
            if (isRound)
            {
                return false;
            }
        }
        return true;
    }

    public static float getMinSide(RectF rect) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{rect}, null, true, 16786, 0);
        if (result.isSupported) return ((Float)result.result).floatValue();
        AppMethodBeat.i(20647);
        // On a tie the height is returned, which equals the width anyway. Example: a 120x80
        // rectangle gives 80.
        float min = (rect.width() < rect.height()) ? rect.width() : rect.height();
        AppMethodBeat.o(20647);
        return min;
    }
}
