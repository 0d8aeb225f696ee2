package com.ixrovio.live.pages.community

import androidx.fragment.app.FragmentActivity
import com.ixrovio.app.start.OnJvmHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The view builds its list with an adapter of its own, and a load-more request goes on from the last page's anchor.
 */
@RunWith(RobolectricTestRunner::class)
class CategoryLiveListViewTest : OnJvmHost() {

    private val activity by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }

    @Test
    fun viewIsBuiltWithItsAdapter() {
        assertNotNull(CategoryLiveListView(activity).getAdapter())
    }

    @Test
    fun loadMoreKeepsLastPageAnchor() {
        val view = CategoryLiveListView(activity)
        view.anchor = "page2"
        view.createLoadMiner(view)
        assertEquals("page2", view.anchor)
    }
}
