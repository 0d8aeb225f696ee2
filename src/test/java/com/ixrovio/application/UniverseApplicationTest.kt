package com.ixrovio.application

import android.app.Activity
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Robolectric creates the Application that the manifest names and runs its onCreate: ARouter with
 * the route tables of the class path, then the module inits.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class UniverseApplicationTest {

    @Test
    fun startUpRegistersRoutesAndOpensLaunchScreen() {
        assertTrue(RuntimeEnvironment.getApplication() is UniverseApplication)

        val interceptor = ARouter.getInstance().build("/arouter/service/interceptor")
        LogisticsCenter.completion(interceptor)
        assertEquals("com.alibaba.android.arouter.core.InterceptorServiceImpl", interceptor.destination.name)

        val launch = try {
            Class.forName("com.ixrovio.launch.LaunchActivity").asSubclass(Activity::class.java)
        } catch (e: ClassNotFoundException) {
            null
        }
        assumeTrue("LaunchActivity is not in the build yet", launch != null)
        val entry = ARouter.getInstance().build("/launch/entry")
        LogisticsCenter.completion(entry)
        assertEquals(launch, entry.destination)
        val activity = Robolectric.buildActivity(launch!!).setup().get()
        assertFalse(activity.isDestroyed)
    }
}
