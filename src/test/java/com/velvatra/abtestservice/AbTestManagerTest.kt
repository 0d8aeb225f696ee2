/*
 * Runs the A/B test manager against a local server whose answer the test swaps between fetches.
 * Each fetch bumps `hits`. Failure codes are collected by an interceptor registered in the network
 * layer's static holder. The test fetches one group, then sends an empty list and a failure
 * envelope. It checks that both leave the stored group in place and that clear() empties it.
 */
package com.velvatra.abtestservice

import com.elralix.net.bean.ResponseResult
import com.elralix.net.interceptor.YppRetrofitInterceptorsStaticHolder
import com.ixrovio.app.start.LocalServer
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopUntil
import com.ixrovio.app.start.ok
import io.reactivex.subscribers.DisposableSubscriber
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The A/B test groups: fetched through the network layer (ResultSubscriber) from the server that the
 * app's host setting points at, kept in the "ab_test" preferences store and read back by key. A
 * failure code or an empty list keeps the groups already stored; clear() drops them.
 */
@RunWith(RobolectricTestRunner::class)
class AbTestManagerTest : OnJvmHost() {

    @get:Rule
    val server = LocalServer()
    /**
     * The body served for the next request; `hits` counts requests, so the test can wait for a
     * fetch that changes nothing visible.
     */
    private var answer = ""
    private var hits = 0
    private val failures = CopyOnWriteArrayList<String>()
    /**
     * Receives each result that the network layer hands to its interceptors and records its code;
     * here that is the 8001 failure.
     */
    private val interceptor = object : YppRetrofitInterceptorsStaticHolder.InterceptorSubscriber {
        override fun onInterceptor(result: ResponseResult<*>, subscriber: DisposableSubscriber<*>) {
            failures.add(result.code)
        }
    }

    @After
    fun tearDown() {
        // The holder's list is static, so the interceptor must be taken out after each test or it
        // would outlive it.
        YppRetrofitInterceptorsStaticHolder.mInterceptorDisposableSubscribers.remove(interceptor)
    }

    @Test
    fun fetchedGroupsAreStoredAndFailuresKeepThem() {
        // Only /config/abtest is served, and each answer also counts a hit.
        server.serve("https://api.abtest.example", path = "/config/abtest") { answer.also { hits++ } }
        YppRetrofitInterceptorsStaticHolder.mInterceptorDisposableSubscribers.add(interceptor)
        val manager = AbTestManager.getInstance()

        answer = ok("""[{"testId":7,"testKey":"home_style","testGroup":"B"}]""")
        manager.fetchAbTests()
        loopUntil { manager.getTestGroup("home_style") == "B" }
        assertEquals("B", manager.getTestGroup("home_style"))
        // An unknown key reads as an empty string, not null.
        assertEquals("", manager.getTestGroup("other_key"))
        assertTrue(manager.cacheService.get("ab_test", "").contains("home_style"))

        answer = ok("[]")
        val before = hits
        manager.fetchAbTests()
        // An empty list leaves the stored groups unchanged, so the only thing to wait for is the
        // request itself.
        loopUntil { hits > before }
        // Written as a full envelope with code "8001", unlike the ok(...) answers, so that it
        // reaches the interceptor as a failure.
        answer = """{"code":"8001","msg":"busy","result":[{"testId":8,"testKey":"home_style","testGroup":"C"}]}"""
        manager.fetchAbTests()
        loopUntil { failures.isNotEmpty() }
        assertEquals(listOf("8001"), failures)
        // The stored group is still "B" after both the empty list and the failure.
        assertEquals("B", manager.getTestGroup("home_style"))

        manager.clear()
        assertEquals("", manager.getTestGroup("home_style"))
    }
}
