/*
 * Gives a ShapeBadgeItem a bare FrameLayout and checks the layout's visibility as hide and then
 * show are called, both with false.
 */
package com.elralix.ui.widget.bottomnavigation

import android.view.View
import android.widget.FrameLayout
import com.ixrovio.app.start.OnJvmHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The shape badge of a bottom navigation tab: show makes its layout visible, hide hides it. */
@RunWith(RobolectricTestRunner::class)
class ShapeBadgeItemTest : OnJvmHost() {

    @Test
    fun showMakesTheBadgeVisible() {
        val layout = FrameLayout(RuntimeEnvironment.getApplication())
        val badge = ShapeBadgeItem().setLayout(layout)
        // Hiding first means the VISIBLE check below can pass only if show changed the layout
        // itself.
        badge.hide(false)
        assertEquals(View.GONE, layout.visibility)
        badge.show(false)
        assertTrue(badge.isShowing)
        assertEquals(View.VISIBLE, layout.visibility)
    }
}
