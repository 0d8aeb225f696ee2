package com.velvatra.storage.cache

import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.update.UpdaterManager
import com.velvatra.abtestservice.net.AbTestBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app-wide key-value store ("ypp_common_config"), on the context the Application gives the
 * environment service: the updater keeps a download id as a long (-1 when none), each value keeps
 * its own type, other objects travel as JSON, and an empty key is neither written nor read.
 */
@RunWith(RobolectricTestRunner::class)
class SPCacheServiceTest : OnJvmHost() {

    @Test
    fun valuesKeepTheirTypesAndObjectsTravelAsJson() {
        val updater = UpdaterManager.getInstance()
        assertEquals(-1L, updater.getCachedLong("app-9.41.0.apk"))
        updater.putCachedLong("app-9.41.0.apk", 4_000_000_000L)
        assertEquals(4_000_000_000L, updater.getCachedLong("app-9.41.0.apk"))

        val cache = SPCacheService.getInstance()
        cache.put("launches", 3)
        cache.put("agreed", true)
        cache.put("ratio", 0.5f)
        cache.put("group", AbTestBean().apply { testKey = "home_style"; testGroup = "B" })
        cache.put("", "lost")
        val stored = cache.cacheUtil.preferences
        assertEquals(4_000_000_000L, stored.getLong("app-9.41.0.apk", 0L))
        assertEquals(3, cache.get<Int>("launches", 0))
        assertEquals(true, cache.get("agreed", false))
        assertEquals(0.5f, cache.get("ratio", 0f), 0f)
        assertEquals("B", cache.getObject("group", AbTestBean::class.java).testGroup)
        assertFalse(stored.contains(""))
        assertEquals("none", cache.get("", "none"))

        cache.remove("launches")
        assertEquals(0, cache.get<Int>("launches", 0))
    }
}
