/*
 * Each test builds a bare FragmentActivity and shows a fragment made by newInstance. It then
 * recreates the activity through Robolectric's controller and looks up the restored fragment by
 * its tag. The main looper is idled after showing and after recreating, so pending transactions
 * and posted work finish before the checks.
 */
package com.elralix.chatroom.main

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.elralix.chatroom.R
import com.elralix.chatroom.main.gift.BoxDetailFragment
import com.elralix.chatroom.main.gift.BoxPanel
import com.elralix.chatroom.main.middle.sleep.ReceiveInviteSleepDialog
import com.ixrovio.app.start.OnJvmHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Fragments that the system recreates (here on a configuration change) keep what newInstance gave them: the gift box's
 * pages their type, so its tabs still switch, and the sleep invite its sender.
 */
@RunWith(RobolectricTestRunner::class)
class RecreatedFragmentsTest : OnJvmHost() {

    @Test
    fun recreatedBoxPanelStillSwitchesTabs() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, BoxPanel.newInstance(), "panel").commitNow()
        // Drains work that the commit and the fragment's view setup posted, so the panel is fully
        // shown before the activity is torn down.
        shadowOf(Looper.getMainLooper()).idle()
        // recreate destroys the activity and builds a new one from its saved state, so the panel
        // found afterwards is a new instance restored by the FragmentManager.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val panel = controller.get().supportFragmentManager.findFragmentByTag("panel") as BoxPanel
        // The child under tabGet must still report TAB_GET as its type once restored.
        assertEquals(BoxPanel.TAB_GET, (panel.childFragmentManager.findFragmentByTag(BoxPanel.tabGet) as BoxDetailFragment).type)
        // Clicking the send container on the restored panel must add a child under tabSend; the
        // assert below gets null if the restored panel no longer switches tabs.
        panel.requireView().findViewById<View>(R.id.send_container).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(panel.childFragmentManager.findFragmentByTag(BoxPanel.tabSend))
    }

    @Test
    fun recreatedSleepInviteKeepsItsSender() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // The dialog is looked up below under the tag ReceiveInviteSleepDialog, which this test
        // takes to be the tag showDialog uses.
        ReceiveInviteSleepDialog.newInstance("u2", "Amy").showDialog(controller.get().supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = controller.get().supportFragmentManager.findFragmentByTag("ReceiveInviteSleepDialog") as ReceiveInviteSleepDialog
        assertEquals("u2", dialog.fromUid)
        // The name is read from the restored dialog's view, so it must be bound again after
        // recreation and not only kept in a field.
        assertEquals("Amy", dialog.requireDialog().findViewById<TextView>(R.id.tvName).text.toString())
    }
}
