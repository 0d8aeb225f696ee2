package com.ixrovio.app.start

import com.facebook.soloader.SoLoader
import org.junit.BeforeClass
import org.robolectric.shadows.ShadowProcess

/**
 * Base of the tests that boot the app, as StartScreen does: the JVM host has no native library
 * folder, so SoLoader runs in its test mode, and Robolectric's pid is 0, so the JVM's own is given.
 */
abstract class OnJvmHost {

    companion object {
        @BeforeClass
        @JvmStatic
        fun jvmHost() {
            SoLoader.setInTestMode()
            ShadowProcess.setPid(ProcessHandle.current().pid().toInt())
        }
    }
}
