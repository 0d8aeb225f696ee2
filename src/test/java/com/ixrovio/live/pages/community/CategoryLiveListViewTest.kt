package com.ixrovio.live.pages.community

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ixrovio.app.start.OnJvmHost
import com.velvatra.avenger.base.HotfixQuickRedirect
import com.velvatra.avenger.base.PatchDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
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

    /**
     * The pull-to-refresh list's footer (LegoPTRRecyclerView.createFooterView: class 12408, method 0) is handed in
     * through its patch hook, so that only this view's own part is built from the app's code.
     */
    @Before
    fun handInFooter() {
        PatchDispatcher.addPatch(mapOf(12408 to object : HotfixQuickRedirect {
            override fun isSupported(methodIndex: Int, args: Array<Any?>?, current: Any?, isStatic: Boolean) = methodIndex == 0

            override fun dispatch(methodIndex: Int, args: Array<Any?>?, current: Any?, isStatic: Boolean): Any = View(activity)
        }))
    }

    @After
    fun removeFooter() {
        PatchDispatcher.removePatch(setOf(12408))
    }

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
