package com.velvatra.hermes.db

import android.app.Application
import com.velvatra.hermes.db.entity.HMessageEntity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.Executors

/**
 * Hermes keeps messages in its Room database, opened as the login opens it: a stored message is
 * found again, with the read state that the DAO's update writes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HDBHelperTest {

    @Test
    fun storedMessageKeepsItsReadState() {
        HDBHelper.initDatabase(RuntimeEnvironment.getApplication(), "acc1", "uid1")
        // Room refuses queries on the main thread; the app runs them on its own threads.
        val found = Executors.newSingleThreadExecutor().submit<HMessageEntity?> {
            val dao = HDBHelper.database!!.getMessageDao()
            dao.insertOrReplaceItems(HMessageEntity("m1").apply {
                sessionId = "s1"
                fromAccId = "acc2"
                content = "hello"
                sendTime = 1000L
            })
            assertEquals(1, dao.updateMsgReadState("s1", "m1", 1))
            assertEquals(1, HDBHelper.getMessageControl().countMessages())
            HDBHelper.getMessageControl().findMessage("s1", "m1")
        }.get()
        assertEquals("hello", found!!.content)
        assertEquals(1, found.readState)
    }
}
