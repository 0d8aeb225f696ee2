/*
 * Opens the sequence editor for room r1 and then hands it a new intent for room r2, while a local
 * server keeps the body of every request to the manage-list path. Its check is that the second
 * recorded request names r2.
 */
package com.ixrovio.live.liveroom.corecontainer.roundroom

import android.content.Intent
import com.ixrovio.app.start.LocalServer
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopUntil
import com.ixrovio.app.start.ok
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The mic sequence editor (/live/sequence/edit): opened again with another room's id, it loads that room's sequence.
 */
@RunWith(RobolectricTestRunner::class)
class EditMicSequenceActivityTest : OnJvmHost() {

    @get:Rule
    val server = LocalServer()

    @Test
    fun newIntentLoadsTheNewRoomsSequence() {
        // The server handler adds to this list and the loopUntil checks read it, possibly on
        // different threads, so a copy-on-write list is used.
        val asked = CopyOnWriteArrayList<String>()
        server.serve("https://api.liveapp.example") { exchange ->
            if (exchange.requestURI.path != "/live/round/manage/list") return@serve null
            asked += exchange.requestBody.readBytes().decodeToString()
            ok("[]")
        }
        val controller = Robolectric.buildActivity(EditMicSequenceActivity::class.java,
            Intent().putExtra("liveRoomId", "r1")).setup()
        // Waiting for the first load before sending the new intent keeps the order fixed, so
        // asked[1] can only be the request made for r2.
        loopUntil { asked.size == 1 }
        controller.newIntent(Intent().putExtra("liveRoomId", "r2"))
        loopUntil { asked.size == 2 }
        // The quotes around r2 make it match a JSON string value exactly, so a body with "r20"
        // would fail.
        assertTrue(asked[1], asked[1].contains("\"r2\""))
    }
}
