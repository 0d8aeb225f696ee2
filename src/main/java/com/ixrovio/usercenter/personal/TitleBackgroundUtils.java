/*
 * Fills four public static values once, when the class loads: a pixel window from 0 dp to 100 dp,
 * its width, and a maximum alpha of 255.
 */
package com.ixrovio.usercenter.personal;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.ScreenUtil;

public class TitleBackgroundUtils {

    public static int minOffset;
    public static int maxOffset;
    public static int maxAlpha;
    public static int offsetRange;

    static {
        AppMethodBeat.i(70451);
        minOffset = ScreenUtil.dpToPx(0f);
        maxOffset = ScreenUtil.dpToPx(100f);
        maxAlpha = 255;
        // Worked example: if 100 dp is 300 px and 0 dp is 0 px, offsetRange is 300. The fields are
        // not final, and offsetRange is not recomputed if either bound is changed later.
        offsetRange = maxOffset - minOffset;
        AppMethodBeat.o(70451);
    }
}
