/*
 * Opens the publish screen through the router twice against a local server that answers only the
 * topic list. The first open has an empty selection and checks the refusal. The second has two
 * temporary picture files and checks the grid, the preselected topic and the close. Both screens
 * read the shared ImageSelectedCollection singleton, so it is cleared before the first open and
 * again in tearDown.
 */
package com.ixrovio.moments.publishfun

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.app.start.LocalServer
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopFor
import com.ixrovio.app.start.loopUntil
import com.ixrovio.app.start.openRoute
import com.ixrovio.app.start.ok
import com.ixrovio.basemoments.data.response.MediaItem
import com.ixrovio.moments.R
import com.ixrovio.moments.manger.ImageSelectedCollection
import com.velvatra.adapter.BaseQuickAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * Publishing a picture moment: /moments/publishImage shows the chosen pictures with an "add"
 * tile after them and the topics from the server with the routed one preselected; publishing
 * without pictures is refused, with pictures it hands them to the upload and closes.
 */
@RunWith(RobolectricTestRunner::class)
class PublishImagePathActivityTest : OnJvmHost() {

    @get:Rule
    val server = LocalServer()

    @After
    fun tearDown() {
        // The selection is a singleton that outlives the test, so two leftover pictures would
        // carry into whatever test runs next.
        ImageSelectedCollection.getInstance().clearSelected()
    }

    @Test
    fun publishShowsPicturesAndTopicsAndNeedsAPicture() {
        // Any other path gets ok(null), so only the topic list request carries data: two topics
        // with ids 3 and 7.
        server.serve("https://api.service.example") { exchange ->
            ok(if (exchange.requestURI.path == "/fun/topic/list") {
                """[{"id":3,"name":"cats"},{"id":7,"name":"dogs"}]"""
            } else null)
        }

        // No picture chosen: publishing is refused and the screen stays.
        ImageSelectedCollection.getInstance().clearSelected()
        val empty = openPublish()
        assertEquals(listOf("add_img"), images(empty))
        empty.findViewById<View>(R.id.tvPublish).performClick()
        // A refusal gives nothing to wait for, so this is a fixed wait; after a second the screen
        // must still not be finishing.
        loopFor(1_000)
        assertFalse(empty.isFinishing)

        // Each file gets one byte so it exists with content; the grid check compares only the
        // paths.
        val files = (1..2).map { File.createTempFile("picture$it", ".png").apply { writeBytes(byteArrayOf(1)) } }
        val pictures = files.map { file -> MediaItem().apply { filePath = file.path } }
        ImageSelectedCollection.getInstance().replaceItems(ArrayList(pictures))
        val activity = openPublish()
        assertEquals(files.map { it.path } + "add_img", images(activity))
        // Topics arrive asynchronously, so the test polls for both. The routed topicId 7 matches
        // the second served topic, which is why it is the one preselected.
        loopUntil { activity.findViewById<RecyclerView>(R.id.rlTopicList).adapter!!.itemCount == 2 }
        assertEquals(7L, activity.topic!!.id)

        activity.findViewById<View>(R.id.tvPublish).performClick()
        loopUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }

    private fun openPublish(): PublishImagePathActivity {
        return openRoute<PublishImagePathActivity>(ARouter.getInstance().build("/moments/publishImage").withLong("topicId", 7))
    }

    /** What the picture grid's adapter shows. */
    private fun images(activity: PublishImagePathActivity): List<String> =
        (activity.findViewById<RecyclerView>(R.id.rvImageList).adapter as BaseQuickAdapter<*, *>).data.map { (it as MediaItem).filePath }
}
