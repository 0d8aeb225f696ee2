/*
 * Measures a HalfHeightView inside a wrapping FrameLayout that is given at most 301 px of width
 * and no height limit, so the parent's height can only come from the view's own measure.
 */
package com.velvatra.android.luxalbum.widget

import android.app.Application
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The view is as high as half its width, and its parent is measured from that size alone. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HalfHeightViewTest {

    @Test
    fun inAWrappingParentTheViewIsHalfAsHighAsItsWidth() {
        val context = RuntimeEnvironment.getApplication()
        val parent = FrameLayout(context)
        parent.addView(HalfHeightView(context), FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        parent.measure(MeasureSpec.makeMeasureSpec(301, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        // Half of 301 is 150.5, so the expected 150 means the half is rounded down.
        assertEquals(150, parent.measuredHeight)
        // A clear too-small bit means the view claimed no more width than the 301 offered.
        assertEquals(0, parent.measuredWidthAndState and View.MEASURED_STATE_TOO_SMALL)
    }
}
