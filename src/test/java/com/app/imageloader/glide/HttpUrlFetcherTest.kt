/*
 * Checks that Glide shows an image whose server sends no Content-Length, using a loopback HTTP
 * server and a Robolectric activity. The test starts the server, loads the image into an
 * ImageView, waits for a drawable and stops the server in finally.
 */
package com.app.imageloader.glide

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopUntil
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import javax.imageio.ImageIO
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * An image that its server sends without a Content-Length, in chunks, shows: Glide loads it through the app's module
 * (YppAppGlideModule's HttpUrlLoader, whose HttpUrlFetcher reads the body to its end).
 */
@RunWith(RobolectricTestRunner::class)
class HttpUrlFetcherTest : OnJvmHost() {

    @Test
    fun imageWithoutContentLengthShows() {
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        // Port 0 lets the system pick a free port, which is read back through server.address.port
        // when the url is built.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // A length of 0 in sendResponseHeaders makes the JDK server send the body in chunks, so
        // the reply has no Content-Length header.
        server.createContext("/a.png") { exchange ->
            exchange.sendResponseHeaders(200, 0)
            exchange.responseBody.use { it.write(png) }
        }
        server.start()
        try {
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val image = ImageView(activity)
            activity.setContentView(image)
            Glide.with(activity).load("http://localhost:${server.address.port}/a.png").into(image)
            loopUntil { image.drawable != null }
            assertNotNull(image.drawable)
        } finally {
            server.stop(0)
        }
    }
}
