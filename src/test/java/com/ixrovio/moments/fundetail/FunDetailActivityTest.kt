package com.ixrovio.moments.fundetail

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.app.R
import com.ixrovio.app.start.LocalServer
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopUntil
import com.ixrovio.app.start.ok
import com.ixrovio.app.start.openRoute
import com.ixrovio.basemoments.comment.CommentListAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A moment's detail: the route /moments/funDetail, through the route tables that the Application
 * registers, opens FunDetailActivity with the routed funId injected, and the screen stays open
 * while the moment loads. Its head shows the thread's comment count, not the size of the first page.
 */
@RunWith(RobolectricTestRunner::class)
class FunDetailActivityTest : OnJvmHost() {

    @get:Rule
    val server = LocalServer()

    @Test
    fun funDetailRouteOpensTheMoment() {
        val activity = openRoute<FunDetailActivity>(ARouter.getInstance().build("/moments/funDetail").withString("funId", "f1"))
        assertEquals("f1", activity.funId)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun theCommentCountIsTheThreadsTotalNotTheFirstPage() {
        server.serve("https://api.service.example") { exchange ->
            when (exchange.requestURI.path) {
                "/fun/particulars" -> ok("""{"funId":"f1","uid":"u2","type":1,"description":"d","commentCount":50}""")
                "/fun/comment/list" -> ok("""{"total":50,"anchor":"c2","end":false,"list":[{"commentId":"c1","content":"a"},{"commentId":"c2","content":"b"}]}""")
                else -> ok(null)
            }
        }
        val activity = openRoute<FunDetailActivity>(ARouter.getInstance().build("/moments/funDetail").withString("funId", "f1"))
        loopUntil { (activity.findViewById<RecyclerView>(R.id.rlvFunCommentList).adapter as CommentListAdapter).data.size == 2 }
        assertEquals("50", activity.findViewById<TextView>(R.id.tvCommentCount).text.toString())
    }
}
