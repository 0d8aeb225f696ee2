package com.selmebex.search

import androidx.lifecycle.ViewModelProvider
import com.elralix.net.ApiServiceManager
import com.elralix.net.annotations.Host
import com.facebook.soloader.SoLoader
import com.ixrovio.app.start.loopUntil
import com.selmebex.search.data.api.SearchApiNewService
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections

/**
 * The search screen: a keyword handed to the screen's view model (as the suggestion list does)
 * opens the result page, which asks the search server for the first page; with more than three
 * users and some live rooms the list shows three users, the "related live" header, then the rooms.
 */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    companion object {
        /**
         * As in StartScreen: the JVM host has no native library folder, and Robolectric's pid is 0.
         */
        @BeforeClass
        @JvmStatic
        fun host() {
            SoLoader.setInTestMode()
            ShadowProcess.setPid(ProcessHandle.current().pid().toInt())
        }
    }

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val searches = Collections.synchronizedList(mutableListOf<String>())

    @After
    fun tearDown() {
        server.stop(0)
    }

    @Test
    fun keywordSearchShowsTopUsersThenLiveRooms() {
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            val request = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val result = if (path == "/search/yuerlive/v1/index") {
                searches += request
                val users = (1..5).joinToString(",") { """{"uid":"u$it","username":"name$it","avatar":"","universeNo":"$it"}""" }
                """{"user":[$users],"userSize":5,"lastUser":false,"lastLiveRoom":true,
                    |"liveRoomNew":{"isShow":true,"showText":"","liveUrl":"","liveRoomResults":[{},{}]}}""".trimMargin()
            } else "null"
            val body = """{"code":"8000","msg":"ok","result":$result}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        ApiServiceManager.getInstance().apiDebugService.putHost(
            SearchApiNewService::class.java.getAnnotation(Host::class.java).value, "http://localhost:${server.address.port}")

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
        loopUntil(1_000) { false }
        assertEquals(1, searches.size)
    }
}
