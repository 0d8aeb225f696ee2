package com.ixrovio.im.notification

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.im.data.bean.UnionCompanyInfo
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The company picker survives a configuration change while it shows: the activity is made again and the picker,
 * which kept neither its companies nor its callback, closes.
 */
@RunWith(RobolectricTestRunner::class)
class UnionInviteDialogTest : OnJvmHost() {

    @Test
    fun recreatedPickerCloses() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val companies = listOf(UnionCompanyInfo("c1", "One", "u1", 0), UnionCompanyInfo("c2", "Two", "u2", 0))
        UnionInviteDialog(companies, "Amy").show(controller.get().supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("UnionInviteDialog"))
    }
}
