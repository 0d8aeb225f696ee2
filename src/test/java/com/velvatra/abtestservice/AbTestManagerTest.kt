package com.velvatra.abtestservice

import android.os.Looper
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.interceptor.YppRetrofitInterceptorsStaticHolder
import com.facebook.soloader.SoLoader
import com.sun.net.httpserver.HttpServer
import io.reactivex.subscribers.DisposableSubscriber
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The A/B test groups: fetched through the network layer (ResultSubscriber) from the server that the
 * app's host setting points at, kept in the "ab_test" preferences store and read back by key. A
 * failure code or an empty list keeps the groups already stored; clear() drops them.
 */
@RunWith(RobolectricTestRunner::class)
class AbTestManagerTest {

    companion object {
        /** As in StartScreen: the JVM host has no native library folder, and Robolectric's pid is 0. */
        @BeforeClass
        @JvmStatic
        fun host() {
            SoLoader.setInTestMode()
            ShadowProcess.setPid(ProcessHandle.current().pid().toInt())
        }
    }

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private var answer = ""
    private var hits = 0
    private val failures = CopyOnWriteArrayList<String>()
    private val interceptor = object : YppRetrofitInterceptorsStaticHolder.InterceptorSubscriber {
        override fun onInterceptor(result: ResponseResult<*>, subscriber: DisposableSubscriber<*>) {
            failures.add(result.code)
        }
    }

    @After
    fun tearDown() {
        server.stop(0)
        YppRetrofitInterceptorsStaticHolder.mInterceptorDisposableSubscribers.remove(interceptor)
    }

    @Test
    fun fetchedGroupsAreStoredAndFailuresKeepThem() {
        server.createContext("/config/abtest") { exchange ->
            val body = answer.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
            hits++
        }
        server.start()
        ApiServiceManager.getInstance().apiDebugService
            .putHost("https://api.abtest.example", "http://localhost:${server.address.port}")
        YppRetrofitInterceptorsStaticHolder.mInterceptorDisposableSubscribers.add(interceptor)
        val manager = AbTestManager.getInstance()

        answer = """{"code":"8000","msg":"ok","result":[{"testId":7,"testKey":"home_style","testGroup":"B"}]}"""
        manager.fetchAbTests()
        loopUntil { manager.getTestGroup("home_style") == "B" }
        assertEquals("B", manager.getTestGroup("home_style"))
        assertEquals("", manager.getTestGroup("other_key"))
        assertTrue(manager.cacheService.get("ab_test", "").contains("home_style"))

        answer = """{"code":"8000","msg":"ok","result":[]}"""
        val before = hits
        manager.fetchAbTests()
        loopUntil { hits > before }
        answer = """{"code":"8001","msg":"busy","result":[{"testId":8,"testKey":"home_style","testGroup":"C"}]}"""
        manager.fetchAbTests()
        loopUntil { failures.isNotEmpty() }
        assertEquals(listOf("8001"), failures)
        assertEquals("B", manager.getTestGroup("home_style"))

        manager.clear()
        assertEquals("", manager.getTestGroup("home_style"))
    }

    private fun loopUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }
}
