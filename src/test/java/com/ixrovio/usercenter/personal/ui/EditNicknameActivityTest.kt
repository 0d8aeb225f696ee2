/*
 * Runs the nickname editor against a local profile server that answers "true" to everything and
 * records the body of each update request. The test sets the field's text step by step and reads
 * the tip after each step. It first shows a rejected name sending nothing, then an empty name,
 * then a pasted line break being dropped. Last, a valid name is sent once and returned to the
 * caller as the screen's result.
 */
package com.ixrovio.usercenter.personal.ui

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.app.start.LocalServer
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopFor
import com.ixrovio.app.start.loopUntil
import com.ixrovio.app.start.openRoute
import com.ixrovio.app.start.ok
import com.ixrovio.usercenter.R
import com.velvatra.lux.widget.toolbar.LuxToolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Collections

/**
 * Editing the nickname: /userCenter/editNikename opens the editor with the current name; a name
 * with a space or "/" can't be saved, pasted line breaks are dropped, and a valid name goes to the
 * profile server and comes back to the caller as the screen's result.
 */
@RunWith(RobolectricTestRunner::class)
class EditNicknameActivityTest : OnJvmHost() {

    @get:Rule
    val server = LocalServer()
    /**
     * Synchronized since the server's handler appends bodies while the test thread reads the list.
     */
    private val updates = Collections.synchronizedList(mutableListOf<String>())

    @Test
    fun nicknameIsCheckedThenSaved() {
        server.serve("https://api.usercenter.example") { exchange ->
            if (exchange.requestURI.path == "/user/profile/update") {
                // Only update requests are kept, so `updates` counts save attempts and nothing
                // else.
                updates += exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            }
            ok("true")
        }

        val activity = openRoute<EditNicknameActivity>(ARouter.getInstance().build("/userCenter/editNikename").withString("nikename", "old"))
        val edit = activity.findViewById<AppCompatEditText>(R.id.etNickname)
        val tip = activity.findViewById<TextView>(R.id.tvTip)
        // The route's "nikename" extra prefills the field.
        assertEquals("old", edit.text.toString())

        edit.setText("a b")
        assertEquals("呢称不支持“/”和“空格”", tip.text.toString())
        saveButton(activity).performClick()
        // Gives any request a second to arrive, so the empty list below shows that no save was
        // sent, rather than one still in flight.
        loopFor(1_000)
        assertTrue(updates.isEmpty())
        assertFalse(activity.isFinishing)

        // An empty field gets its own tip and hides the clear button.
        edit.setText("")
        assertEquals("输入一个完整的昵称", tip.text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tvClear).visibility)

        edit.setText("new\nname")
        // The line break is stripped as the text goes in, and the tip is emptied because "newname"
        // passes the checks.
        assertEquals("newname", edit.text.toString())
        assertEquals("", tip.text.toString())
        saveButton(activity).performClick()
        // Finishing marks the end of the save round trip, so the request and the result are both
        // in place for the checks below.
        loopUntil { activity.isFinishing }
        assertEquals(1, updates.size)
        assertTrue(updates[0], updates[0].contains("newname"))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("newname", shadowOf(activity).resultIntent.getStringExtra("KEY_NICKNAME"))
    }

    /** The toolbar's "保存" item: its tab takes the click. */
    private fun saveButton(activity: Activity): View =
        activity.findViewById<LuxToolbar>(R.id.nicknameToolbar).getRightItem(0)!!.tab
}
