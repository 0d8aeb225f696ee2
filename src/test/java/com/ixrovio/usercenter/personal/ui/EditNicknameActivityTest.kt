package com.ixrovio.usercenter.personal.ui

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.alibaba.android.arouter.launcher.ARouter
import com.elralix.net.ApiServiceManager
import com.facebook.soloader.SoLoader
import com.ixrovio.app.start.loopUntil
import com.ixrovio.usercenter.R
import com.sun.net.httpserver.HttpServer
import com.velvatra.lux.widget.toolbar.LuxToolbar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections

/**
 * Editing the nickname: /userCenter/editNikename opens the editor with the current name; a name
 * with a space or "/" can't be saved, pasted line breaks are dropped, and a valid name goes to the
 * profile server and comes back to the caller as the screen's result.
 */
@RunWith(RobolectricTestRunner::class)
class EditNicknameActivityTest {

    companion object {
        /**
         * As in StartScreen: the JVM host has no native library folder, and Robolectric's pid is 0.
         */
        @BeforeClass
        @JvmStatic
        fun host() {
            SoLoader.setInTestMode()
            ShadowProcess.setPid(ProcessHandle.current().pid().toInt())
        }
    }

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val updates = Collections.synchronizedList(mutableListOf<String>())

    @After
    fun tearDown() {
        server.stop(0)
    }

    @Test
    fun nicknameIsCheckedThenSaved() {
        server.createContext("/") { exchange ->
            if (exchange.requestURI.path == "/user/profile/update") {
                updates += exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            }
            val body = """{"code":"8000","msg":"ok","result":true}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        ApiServiceManager.getInstance().apiDebugService.putHost("https://api.usercenter.example", "http://localhost:${server.address.port}")

        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/userCenter/editNikename").withString("nikename", "old").navigation(app)
        var intent = shadowOf(app).nextStartedActivity
        loopUntil { intent = intent ?: shadowOf(app).nextStartedActivity; intent != null }
        val activity = Robolectric.buildActivity(EditNicknameActivity::class.java, intent).setup().get()
        val edit = activity.findViewById<AppCompatEditText>(R.id.etNickname)
        val tip = activity.findViewById<TextView>(R.id.tvTip)
        assertEquals("old", edit.text.toString())

        edit.setText("a b")
        assertEquals("呢称不支持“/”和“空格”", tip.text.toString())
        saveButton(activity).performClick()
        loopUntil(1_000) { false }
        assertTrue(updates.isEmpty())
        assertFalse(activity.isFinishing)

        edit.setText("")
        assertEquals("输入一个完整的昵称", tip.text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tvClear).visibility)

        edit.setText("new\nname")
        assertEquals("newname", edit.text.toString())
        assertEquals("", tip.text.toString())
        saveButton(activity).performClick()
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
