package com.ixrovio.live.liveroom.headercontainer.recommendmore.viewmodel

import com.ixrovio.app.start.LocalServer
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopUntil
import com.ixrovio.app.start.ok
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The recommend-more drawer's category tab: its first page joins the category's rooms with the
 * recommend feed's (category 2), and later pages keep coming from the category until it ends.
 */
@RunWith(RobolectricTestRunner::class)
class RecommendMoreTopCategoryTabLiveListViewModelTest : OnJvmHost() {

    @get:Rule
    val server = LocalServer()

    @Test
    fun anEmptyRecommendPageLeavesTheCategoryPaging() {
        server.serve("https://gateway.live.example") { exchange ->
            val body = exchange.requestBody.readBytes().decodeToString()
            when {
                exchange.requestURI.path != "/living/room/fetch/top-category-list" -> null
                body.contains("\"categoryId\":5") -> ok("""{"list":[{"liveRoomId":"r1"}],"end":false,"anchor":"a1"}""")
                else -> ok("""{"list":[],"end":true}""")
            }
        }
        val model = RecommendMoreTopCategoryTabLiveListViewModel(RuntimeEnvironment.getApplication()).apply { page = 5 }
        model.loadFirstPage()
        loopUntil { model.liveItemsData.value != null }
        assertFalse(model.isEnd())
    }
}
