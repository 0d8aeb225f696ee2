// View accessors for layout chatroom_activity_guild_invite, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.chatroom_activity_guild_invite

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

val Activity.inviteRecyclerView: RecyclerView
    get() = requireViewById(R.id.inviteRecyclerView)

val Activity.refreshLayout: SmartRefreshLayout
    get() = requireViewById(R.id.refreshLayout)

val Activity.tvClose: TextView
    get() = requireViewById(R.id.tvClose)
