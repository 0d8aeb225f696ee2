package com.elralix.zedui.widget.banner.transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * Shrinks only the height of pages that are off centre and never goes below MIN_SCALE; the width
 * is left alone.
 */
public class ScaleYTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        AppMethodBeat.i(23244);
        if (position < -1) {  // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.setScaleY(MIN_SCALE);

        } else if (position <= 1) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            page.setScaleY(Math.max(MIN_SCALE, 1 - Math.abs(position)));

        } else {
            page.setScaleY(MIN_SCALE);
        }
        AppMethodBeat.o(23244);
    }
}
