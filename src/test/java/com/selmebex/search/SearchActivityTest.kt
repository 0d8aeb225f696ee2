package com.selmebex.search

import androidx.lifecycle.ViewModelProvider
import com.elralix.net.annotations.Host
import com.ixrovio.app.start.LocalServer
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopFor
import com.ixrovio.app.start.loopUntil
import com.ixrovio.app.start.ok
import com.selmebex.search.data.api.SearchApiNewService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Collections

/**
 * The search screen: a keyword handed to the screen's view model (as the suggestion list does)
 * opens the result page, which asks the search server for the first page; with more than three
 * users and some live rooms the list shows three users, the "related live" header, then the rooms.
 */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest : OnJvmHost() {

    @get:Rule
    val server = LocalServer()
    private val searches = Collections.synchronizedList(mutableListOf<String>())

    @Test
    fun keywordSearchShowsTopUsersThenLiveRooms() {
        server.serve(SearchApiNewService::class.java.getAnnotation(Host::class.java).value) { exchange ->
            val path = exchange.requestURI.path
            val request = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            ok(if (path == "/search/yuerlive/v1/index") {
                searches += request
                val users = (1..5).joinToString(",") { """{"uid":"u$it","username":"name$it","avatar":"","universeNo":"$it"}""" }
                """{"user":[$users],"userSize":5,"lastUser":false,"lastLiveRoom":true,
                    |"liveRoomNew":{"isShow":true,"showText":"","liveUrl":"","liveRoomResults":[{},{}]}}""".trimMargin()
            } else null)
        }

        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val model = ViewModelProvider(activity).get(SearchViewModel::class.java)
        model.setKeywordForSuggestion("star")
        loopUntil { model.page > 0 }

        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.flSearchContainer) is SearchFragment)
        assertEquals(1, searches.size)
        assertTrue(searches[0], searches[0].contains("star"))
        assertEquals("star", SearchViewModel.getCurrentKeyword())
        // 3 users, the header, 2 rooms.
        assertEquals(3, model.getLiveHeaderIndex())
        assertEquals("全部 5", model.title)
        assertTrue(model.hasLive)
        // Rooms were the last kind on the page, and the server says they are all there.
        assertTrue(model.reachedEnd)

        // An empty keyword asks nothing of the server.
        model.search("")
        loopFor(1_000)
        assertEquals(1, searches.size)

        // A second keyword given before the first one's answer is back: the late answer is
        // dropped, so the new search has counted only its own first page.
        model.setKeywordForSuggestion("old")
        model.setKeywordForSuggestion("new")
        loopUntil { searches.size == 3 }
        loopFor(1_000)
        assertTrue(searches[2], searches[2].contains("new"))
        assertEquals(1, model.page)
    }
}
