package com.ixrovio.application.init

import android.app.Application
import com.velvatra.avenger.base.HotfixQuickRedirect
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.moduleinit.ModuleInitManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Start-up runs each registered module init that should init in this process, in registration
 * order, between its start and end callbacks. A hot patch installed for an init's class takes its
 * methods over, and the patch's result stands for the method's own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ModuleInitTest {

    private val started = mutableListOf<String>()

    private val manager = object : ModuleInitManager() {
        override fun onMainInitStart(tag: String) {
            started.add(tag)
        }
    }

    private fun startModules() {
        manager.registerModule(MapInit())
        manager.registerModule(MiitMdidInit())
        manager.initModules(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        PatchDispatcher.removePatch(setOf(MAP_INIT_CLASS))
    }

    @Test
    fun startUpRunsTheMainProcessModulesInOrder() {
        startModules()
        assertEquals(listOf("map", "MiitMdidInit"), started)
    }

    @Test
    fun patchedShouldInitSkipsTheModule() {
        PatchDispatcher.addPatch(mapOf(MAP_INIT_CLASS to object : HotfixQuickRedirect {
            override fun isSupported(methodIndex: Int, args: Array<Any?>?, current: Any?, isStatic: Boolean) =
                methodIndex == SHOULD_INIT

            override fun dispatch(methodIndex: Int, args: Array<Any?>?, current: Any?, isStatic: Boolean): Any = false
        }))
        startModules()
        assertEquals(listOf("MiitMdidInit"), started)
    }

    private companion object {
        /** The class and method indexes that MapInit.shouldInit dispatches with. */
        const val MAP_INIT_CLASS = 126
        const val SHOULD_INIT = 1
    }
}
