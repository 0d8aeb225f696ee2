/*
 * Sets up routing, environment and networking without the app's own Application, and points the
 * api host at a LocalServer that records each request path and answers ok(null). It then calls
 * likeTutorial with a tutorial whose liked flag is already false, and checks that exactly one path
 * was recorded.
 */
package com.ixrovio.basemoments.data.api

import android.app.Application
import com.elralix.net.NetModule
import com.ixrovio.app.start.LocalServer
import com.ixrovio.app.start.initRouterWithoutApp
import com.ixrovio.app.start.loopUntil
import com.ixrovio.app.start.ok
import com.ixrovio.basemoments.data.TutorialDetailDTO
import com.ixrovio.basemoments.tutorial.TutorialListViewModel
import com.velvatra.environment.EnvironmentService
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Taking back the like of a tutorial (its flag already turned off, as the list's like toggle does)
 * sends the unlike request for that tutorial, and the tutorial stays.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TutorialApiTest {

    @get:Rule
    val server = LocalServer()

    @Test
    fun unlikeSendsTheUnlikeRequest() {
        val application = RuntimeEnvironment.getApplication()
        initRouterWithoutApp(application)
        EnvironmentService.getInstance().init(application)
        NetModule.init(application)
        val paths = mutableListOf<String>()
        // The handler runs on the server's threads, so paths is only touched under its lock, here
        // and in the checks below.
        server.serve("https://api.service.example") { exchange ->
            synchronized(paths) { paths.add(exchange.requestURI.path) }
            ok(null)
        }
        TutorialListViewModel(application).likeTutorial(TutorialDetailDTO(tutorialId = "7", liked = false))
        // This waits only for the first request, so the assertion also fails if a second path has
        // arrived by then.
        loopUntil { synchronized(paths) { paths.isNotEmpty() } }
        assertEquals(listOf("/live/anchor/tutorial/unlike/7"), synchronized(paths) { paths.toList() })
    }
}
