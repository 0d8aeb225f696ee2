package com.ixrovio.app.start

import android.app.Activity
import android.os.Looper
import com.alibaba.android.arouter.facade.Postcard
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper (and lets background threads work) until done(); fails, naming the line that waited, if it is
 * not done within millis.
 */
fun loopUntil(millis: Long = 10_000, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + millis
    val line = Throwable().stackTrace.first { it.className != "com.ixrovio.app.start.LoopUntilKt" }
    while (!done()) {
        if (System.currentTimeMillis() >= deadline) fail("not done within $millis ms: $line")
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
}

/** Runs the main looper (and lets background threads work) for millis. */
fun loopFor(millis: Long) {
    val deadline = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < deadline) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
}

/**
 * Navigates the postcard from the Application as the program does (the interceptors run on ARouter's own threads and
 * the start is posted back to the main looper), waits for the started activity, checks that it is T and sets it up.
 */
inline fun <reified T : Activity> openRoute(postcard: Postcard): T {
    val app = RuntimeEnvironment.getApplication()
    postcard.navigation(app)
    var intent = shadowOf(app).nextStartedActivity
    loopUntil { intent = intent ?: shadowOf(app).nextStartedActivity; intent != null }
    assertEquals(T::class.java.name, intent.component!!.className)
    return Robolectric.buildActivity(T::class.java, intent).setup().get()
}
