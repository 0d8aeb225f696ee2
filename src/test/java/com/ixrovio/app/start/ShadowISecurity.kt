package com.ixrovio.app.start

import com.velvatra.android.security.ISecurity
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The JVM host has no native security-lib, so ISecurity's class load fails there. This shadow (named in
 * robolectric.properties, for every test and the start) skips that load; the engines' key calls get an app id and
 * sign that are not the app's (1 and one zero byte), enough for the RTC stand-ins to initialise. Other natives
 * answer Robolectric's defaults.
 */
@Implements(ISecurity::class)
class ShadowISecurity {

    companion object {
        @JvmStatic
        @Implementation
        fun __staticInitializer__() {
        }

        @JvmStatic
        @Implementation
        fun getKey5(): Long = 1

        @JvmStatic
        @Implementation
        fun getKey6(): ByteArray = ByteArray(1)
    }
}
